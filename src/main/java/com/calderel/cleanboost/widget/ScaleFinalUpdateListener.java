package com.calderel.cleanboost.widget;

import android.animation.ValueAnimator;

/**
 * Writes the same scale field during the later 0.6 to 1.0 phase.
 */
class ScaleFinalUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final AirshipDrawable _airship;

	ScaleFinalUpdateListener(AirshipDrawable localAirshipDrawable) {
		_airship = localAirshipDrawable;
	}

	public void onAnimationUpdate(ValueAnimator animator) {
		_airship.scale = ((Float) animator.getAnimatedValue()).floatValue();
		_airship.refresh();
	}
}
