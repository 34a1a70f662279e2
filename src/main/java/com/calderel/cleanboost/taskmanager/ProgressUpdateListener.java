/*
 * On each animation frame, sets CleanTaskResult's sliding panel offset to the animated integer and
 * hides speedMemory.
 */
package com.calderel.cleanboost.taskmanager;

import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CleanTaskResult result;

    ProgressUpdateListener(CleanTaskResult taskResult) {
        this.result = taskResult;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Integer val = Integer.valueOf(animation.getAnimatedValue().toString());
        result.slidingPanel.setOffset(val.intValue());
        // INVISIBLE keeps speedMemory's space in the layout, unlike GONE; the call repeats on
        // every frame.
        result.speedMemory.setVisibility(View.INVISIBLE);
    }
}
