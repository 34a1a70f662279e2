/*
 * Lists the stored white-list apps that are still installed, each with a remove button. Rows are
 * built from preferences in the constructor and rebuilt the same way in notifyDataSetChanged. A
 * RemoveWhiteItemListener click edits preferences and then calls notifyDataSetChanged, so the list
 * refreshes. After each build, selectDefaultItems may set the selected flag on rows.
 */
package com.calderel.cleanboost.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calderel.cleanboost.R;
import com.calderel.cleanboost.data.AppPreferences;
import com.calderel.cleanboost.util.AppFilter;
import com.calderel.cleanboost.util.RunningAppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 白名单列表视图,用来显示列表
 */
public class WhiteListAdapter extends BaseAdapter {
	Context context;

	private LayoutInflater inflater;
	private ArrayList items;
	/**
	 * Taken once; rebuilds in notifyDataSetChanged reuse it, so a package installed after
	 * construction is left out of the list.
	 */
	private List installedPackages;

	public WhiteListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		items = new ArrayList();

		installedPackages = this.context.getPackageManager()
				.getInstalledPackages(0);
		ArrayList list = AppPreferences.getWhiteList(context);
		// Stored order is kept; packages no longer installed are skipped here but stay in
		// preferences.
		for (String pkg : (ArrayList<String>) list) {
			if (isInstalled(this.context, pkg)) {
				items.add(new RunningAppInfo(pkg));
			}
		}
		
		selectDefaultItems();
	}

	public boolean isInstalled(Context context, String packageName) {

		// A null snapshot makes every package count as not installed, leaving the list empty.
		if (null != installedPackages) {
			for (int i = 0; i < installedPackages.size(); i++) {
				if (((PackageInfo) installedPackages.get(i)).packageName.equals(packageName)) {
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

		WhiteListViewHolder holder;
		// Views are inflated and looked up only for a new row; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.white_list_item, null);
			holder = new WhiteListViewHolder();
			holder.removeButton = (Button) convertView
					.findViewById(R.id.btn_remove);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (WhiteListViewHolder) convertView.getTag();
		}
		RunningAppInfo entry = getAppAt(pos);

		holder.name.setText(entry.getLabel(context));
		holder.icon.setImageDrawable(entry.getIcon(context));
		// A fresh listener on every bind ties a recycled button to the app now at this position.
		holder.removeButton.setOnClickListener(new RemoveWhiteItemListener(this, entry));
		return convertView;
	}

	public void notifyDataSetChanged() {
		// 重载实现，
		ArrayList list = AppPreferences.getWhiteList(context);
		// Clearing first makes the rebuild replace the rows instead of appending duplicates; every
		// call reloads, not only removals.
		items.clear();
		for (String pkg : (ArrayList<String>) list) {
			if (isInstalled(context, pkg)) {
				items.add(new RunningAppInfo(pkg));
			}
		}

		selectDefaultItems();

		// The base notification comes last so views are redrawn from the rebuilt rows.
		super.notifyDataSetChanged();
	}

	public synchronized RunningAppInfo getAppAt(int index) {

		return (RunningAppInfo) items.get(index);

	}

	private void selectDefaultItems() {
		// Sets selected only on rows that AppFilter does not filter and that preferences do not
		// report as white-listed; rows failing either check keep their current flag.
		for (RunningAppInfo info: (ArrayList<RunningAppInfo>)items) {
			if(!AppFilter.isFiltered(context, info)
					&&
					!AppPreferences.isInWhiteList(
						context, info.packageName)){
				info.selected = true;
			}
		}
	}
}
