/*
 * Animates the finish button's height: each frame parses the animated value as an integer height
 * and reapplies the layout params so the new height is laid out.
 */
package com.calderel.cleanboost.junkfilemanager.ui;

import com.nineoldandroids.animation.ValueAnimator;

class HeightUpdateListener
    implements ValueAnimator.AnimatorUpdateListener
{
    final JunkCleanResult result;

    HeightUpdateListener(JunkCleanResult junkCleanResult)
    {
        result = junkCleanResult;
    }

    public void onAnimationUpdate(ValueAnimator animator)
    {
        int height = Integer.valueOf(animator.getAnimatedValue().toString()).intValue();
        result.finishButton.getLayoutParams().height = height;
        result.finishButton.setLayoutParams(result.finishButton.getLayoutParams());
    }
}
