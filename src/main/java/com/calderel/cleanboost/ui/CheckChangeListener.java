/*
 * Copies a row checkbox's state into its app's selected flag on click, then notifies the adapter's
 * listener so the screen can react.
 */
package com.calderel.cleanboost.ui;

import android.view.View;

import com.calderel.cleanboost.util.RunningAppInfo;

class CheckChangeListener implements View.OnClickListener {

	final WhiteAddListAdapter adapter;
	final AddListViewHolder holder;
	final RunningAppInfo app;

	CheckChangeListener(WhiteAddListAdapter adapter,AddListViewHolder holder,RunningAppInfo app) {
		this.adapter = adapter;
		this.holder = holder;
		this.app = app;
	}
	
	@Override
	public void onClick(View view) {
		// The checkbox has already toggled when its click listener runs, so selected matches what
		// the user sees.
		if(holder.checkBox.isChecked()){
			app.selected = true;
		}else{
			app.selected = false;
		}
		adapter.listener.onEdgeHit();
	}
}
