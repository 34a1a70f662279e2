/*
 * Dialog button handler that lets the activity react to the close, reports the stored request code
 * to DialogTracker, then finishes the activity.
 */
package com.calderel.cleanboost;

import android.content.DialogInterface;

class DialogActivityActionListener implements DialogInterface.OnClickListener {

    final DialogActivity activity;
	final int requestCode;

    DialogActivityActionListener(DialogActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
	}

	@Override
	public void onClick(DialogInterface dialog, int requestCode) {
		this.activity.onDialogClosed();
		com.netqin.dialog.DialogTracker.onDialogFinished(activity.appContext, this.requestCode);
        this.activity.finish();
	}
}
