/*
 * Removes one app from the stored white list on click, then has the adapter rebuild its rows.
 */
package com.calderel.cleanboost.ui;

import android.view.View;

import com.calderel.cleanboost.data.AppPreferences;
import com.calderel.cleanboost.util.RunningAppInfo;

class RemoveWhiteItemListener implements View.OnClickListener {

	final WhiteListAdapter adapter;
	final RunningAppInfo app;

	RemoveWhiteItemListener(WhiteListAdapter adapter, RunningAppInfo app) {
		this.adapter = adapter;
		this.app = app;
	}

	@Override
	public void onClick(View view) {
		AppPreferences.removeFromWhiteList(adapter.context, app.packageName);
		// WhiteListAdapter's override reloads rows from preferences, so the removed app's row
		// disappears.
		adapter.notifyDataSetChanged();
	}
}
