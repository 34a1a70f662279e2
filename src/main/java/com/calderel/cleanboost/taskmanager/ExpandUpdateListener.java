/*
 * Drives the finish button's height from a ValueAnimator: each frame, the animated value becomes
 * the button's layout height.
 */
package com.calderel.cleanboost.taskmanager;

import com.nineoldandroids.animation.ValueAnimator;

class ExpandUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ResultFinishRunnable owner;

    ExpandUpdateListener(ResultFinishRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Parsing the string form works for an Integer value; a string such as "12.5" would throw
        // NumberFormatException.
        Integer val = Integer.valueOf(animation.getAnimatedValue().toString());
        owner.resultActivity.finishButton.getLayoutParams().height = val.intValue();
        // Reassigning the params object triggers a new layout pass; changing the height field
        // alone does not.
        owner.resultActivity.finishButton.setLayoutParams(owner.resultActivity.finishButton.getLayoutParams());
    }
}
