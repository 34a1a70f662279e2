/*
 * Click listener that copies a row's checkbox state into the selection flag of its RunningAppInfo.
 */
package com.calderel.cleanboost.widget;

import android.view.View;

import com.calderel.cleanboost.util.RunningAppInfo;

class CheckChangeListener implements View.OnClickListener {

	final AppListAdapter adapter;
	final ViewHolder holder;
	final RunningAppInfo item;
	CheckChangeListener(AppListAdapter adapter, ViewHolder viewHolder, RunningAppInfo appInfo) {
		this.adapter = adapter;
		this.holder = viewHolder;
		this.item = appInfo;
	}
	
	@Override
	public void onClick(View v) {
		// A CheckBox has already toggled when its click listener fires, so isChecked gives the new
		// state.
		if(holder.checkBox.isChecked()){
			item.setSelected(true);
		}else {
			item.setSelected(false);
		}
		
	}
}
