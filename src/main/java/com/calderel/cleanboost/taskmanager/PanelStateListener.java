/*
 * Keeps CleanTaskResult's drag view and scroll view in step with the sliding panel. The drag view
 * is white while the panel rests at offset 0 or has just expanded, and grey otherwise. Hiding the
 * panel locks scrolling. Expanding it unlocks scrolling, switches the layout to STATE_IMAGE_HIDDEN
 * and enables sliding.
 */
package com.calderel.cleanboost.taskmanager;

import android.view.View;

import com.calderel.cleanboost.R;
import com.calderel.cleanboost.widget.PanelListener;
import com.calderel.cleanboost.widget.SlidingUpPanelLayout;

class PanelStateListener implements PanelListener {
    final SlidingUpPanelLayout panel;
    final CleanTaskResult result;

    PanelStateListener(CleanTaskResult taskResult, SlidingUpPanelLayout slidingUpPanelLayout) {
        this.result = taskResult;
        this.panel = slidingUpPanelLayout;
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        // This is an exact float comparison: only an offset of exactly 0.0 gives white, and any
        // movement, even 0.001, gives grey.
        if (slideOffset == 0.0f) {
            result.dragView.setBackgroundResource(R.color.nq_ffffff);
        } else {
            result.dragView.setBackgroundResource(R.color.nq_e0e0e0);
        }
    }

    @Override
    public void onPanelAnchored(View panel) {
    }

    @Override
    public void onPanelHidden(View panel) {
        result.dragView.setBackgroundResource(R.color.nq_e0e0e0);
        result.slideScroll.setScrollLocked(true);
    }

    @Override
    public void onPanelExpanded(View panel) {
        result.slideScroll.setScrollLocked(false);
        result.slidingPanel.setSlidingState(SlidingUpPanelLayout.SlidingLayoutState.STATE_IMAGE_HIDDEN);
        // Sliding is enabled on the panel passed in at construction, which is not necessarily
        // result.slidingPanel.
        this.panel.setSlidingEnabled(true);
        result.dragView.setBackgroundResource(R.color.nq_ffffff);
    }

    @Override
    public void onPanelCollapsed(View panel) {
    }
}
