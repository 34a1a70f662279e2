/*
 * Adapts a list of CacheItem rows to the cache list view, recycling row views through
 * ItemViewHolder. Each row shows the app icon looked up by package name, the label, the cache size
 * text and, for state 2, a whitelist marker.
 */
package com.calderel.cleanboost.phoneaccelerate.sysclean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calderel.cleanboost.R;
import com.calderel.cleanboost.whitelist.WhiteListHelper;

import java.util.ArrayList;

public class CacheAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	ArrayList items;
	private PackageManager packageManager;

	public CacheAdapter() {};

	public CacheAdapter(Context context, ArrayList items) {
		this.items = items;
		inflater = LayoutInflater.from(context);
		packageManager = context.getPackageManager();
	}

	/**
	 * A null argument keeps the current list; CacheRefreshTask passes a fresh snapshot on each
	 * refresh.
	 */
	public void setItems(ArrayList items) {
		if (items != null) {
			this.items = items;
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder = null;
		// A new row is inflated and its views cached in the tag; a recycled row reuses that
		// holder.
		if (convertView == null) {
			holder = new ItemViewHolder();
			convertView = inflater.inflate(R.layout.speed_clear_cache_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
			holder.label = (TextView) convertView.findViewById(R.id.app_lable);
			holder.cacheSize = (TextView) convertView.findViewById(R.id.cache_data);
			holder.whiteIcon = (ImageView) convertView.findViewById(R.id.white_icon_show);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		CacheItem item = (CacheItem) items.get(position);
		ApplicationInfo appInfo;
		// Any failure, such as a package removed since the scan, falls back to a fixed drawable.
		try {
			appInfo = packageManager.getApplicationInfo(item.getPackageName(), PackageManager.GET_ACTIVITIES);
			holder.icon.setBackgroundDrawable(appInfo.loadIcon(packageManager));
		} catch (Exception e) {
			holder.icon.setBackgroundResource(R.drawable.antilost_backup);
		}
		// The marker is changed only when the helper check on that view passes; otherwise a
		// recycled row keeps its earlier marker state.
		if (WhiteListHelper.isIconShown(holder.whiteIcon)) {
			if (item.getState() == 2) {
				holder.whiteIcon.setVisibility(View.VISIBLE);
			} else {
				holder.whiteIcon.setVisibility(View.GONE);
			}
		}
		holder.label.setText(item.getLabel());
		holder.cacheSize.setText(item.getCacheSizeText());

		return convertView;
	}
}
