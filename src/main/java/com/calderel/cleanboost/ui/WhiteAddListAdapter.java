/*
 * Lists launchable, non-system, installed apps that are not yet on the white list, each with a
 * checkbox. The constructor builds the rows once. Row clicks set each app's selected flag through
 * CheckChangeListener, and saveWhiteList later writes every flag to preferences, adding selected
 * apps and removing unselected ones. getSelectedItems returns the checked apps.
 */
package com.calderel.cleanboost.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.calderel.cleanboost.R;
import com.calderel.cleanboost.data.AppPreferences;
import com.calderel.cleanboost.util.NetworkUtils;
import com.calderel.cleanboost.util.RunningAppInfo;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * 白名单添加项列表视图,用来显示列表
 */
public class WhiteAddListAdapter extends BaseAdapter {
	private Context context;
	OnSelectionChangedListener listener;

	private LayoutInflater inflater;
	/**
	 * Maps package name to one launcher ResolveInfo; a package with several launcher activities
	 * keeps only the last one put.
	 */
	private Hashtable launcherApps;
	private ArrayList items;
	/**
	 * Snapshot taken once at construction and scanned by isInstalled, so apps installed later are
	 * not seen.
	 */
	private List installedPackages;

	public WhiteAddListAdapter(Context context,
			OnSelectionChangedListener listener) {
		this.listener = listener;
		launcherApps = new Hashtable();
		inflater = LayoutInflater.from(context);
		this.context = context;
		items = new ArrayList();

		installedPackages = this.context.getPackageManager()
				.getInstalledPackages(0);

		// A MAIN/LAUNCHER query returns only activities that have a launcher entry.
		Intent hidePkgIntent = new Intent(Intent.ACTION_MAIN, null);
		hidePkgIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> launchablePkgs = this.context.getPackageManager()
				.queryIntentActivities(hidePkgIntent, 0);
		for (ResolveInfo app : launchablePkgs) {
			// Entries lacking activity or application info are skipped so the dereferences below
			// cannot hit null.
			if (null != app && null != app.activityInfo
					&& null != app.activityInfo.applicationInfo) {
				launcherApps.put(app.activityInfo.packageName, app);
			}
		}

		// offer launchable, installed apps that are not yet white-listed
		Enumeration launchers = launcherApps.elements();
		// Hashtable enumeration has no defined order, so rows come out in no particular order.
		while (launchers.hasMoreElements()) {

			ResolveInfo app = (ResolveInfo) launchers.nextElement();

			// System apps are never offered; the rest must also be absent from the white list and
			// present in the installed snapshot.
			if (!NetworkUtils.isSystemApp(app.activityInfo.applicationInfo)) {
				if (!AppPreferences.isInWhiteList(this.context,
						app.activityInfo.applicationInfo.packageName)
						&& isInstalled(this.context, app.activityInfo.applicationInfo.packageName)) {
					items.add(new RunningAppInfo(app.activityInfo.applicationInfo.packageName));
				}
			}

		}
	}

	public synchronized void saveWhiteList() {
		// With no rows nothing is written.
		if (null != items && getCount() != 0) {
			for (RunningAppInfo info : (ArrayList<RunningAppInfo>) items) {
				if (info.selected) {
					AppPreferences.addToWhiteList(context, info.packageName);
				} else {
					AppPreferences.removeFromWhiteList(context, info.packageName);
				}
			}
		}
	}
	
	/**
	 * Linear scan of the cached snapshot, one pass per call; returns false when the snapshot is
	 * null or holds no match.
	 */
	public boolean isInstalled(Context context, String packageName)
	{
		
		if(null != installedPackages){
			for (int i = 0; i < installedPackages.size(); i++)
			{
				if (((PackageInfo) installedPackages.get(i)).packageName.equals(packageName))
				{
					return true;

				}
			}
		}
	
		
		
		return false;
	}
	
	
	@Override
	public synchronized int getCount() {
		return items.size();

	}

	@Override
	public synchronized Object getItem(int position) {
		return items.get(position);

	}

	@Override
	public synchronized long getItemId(int id) {

		// The position doubles as the id, so ids follow positions rather than apps.
		return id;

	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {

		AddListViewHolder holder;
		// Views are inflated and looked up only for a new row; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.white_add_list_item, null);
			holder = new AddListViewHolder();
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.white_checkbox);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (AddListViewHolder) convertView.getTag();
		}

		RunningAppInfo entry = getAppAt(pos);
		holder.name.setText(entry.getLabel(context));

		holder.icon.setImageDrawable(entry.getIcon(context));
		// The checkbox state comes from the model, overwriting whatever the recycled view showed.
		holder.checkBox.setChecked(entry.selected);
		// A fresh listener on every bind ties a recycled checkbox to the app now at this position,
		// not the one it showed before.
		holder.checkBox.setOnClickListener(new CheckChangeListener(this, holder, entry));
		
		return convertView;
	}

	public void notifyDataSetChanged() {
		// 重载实现，
		super.notifyDataSetChanged();
	}

	
	
	public synchronized RunningAppInfo getAppAt(int index) {

		return (RunningAppInfo) items.get(index);

	}
	
	/**
	 * Returns null rather than an empty list when there are no rows; otherwise a new list of the
	 * checked apps in row order.
	 */
	public ArrayList getSelectedItems() {
		ArrayList list = null;
		if (null != items && getCount() != 0) {
			list = new ArrayList();
			for (RunningAppInfo info : (ArrayList<RunningAppInfo>) items) {
				if (info.selected) {
					list.add(info);
				}
			}
		}
		return list;
	}
}
