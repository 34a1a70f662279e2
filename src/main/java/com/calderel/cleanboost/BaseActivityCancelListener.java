/*
 * Reacts to a dialog being cancelled by showing the activity's cancellation toast through
 * showToast; the dialog itself is not touched.
 */
package com.calderel.cleanboost;

import android.content.DialogInterface;

class BaseActivityCancelListener implements DialogInterface.OnCancelListener {

	final BaseActivity activity;

    BaseActivityCancelListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onCancel(DialogInterface dialog) {
		this.activity.showToast(R.string.more_canceled);
	}
}
