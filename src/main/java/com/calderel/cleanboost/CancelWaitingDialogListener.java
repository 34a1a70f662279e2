/*
 * When the waiting dialog is cancelled, logs a line under the InAppBillingService tag and then
 * shows the activity's cancellation toast.
 */
package com.calderel.cleanboost;

import android.content.DialogInterface;

import com.calderel.cleanboost.util.LogUtil;

class CancelWaitingDialogListener implements DialogInterface.OnCancelListener {

	final BaseActivity activity;

    CancelWaitingDialogListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onCancel(DialogInterface dialog) {
		LogUtil.log("InAppBillingService", "WaitingDialog cancel！");
        this.activity.showToast(R.string.more_canceled);
	}
}
