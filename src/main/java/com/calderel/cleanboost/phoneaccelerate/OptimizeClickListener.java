/*
 * Routes taps on the optimization row to SystemOptimizationActivity.optimize(), which decides
 * whether a cleanup run actually starts.
 */
package com.calderel.cleanboost.phoneaccelerate;

import android.view.View;

class OptimizeClickListener implements View.OnClickListener {

    final SystemOptimizationActivity activity;

    OptimizeClickListener(SystemOptimizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@SuppressWarnings("unused") View v) {
        activity.optimize();
    }
}
