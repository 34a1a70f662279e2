/*
 * Adapts a list of NqFileGroup objects to an expandable list. Each group row shows the group's
 * name, total size, an expand arrow and a three-state checkbox; each child row shows one NqFile
 * drawn according to its FileType. Clicks on either kind of checkbox change the files' cleanable
 * flags, then call the SelectionListener and redraw the list. APK and cache rows read icons and
 * labels from iconCache, keyed by APK path or package name, and start an IconLoader with that map
 * on a miss.
 */
package com.calderel.cleanboost.junkfilemanager.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calderel.cleanboost.R;
import com.calderel.cleanboost.data.NqFile;
import com.calderel.cleanboost.data.NqFile.FileType;

import java.util.ArrayList;
import java.util.HashMap;

public class JunkFileAdapter extends BaseExpandableListAdapter {
	private Context context; // 上下文
	private LayoutInflater inflater;
	private ArrayList groups; // 组列表
	/**
	 * Values are Object arrays. For an APK path, index 0 is the label and index 1 a Drawable or
	 * null; for a package name, index 0 is the Drawable. Null after clearIconCache.
	 */
	private HashMap iconCache;
	/**
	 * Notified after every checkbox change made through this adapter.
	 */
	SelectionListener listener;
	
	public JunkFileAdapter(Context context,
			ArrayList groups, SelectionListener listener) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.groups = groups;
		this.listener = listener;
		this.iconCache = new HashMap();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getGroupItem(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return getGroupItem(groupPosition).getFileCount();
	}

	public NqFileGroup getGroupItem(int groupPosition) {
		// Returns null only when groups is null; an out-of-range position throws from
		// ArrayList.get.
		return groups == null ? null : (NqFileGroup) groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		NqFileGroup group = getGroupItem(groupPosition);
		return group == null ? null : group.getFile(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// The ids are plain positions, so a child id is unique only within its group.
		return true;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = null;
		// Group rows keep no holder, so their views are looked up on every bind, recycled or not.
		if (convertView == null) {
			view = inflater.inflate(R.layout.junk_file_expandable_group, null);
		} else {
			view = convertView;
		}
		TextView group_title = (TextView) view.findViewById(R.id.group_title);
		group_title.setText(getGroupItem(groupPosition).getName());
		ImageView arrow = (ImageView) view.findViewById(R.id.arrow);
		if (isExpanded) {
			arrow.setBackgroundResource(R.drawable.list_icon_on_default);
		} else {
			arrow.setBackgroundResource(R.drawable.list_icon_down_default);
		}
		TextView group_total = (TextView) view.findViewById(R.id.group_total);
		group_total.setText(NqFile.formatSize(getGroupItem(groupPosition)
				.getTotalSize()));

		ImageButton checked_view = (ImageButton) view
				.findViewById(R.id.check_box);
		// SELECTED draws the checked box, NONSELECT the separate group_checkbox image, and any
		// other state the unchecked box.
		NqFileGroup.GroupCheckedType checked_state = getGroupItem(groupPosition)
				.getCheckedType(context);
		if (checked_state == NqFileGroup.GroupCheckedType.SELECTED) {
			checked_view.setBackgroundResource(R.drawable.list_checkbox_on);
		} else if (checked_state == NqFileGroup.GroupCheckedType.NONSELECT) {
			checked_view.setBackgroundResource(R.drawable.group_checkbox);
		} else {
			checked_view.setBackgroundResource(R.drawable.list_checkbox_off);
		}
		// A fresh listener on each bind makes a recycled row's checkbox act on its current group.
		checked_view.setOnClickListener(new GroupCheckClickListener(this, groupPosition));
		return view;
	}

	// 重写ExpandableListAdapter中的各个方法

	@SuppressLint("NewApi")
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = null;
		// The first use inflates the row and stores a ViewHolder as its tag; recycled rows take
		// the holder back.
		if (convertView == null) {
			view = inflater.inflate(R.layout.junk_file_list_item, null);
			holder = new ViewHolder();
			holder.iconView = (ImageView) view.findViewById(R.id.icon);
			holder.nameView = (TextView) view.findViewById(R.id.name);
			holder.memoryView = (TextView) view.findViewById(R.id.memory);
			holder.typeView = (TextView) view.findViewById(R.id.type);
			holder.checkBox = (CheckBox) view.findViewById(R.id.check_box);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		// Reset on each bind because cache rows hide the checkbox and the type text, and a
		// recycled row may now show another type.
		holder.checkBox.setVisibility(View.VISIBLE);
		NqFile file = (NqFile) getChild(groupPosition, childPosition);
		FileType type = file.getType();
		// Names the row's file, so that a load started for the row's earlier file leaves it alone.
		holder.iconView.setTag(type == FileType.CACHEFILE ? file.getPackageName() : file.getAbsolutePath());
		holder.typeView.setVisibility(View.VISIBLE);
		if (type == FileType.APKFILE) {
			// For APKs, isSelected picks the installed or not-installed label.
			if(file.isSelected()){
				holder.typeView.setText(R.string.apk_installed);
			}else{
				holder.typeView.setText(R.string.apk_not_installed);
			}		
			String path = file.getAbsolutePath();
			// On a hit, index 1 gives the icon (the default APK image when it is null) and index 0
			// gives the shown name.
			if (iconCache != null && iconCache.containsKey(path)) {
				// setBackground needs API 16; older versions use setBackgroundDrawable with the
				// same effect.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					if (((Object[]) iconCache.get(path))[1] == null) {
						holder.iconView
								.setBackgroundResource(R.drawable.mime_type_apk);
					} else {
						holder.iconView
								.setBackground(((Drawable) ((Object[]) iconCache
										.get(path))[1]));
					}
					holder.nameView
							.setText((String) ((Object[]) iconCache.get(path))[0]);
				} else {
					if (((Object[]) iconCache.get(path))[1] == null) {
						holder.iconView
								.setBackgroundResource(R.drawable.mime_type_apk);
					} else {
						holder.iconView
								.setBackgroundDrawable(((Drawable) ((Object[]) iconCache
										.get(path))[1]));
					}
					holder.nameView
							.setText((String) ((Object[]) iconCache.get(path))[0]);
				}
			} else {
				// On a miss, the plain file name shows first, and the loader gets the row's views,
				// the map and the path.
				holder.nameView.setText(file.getName());
				new IconLoader(holder.iconView, holder.nameView, context,
						iconCache, type).execute(new String[] { path });
			}
			
			holder.memoryView.setText(file.getSizeText());
			holder.checkBox.setChecked(file.isCleanable());
		}
		// Download and large-file rows are drawn alike: a default icon and a label taken from the
		// name's extension.
		if (type == FileType.DOWNLOADFILE) {
			holder.iconView.setBackgroundResource(R.drawable.mime_type_default);
			holder.nameView.setText(file.getName());
			holder.memoryView.setText(file.getSizeText());
			String typeText = getFileTypeLabel(file.getName());
			holder.typeView.setText(typeText);
			holder.checkBox.setChecked(file.isCleanable());
		}

