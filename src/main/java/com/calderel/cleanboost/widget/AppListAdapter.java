/*
 * Adapter that shows a list of RunningAppInfo rows, each with a label, an icon and a checkbox. The
 * constructor presets each item's selection: apps that are ignored in AppPreferences or protected
 * by AppFilter start unchecked, all others checked. getView binds each row, and
 * CheckChangeListener writes checkbox clicks back into the item. getSelectedItems collects the
 * items whose isSelected(widget.appContext) is true. notifyDataSetChanged swaps in a new list from
 * widget.loadApps before notifying, and the data methods synchronize on the adapter.
 */
package com.calderel.cleanboost.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.calderel.cleanboost.R;
import com.calderel.cleanboost.data.AppPreferences;
import com.calderel.cleanboost.util.AppFilter;
import com.calderel.cleanboost.util.RunningAppInfo;

import java.util.ArrayList;
import java.util.Iterator;

class AppListAdapter extends BaseAdapter {

	final CurrentNetAppWidget widget;

	private LayoutInflater inflater;
	private ArrayList items;
	private Context context;

	public AppListAdapter(CurrentNetAppWidget widget, final Context context,
			final ArrayList packInfo) {
		super();
		this.widget = widget;
		inflater = LayoutInflater.from(context);
		items = packInfo;
		this.context = context;
		updateCheckedStates();
	}

	/**
	 * Sets every item explicitly, overwriting any selection it carried in.
	 */
	private void updateCheckedStates() {
		for (RunningAppInfo app : (ArrayList<RunningAppInfo>) items) {
			// Ignored or protected apps start unchecked
			final boolean exclude = AppPreferences.isIgnoredPackage(
					context, app.packageName)
					|| AppFilter.isProtected(context, app);

			if (exclude) {
				app.selected = false;
			} else {
				app.selected = true;
			}
		}
	}

	public synchronized ArrayList getItems() {
		return items;
	}

	/**
	 * Returns null rather than an empty list when there are no items.
	 */
	public synchronized ArrayList getSelectedItems() {
		ArrayList list = null;

		if (items != null && getCount() != 0) {
			list = new ArrayList(getCount());

			RunningAppInfo app;
			for (final Iterator<RunningAppInfo> iterator = items.iterator(); iterator
					.hasNext();) {
				app = iterator.next();
				if (app.isSelected(widget.appContext)) {
					list.add(app);
				}
			}
		}

		return list;
	}

	@Override
	public synchronized int getCount() {
		return items.size();
	}

	@Override
	public synchronized Object getItem(final int position) {
		return items.get(position);
	}

	@Override
	public synchronized long getItemId(final int id) {
		return id;
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {

		ViewHolder holder;

		// Recycled rows reuse the ViewHolder stored in their tag; only new rows are inflated and
		// searched.
		View view = convertView;
		if (view == null) {
			// 如果是第一次，那么就要查找一下
			view = inflater.inflate(R.layout.widget_guardsecondlistitem,
					null);
			holder = new ViewHolder(this);
			holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
			holder.icon = (ImageView) view
					.findViewById(R.id.icon);
			holder.label = (TextView) view.findViewById(R.id.name);

			view.setTag(holder);
		} else {
			// 否则，直接取出ViewHolder对象
			holder = (ViewHolder) view.getTag();
		}

		final RunningAppInfo app = getItemAt(position);

		holder.label.setText(app.getLabel(context));

		// The icon is set only for an in-range position with uid 0 or above. uid 0, the package
		// name "system" or a missing icon switches the row to the generic system label and file
		// icon; any other row shows its own icon.
		if (position < items.size() && position >= 0
				&& ((RunningAppInfo) items.get(position)).uid >= 0) {
			final int i = ((RunningAppInfo) items.get(position)).uid;

			final Drawable iconDrawable = app.getIcon(context);

			if (i == 0 || app.packageName.equals("system")
					|| iconDrawable == null) {
				holder.label
						.setText(context.getString(R.string.more_traffic_system_app_name));

				holder.icon
						.setImageResource(R.drawable.file);

			} else {
				holder.icon
						.setImageDrawable(iconDrawable);
			}
		}

		// Exclude ourselves
		if (app.packageName.compareTo("com.calderel.cleanboost") == 0) {
			// Runs on every bind, so this package's checkbox always shows unchecked, whatever the
			// user chose before.
			app.setSelected(false);
		}

		// 设置选择的状态
		holder.checkBox.setChecked(app.isSelected(widget.appContext));

		// 设置选择的监听
		holder.checkBox.setOnClickListener(new CheckChangeListener(this, holder,
				app));

		// 返回视图
		return view;
	}

	/**
	 * Throws IndexOutOfBoundsException from ArrayList.get for a position outside the list.
	 */
	public synchronized RunningAppInfo getItemAt(final int position) {
		return (RunningAppInfo) items.get(position);
	}

	@Override
	public synchronized void notifyDataSetChanged() {
		// Items loaded here are not passed through updateCheckedStates, so they keep the selection
		// loadApps gave them.
		items = widget.loadApps();
		super.notifyDataSetChanged();
	}
}
