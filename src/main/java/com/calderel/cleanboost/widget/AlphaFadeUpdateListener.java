package com.calderel.cleanboost.widget;

import android.animation.ValueAnimator;

/**
 * Writes the same circleAlpha field as AlphaFadeInUpdateListener. Their time windows do not
 * overlap, so they never compete.
 */
class AlphaFadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final AirshipDrawable airship;
	AlphaFadeUpdateListener(AirshipDrawable airship) {
		this.airship = airship;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animator) {
		airship.circleAlpha = ((Integer) animator.getAnimatedValue()).intValue();
		airship.refresh();
	}
}
