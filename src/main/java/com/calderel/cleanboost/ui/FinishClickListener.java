/*
 * On click, writes every row's selection to the white list through the adapter, then closes the
 * add screen.
 */
package com.calderel.cleanboost.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	
	final WhiteListAdd activity;
	
	FinishClickListener(WhiteListAdd activity) {
		this.activity = activity;
	}
	
	public void onClick(View view) {

		activity.adapter.saveWhiteList();
			activity.finish();
	}
}
