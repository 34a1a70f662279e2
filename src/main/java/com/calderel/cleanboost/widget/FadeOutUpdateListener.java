package com.calderel.cleanboost.widget;

import android.animation.ValueAnimator;

class FadeOutUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final LoadingDrawable drawable;

    FadeOutUpdateListener(LoadingDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Shares logoAlpha with AlphaUpdateListener; that one ends at 3000 ms, this starts at 3760
        // ms.
        drawable.logoAlpha = (Integer) animation.getAnimatedValue();
        drawable.refresh();
    }
}
