/*
 * Click handler that routes a tap on any view it is attached to to the activity's onGoBack.
 */
package com.calderel.cleanboost;

import android.view.View;

class BaseActivityClickListener implements View.OnClickListener {
	final BaseActivity activity;

    BaseActivityClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onGoBack();
	}
}
