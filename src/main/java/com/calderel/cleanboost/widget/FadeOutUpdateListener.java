package com.calderel.cleanboost.widget;

import android.animation.ValueAnimator;

class FadeOutUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final LoadingDrawable drawable;

    FadeOutUpdateListener(LoadingDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Shares alpha2 with AlphaUpdateListener; that one ends at 3000 ms, this starts at 3760
        // ms.
        drawable.alpha2 = (Integer) animation.getAnimatedValue();
        drawable.refresh();
    }
}
