/*
 * Forwards every click on its view to finish() on the ClearSettings instance given at
 * construction.
 */
package com.calderel.cleanboost.phoneaccelerate;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final ClearSettings settings;

    FinishClickListener(ClearSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(@SuppressWarnings("unused") View v) {
        settings.finish();
    }
}
