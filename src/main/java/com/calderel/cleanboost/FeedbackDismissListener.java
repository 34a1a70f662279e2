/*
 * Click handler that dismisses the activity's dialogHolder when one is set; with no holder the
 * click does nothing.
 */
package com.calderel.cleanboost;

import android.view.View;

class FeedbackDismissListener implements View.OnClickListener {

	final FeedbackActivity activity;

    FeedbackDismissListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.dialogHolder != null) {
			activity.dialogHolder.dismiss();
		}
	}
}
