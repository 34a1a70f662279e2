/*
 * Cancel handler that passes the request code stored at construction to
 * DialogTracker.onDialogFinished and then finishes the activity, skipping onDialogClosed as the
 * action handler does not.
 */
package com.calderel.cleanboost;

import android.content.DialogInterface;

class DialogActivityCancelListener implements DialogInterface.OnCancelListener {

    final DialogActivity activity;
	final int requestCode;

    DialogActivityCancelListener(DialogActivity activity,
                                 int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		com.netqin.dialog.DialogTracker.onDialogFinished(activity.appContext, this.requestCode);
        activity.finish();
	}
}
