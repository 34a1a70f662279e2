package com.calderel.cleanboost.widget;

import android.animation.ValueAnimator;

/**
 * Sets the radius factor during the first 240 ms grow, then redraws.
 */
class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final AirshipDrawable _airship;

	ScaleUpdateListener(AirshipDrawable localAirshipDrawable) {
		_airship = localAirshipDrawable;
	}

	public void onAnimationUpdate(ValueAnimator animator) {
		_airship.scale = ((Float) animator.getAnimatedValue()).floatValue();
		_airship.refresh();
	}
}
