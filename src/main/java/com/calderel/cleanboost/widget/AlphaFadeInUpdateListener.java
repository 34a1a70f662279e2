/*
 * Copies each animated int into the airship's circle alpha and redraws it.
 */
package com.calderel.cleanboost.widget;

import android.animation.ValueAnimator;

/**
 * Drives the 153 to 255 fade-in. The value is an Integer because the animator uses ofInt.
 */
class AlphaFadeInUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final AirshipDrawable airship;
	AlphaFadeInUpdateListener(AirshipDrawable airship) {
		this.airship = airship;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animator) {
		// The field is written before refresh, so the redraw uses this frame's value.
		airship.circleAlpha = ((Integer) animator.getAnimatedValue()).intValue();
		airship.refresh();
	}
}
