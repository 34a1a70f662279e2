/*
 * Click handler that starts the main activity's cleaning run through startCleaning, whichever view
 * was tapped.
 */
package com.calderel.cleanboost;

import android.view.View;

class NewMainClickListener implements View.OnClickListener {
	final NewMainActivity activity;

    NewMainClickListener(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onClick(View v) {
		activity.startCleaning();
	}
}
