/*
 * Rate-dialog confirm button that opens this package's store listing through a market: URI, closes
 * the dialog and turns off future rating prompts.
 */
package com.calderel.cleanboost;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.calderel.cleanboost.data.AppPreferences;

class RateAppConfirmListener implements View.OnClickListener {

    final NewMainActivity activity;

    RateAppConfirmListener(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // If no app handles market: URIs the exception is swallowed, so the dialog is still
        // dismissed and the prompt still disabled.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id="
                            + activity.getPackageName())));
        } catch (Exception e) {
        }
        activity.rateDialog.dismiss();
        activity.rateDialog = null;

        AppPreferences.setPromptRate(activity, false);
    }
}
