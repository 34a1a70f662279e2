package com.calderel.cleanboost.widget;

import android.animation.ValueAnimator;

/**
 * Moves the airship horizontally, in units, and redraws on every frame.
 */
class OffsetXUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final AirshipDrawable _airship;
	OffsetXUpdateListener(AirshipDrawable localAirshipDrawable) {
		_airship = localAirshipDrawable;
	}

	public void onAnimationUpdate(ValueAnimator animator) {
		_airship.offsetX = ((Float) animator.getAnimatedValue()).floatValue();
		_airship.refresh();
	}
}
