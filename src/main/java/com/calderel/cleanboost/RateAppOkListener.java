/*
 * Opens the store page for this package, dismisses and clears the rate dialog, and switches the
 * rate prompt off, as the confirm button does.
 */
package com.calderel.cleanboost;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.calderel.cleanboost.data.AppPreferences;

class RateAppOkListener implements View.OnClickListener {

    final NewMainActivity activity;

    RateAppOkListener(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onClick(View v) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id="
                            + activity.getPackageName())));
		} catch (Exception e) {
		}
		activity.rateDialog.dismiss();
		activity.rateDialog = null;

        // Saving false keeps the prompt off even when the store page could not be opened.
        AppPreferences.setPromptRate(activity, false);
	}
}
