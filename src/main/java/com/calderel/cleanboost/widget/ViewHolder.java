/*
 * Holds one list row's label, icon and checkbox, so AppListAdapter.getView looks them up only when
 * it inflates a new row.
 */
package com.calderel.cleanboost.widget;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
	final AppListAdapter adapter;
	TextView label;
	ImageView icon;
	CheckBox checkBox;
	
	public ViewHolder(AppListAdapter adapter) {
		this.adapter = adapter;
	}
	
}
