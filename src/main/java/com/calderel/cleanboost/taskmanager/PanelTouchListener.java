/*
 * A touch expands CleanTaskResult's sliding panel unless it is already expanded.
 */
package com.calderel.cleanboost.taskmanager;

import android.view.MotionEvent;
import android.view.View;

class PanelTouchListener implements View.OnTouchListener {
    final CleanTaskResult result;

    PanelTouchListener(CleanTaskResult taskResult) {
        this.result = taskResult;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (result.slidingPanel.isExpanded()) {
            // Both branches return false, leaving the event to the view's own handling.
            return false;
        }
        result.slidingPanel.expand();
        return false;
    }
}
