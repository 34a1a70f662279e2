package com.calderel.cleanboost.junkfilemanager.ui;

import android.view.View;

/**
 * Back from the scan screen: stops any scan and closes it.
 */
class ResultBackListener implements View.OnClickListener {
    final JunkCleanActivity activity;

    ResultBackListener(JunkCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cancelAndExit();
    }
}
