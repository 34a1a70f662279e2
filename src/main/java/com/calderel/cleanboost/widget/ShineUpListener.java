/*
 * Copies each animated float into the shine's vertical offset and redraws it.
 */
package com.calderel.cleanboost.widget;

import android.animation.ValueAnimator;

/**
 * Moves the shine vertically, in units, and redraws on every frame.
 */
class ShineUpListener implements ValueAnimator.AnimatorUpdateListener {
    final ShineDrawable shine;

    ShineUpListener(ShineDrawable shine) {
        this.shine = shine;
    }

    public void onAnimationUpdate(ValueAnimator animator) {
        // The animator must give Float values; the offset is set before refresh so the redraw uses
        // it.
        shine.offsetY = ((Float) animator.getAnimatedValue()).floatValue();
        shine.refresh();
    }
}
