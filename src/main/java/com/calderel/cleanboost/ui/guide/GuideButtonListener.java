package com.calderel.cleanboost.ui.guide;

import android.view.View;

import com.calderel.cleanboost.data.AppPreferences;

/**
 * Handles guide button clicks: marks the first run over, then ends the guide.
 */
class GuideButtonListener implements View.OnClickListener {

    final Guide guide;

    GuideButtonListener(Guide guide){
        this.guide = guide;
    }

    @Override
    public void onClick(View v) {
        AppPreferences.setFirstRun(guide.appContext, false);
        guide.finishGuide();
    }
}
