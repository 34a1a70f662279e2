/*
 * Click handler that opens the ClearSettings screen, using the main activity as the intent's
 * context; every clicked view leads to the same screen.
 */
package com.calderel.cleanboost;

import android.content.Intent;
import android.view.View;

import com.calderel.cleanboost.phoneaccelerate.ClearSettings;

class NewMainClearSettingsListener implements View.OnClickListener {

	final NewMainActivity activity;

	NewMainClearSettingsListener(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, ClearSettings.class));
    }
}
