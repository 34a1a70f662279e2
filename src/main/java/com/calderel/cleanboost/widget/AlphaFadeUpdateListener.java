package com.calderel.cleanboost.widget;

import android.animation.ValueAnimator;

/**
 * Writes the same alpha3 field as AlphaUpdateListener2. Their time windows do not overlap, so they
 * never compete.
 */
class AlphaFadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final AirshipDrawable _airship;
	AlphaFadeUpdateListener(AirshipDrawable localAirshipDrawable) {
		_airship = localAirshipDrawable;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animator) {
		_airship.alpha3 = ((Integer) animator.getAnimatedValue()).intValue();
		_airship.refresh();
	}
}
