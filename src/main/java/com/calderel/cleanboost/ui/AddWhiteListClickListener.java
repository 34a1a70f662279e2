/*
 * Opens the WhiteListAdd screen on click, building the intent from the held WhiteList activity's
 * application context and starting it through that activity.
 */
package com.calderel.cleanboost.ui;

import android.content.Intent;
import android.view.View;

class AddWhiteListClickListener implements View.OnClickListener {

	final WhiteList whiteList;

	AddWhiteListClickListener(WhiteList whiteList) {
		this.whiteList = whiteList;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent().setClass(
				whiteList.getApplicationContext(), WhiteListAdd.class);
		whiteList.startActivity(intent);
	}
}