		if (type == FileType.LARGEFILE) {
			holder.iconView.setBackgroundResource(R.drawable.mime_type_default);
			holder.nameView.setText(file.getName());
			holder.memoryView.setText(file.getSizeText());
			String typeText = getFileTypeLabel(file.getName());
			holder.typeView.setText(typeText);
			holder.checkBox.setChecked(file.isCleanable());
		}

		// INVISIBLE keeps the checkbox's space but leaves cache rows with no usable checkbox.
		if (type == FileType.CACHEFILE) {
			holder.typeView.setVisibility(View.GONE);
			holder.checkBox.setVisibility(View.INVISIBLE);

			// Keyed by package name; index 0 holds the icon here.
			if (iconCache != null && iconCache.containsKey(file.getPackageName())) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					holder.iconView
							.setBackground(((Drawable) ((Object[]) iconCache
									.get(file.getPackageName()))[0]));
				} else {
					holder.iconView
							.setBackgroundDrawable(((Drawable) ((Object[]) iconCache
									.get(file.getPackageName()))[0]));
				}
			} else {
				new IconLoader(holder.iconView, holder.nameView, context,
						iconCache, type).execute(new String[] { file.getPackageName() });
			}
			holder.nameView.setText(file.getLabel());
			holder.memoryView.setText(file.getSizeText());
		}
		// Ties the checkbox to the file this row now shows.
		holder.checkBox.setOnClickListener(new ChildCheckClickListener(this, holder, file));
		return view;
	}

	/**
	 * An UNCHECKED or NONSELECT group gets every file checked; SELECTED or any other state
	 * unchecks them all. The clicked button's image changes at once, before the list is redrawn.
	 */
	public void onGroupCheckClick(View view, int groupPosition) {
		
		NqFileGroup.GroupCheckedType checked_state = getGroupItem(groupPosition)
				.getCheckedType(context);
		boolean check = true;
		if (checked_state == NqFileGroup.GroupCheckedType.UNCHECKED
				|| checked_state == NqFileGroup.GroupCheckedType.NONSELECT) {
			check = true;
			view.setBackgroundResource(R.drawable.list_checkbox_on);
		} else {
			check = false;
			view.setBackgroundResource(R.drawable.list_checkbox_off);
		}
		setGroupChecked(groupPosition, check);
		listener.onDataChanged();
		notifyDataSetChanged();
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Applies one cleanable value to every file of the group.
	 */
	public void setGroupChecked(int groupPosition, Boolean check) {
		int count = getGroupItem(groupPosition).getFileCount();
		for (int i = 0; i < count; i++) {
			NqFile childFile = (NqFile) getGroupItem(groupPosition).files.get(i);
			childFile.setCleanable(check);
		}
	}

	// Unknown extensions are shown as they are
	public String getFileTypeLabel(String fileName) {
		String label = null;
		// Lower-cased first, so "MP3" matches "mp3".
		String extension = getFileExtension(fileName);
		if (extension != null) {
			extension = extension.toLowerCase();
		}
		// A null extension (no dot, or a trailing dot) gets the generic file label. The audio
		// names below must match exactly, while the later groups only test suffixes in order:
		// "tgz" ends in "z" and is labelled an archive.
		if (extension == null) {
			label = context.getString(R.string.file_extension_file);
		} else if (extension.equals("mp3") || extension.equals("wave")
				|| extension.equals("wav") || extension.equals("aiff")
				|| extension.equals("au") || extension.equals("midi")
				|| extension.equals("wma") || extension.equals("realaudio")
				|| extension.equals("vqf") || extension.equals("oggvorbis")
				|| extension.equals("aac") || extension.equals("ape")) {
			label = context.getString(R.string.file_extension_music);
		} else if (extension.endsWith("rm") || extension.endsWith("rmvb")
				|| extension.endsWith("wmv") || extension.endsWith("avi")
				|| extension.endsWith("mp4") || extension.endsWith("3gp")
				|| extension.endsWith("mkv")) {
			label = context.getString(R.string.file_extension_vedio);
		} else if (extension.endsWith("jpg") || extension.endsWith("jpeg")
				|| extension.endsWith("gif") || extension.endsWith("png")
				|| extension.endsWith("bmp") || extension.endsWith("wbmp")) {
			label = context.getString(R.string.file_extension_pictrue);
		} else if (extension.endsWith("txt") || extension.endsWith("doc")
				|| extension.endsWith("docx") || extension.endsWith("xls")
				|| extension.endsWith("xlsx") || extension.endsWith("pdf")
				|| extension.endsWith("ppt") || extension.endsWith("pptx")) {
			label = context.getString(R.string.file_extension_document);
		} else if (extension.endsWith("rar") || extension.endsWith("zip")
				|| extension.endsWith("tar") || extension.endsWith("cab")
				|| extension.endsWith("uue") || extension.endsWith("jar")
				|| extension.endsWith("iso") || extension.endsWith("7-zip")
				|| extension.endsWith("ace") || extension.endsWith("lzh")
				|| extension.endsWith("arj") || extension.endsWith("gzip")
				|| extension.endsWith("bz2") || extension.endsWith("z")) {
			label = context.getString(R.string.file_extension_archive);
		} else {
			// Returned lower-cased: for example, "LOG" shows as "log".
			label = extension;
		}
		

		return label;
	}

	/**
	 * Returns the text after the last dot, or null for null or empty input, no dot, or a dot at
	 * the end. For example, "a.tar.gz" gives "gz" and "notes." gives null.
	 */
	private String getFileExtension(String fullPath) {
		String fileName = fullPath;
		if (fileName != null && fileName.length() > 0) {
			int dot = fileName.lastIndexOf('.');
			if (dot > -1 && dot < fileName.length() - 1) {
				return fileName.substring(dot + 1);
			}
		}
		return null;
	}

	/**
	 * After this, getChildView skips every cache lookup and starts a loader, given a null map, for
	 * each APK or cache row it binds.
	 */
	public void clearIconCache() {
		if (iconCache != null) {
			iconCache.clear();
			iconCache = null;
		}

	}
}
