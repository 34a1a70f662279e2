/*
 * When the dialog is cancelled by the back key or an outside touch, reports the constructor's
 * request code to DialogTracker and finishes the activity, without calling onDialogClosed.
 */
package com.calderel.cleanboost;

import android.content.DialogInterface;

class DialogActivityBackListener implements DialogInterface.OnCancelListener {

    final DialogActivity activity;
	final int requestCode;

    DialogActivityBackListener(DialogActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		com.netqin.dialog.DialogTracker.onDialogFinished(activity.appContext, requestCode);
        activity.finish();
	}
}
