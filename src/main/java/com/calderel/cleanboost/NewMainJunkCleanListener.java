/*
 * Click handler that launches JunkCleanActivity on top of the main activity, which serves as both
 * the intent's context and the caller.
 */
package com.calderel.cleanboost;

import android.content.Intent;
import android.view.View;

import com.calderel.cleanboost.junkfilemanager.ui.JunkCleanActivity;

class NewMainJunkCleanListener implements View.OnClickListener {

	final NewMainActivity activity;

    NewMainJunkCleanListener(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, JunkCleanActivity.class));
	}
}
