/*
 * Closes the rate dialog and drops the activity's reference to it; unlike the confirm path, the
 * rating prompt preference is left unchanged.
 */
package com.calderel.cleanboost;

import android.view.View;

class RateAppDismissListener implements View.OnClickListener {

    final NewMainActivity activity;

    RateAppDismissListener(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onClick(View v) {
		activity.rateDialog.dismiss();
		activity.rateDialog = null;
	}
}
