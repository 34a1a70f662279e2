/*
 * Expands the ad sliding layout on a touch if it is not yet expanded; returning false leaves the
 * event to the view's own handling.
 */
package com.calderel.cleanboost.junkfilemanager.ui;

import android.view.MotionEvent;
import android.view.View;

class PanelTouchListener
    implements android.view.View.OnTouchListener
{
    final JunkCleanResult result;

    PanelTouchListener(JunkCleanResult junkCleanResult)
    {
        result = junkCleanResult;
    }

    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        if (!result.adSlidingLayout.isExpanded())
        {
            result.adSlidingLayout.expand();
        }
        return false;
    }
}
