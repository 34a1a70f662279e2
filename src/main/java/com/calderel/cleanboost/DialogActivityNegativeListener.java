/*
 * Negative-button handler that ignores which button index arrives, reports the request code given
 * at construction to DialogTracker, and finishes the activity without calling onDialogClosed.
 */
package com.calderel.cleanboost;

import android.content.DialogInterface;

class DialogActivityNegativeListener implements DialogInterface.OnClickListener {

    final DialogActivity activity;
	final int requestCode;

    DialogActivityNegativeListener(DialogActivity activity,
                                   int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		com.netqin.dialog.DialogTracker.onDialogFinished(activity.appContext, this.requestCode);
        activity.finish();
	}
}
