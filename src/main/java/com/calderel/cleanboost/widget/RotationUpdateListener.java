/*
 * Copies each animated float into the drawable's rotation field and refreshes it, so the drawn x
 * position of the bitmap follows the animator.
 */
package com.calderel.cleanboost.widget;

import android.animation.ValueAnimator;

class RotationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final LoadingDrawable drawable;

    RotationUpdateListener(LoadingDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        drawable.rotation = (Float) animation.getAnimatedValue();
        drawable.refresh();
    }
}
