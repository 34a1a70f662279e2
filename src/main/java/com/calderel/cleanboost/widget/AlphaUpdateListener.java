/*
 * Pushes each value from the fade-in animator into the drawable's logoAlpha and refreshes it, so
 * the next draw uses that alpha.
 */
package com.calderel.cleanboost.widget;

import android.animation.ValueAnimator;

class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final LoadingDrawable drawable;

    AlphaUpdateListener(LoadingDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        drawable.logoAlpha = (Integer) animation.getAnimatedValue();
        drawable.refresh();
    }
}
