/*
 * Passes each frame's animated value, parsed as an integer, to the ad sliding layout's setOffset,
 * so the animator sets that offset frame by frame.
 */
package com.calderel.cleanboost.junkfilemanager.ui;

import com.nineoldandroids.animation.ValueAnimator;

class ProgressUpdateListener
    implements ValueAnimator.AnimatorUpdateListener
{
    final JunkCleanResult result;

    ProgressUpdateListener(JunkCleanResult junkCleanResult)
    {
        result = junkCleanResult;
    }

    public void onAnimationUpdate(ValueAnimator animator)
    {
        result.adSlidingLayout.setOffset(Integer.valueOf(animator.getAnimatedValue().toString()).intValue());
    }
}
