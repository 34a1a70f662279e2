package com.calderel.cleanboost.junkfilemanager.ui;

import com.nineoldandroids.animation.ValueAnimator;

class HeightUpdateListener
    implements ValueAnimator.AnimatorUpdateListener
{
    final JunkCleanResult result;

    HeightUpdateListener(JunkCleanResult junkcleanresult)
    {
        result = junkcleanresult;
    }

    public void onAnimationUpdate(ValueAnimator valueanimator)
    {
        // The animated integer becomes bottomLayout's height in pixels. setLayoutParams is needed
        // so the changed height is laid out again.
        int i = Integer.valueOf(valueanimator.getAnimatedValue().toString()).intValue();
        result.finishButton.getLayoutParams().height = i;
        result.finishButton.setLayoutParams(result.finishButton.getLayoutParams());
    }
}
