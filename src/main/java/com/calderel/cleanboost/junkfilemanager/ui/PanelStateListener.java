/*
 * Reacts to a SlidingUpPanelLayout's state changes by adjusting JunkCleanResult's views. On expand
 * it unlocks slideScroll, puts the ad sliding layout in the image-hidden state, re-enables sliding
 * and sets the drag view to nq_ffffff. On hide it sets nq_e0e0e0 and locks scrolling. Anchored and
 * collapsed events do nothing.
 */
package com.calderel.cleanboost.junkfilemanager.ui;

import android.view.View;

import com.calderel.cleanboost.R;
import com.calderel.cleanboost.widget.PanelListener;
import com.calderel.cleanboost.widget.SlidingUpPanelLayout;

class PanelStateListener implements PanelListener
{
    final JunkCleanResult result;
    final SlidingUpPanelLayout layout;

    PanelStateListener(JunkCleanResult junkCleanResult, SlidingUpPanelLayout slidingUpPanelLayout)
    {
        result = junkCleanResult;
        layout = slidingUpPanelLayout;
    }

    public void onPanelAnchored(View view)
    {
    }

    public void onPanelCollapsed(View view)
    {
    }

    public void onPanelExpanded(View view)
    {
        result.slideScroll.setScrollLocked(false);
        result.adSlidingLayout.setSlidingState(SlidingUpPanelLayout.SlidingLayoutState.STATE_IMAGE_HIDDEN);
        layout.setSlidingEnabled(true);
        result.junkDragView.setBackgroundResource(R.color.nq_ffffff);
    }

    public void onPanelHidden(View view)
    {
        result.junkDragView.setBackgroundResource(R.color.nq_e0e0e0);
        result.slideScroll.setScrollLocked(true);
    }

    public void onPanelSlide(View view, float slideOffset)
    {
        // Only an offset of exactly 0 gives nq_ffffff; any other offset gives nq_e0e0e0.
        if (slideOffset == 0.0F)
        {
            result.junkDragView.setBackgroundResource(R.color.nq_ffffff);
            return;
        } else
        {
            result.junkDragView.setBackgroundResource(R.color.nq_e0e0e0);
            return;
        }
    }
}
