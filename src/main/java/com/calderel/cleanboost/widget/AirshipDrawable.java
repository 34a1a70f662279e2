/*
 * Draws one filled circle in #b6abff whose x position, radius and alpha are driven by five
 * ValueAnimators built in createAnimators. Each animator is paired through putListener with a
 * listener class that writes offsetX, scale or circleAlpha and calls refresh, so drawAirship
 * repaints with the new values. On the first draw it fixes the base radius and widens the bounds
 * to 316 units. Positions are in units from getUnit, so offsetX 316 to 0 moves the circle from the
 * right edge of those bounds to the left.
 */
package com.calderel.cleanboost.widget;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;

/**
 * 飞艇
 */
public class AirshipDrawable extends AnimatedDrawable   {
	/**
	 * Paint alpha from 0 to 255, written by the two fade listeners; it is 0 until the fade-in
	 * animator's first update.
	 */
	int circleAlpha;
	/**
	 * In units, not pixels: drawAirship multiplies it by getUnit.
	 */
	float offsetX;
	float scale;
	private float baseRadius;
	private boolean initialized = false;
	private Rect originalBounds;
	private float centerY;
	private String color = "#b6abff";

	@Override
	public void drawContent(Canvas canvas, Paint paint) {
		drawAirship(canvas, paint);
	}

	/**
	 * 获取Y轴坐标
	 * 
	 * @return
	 */
	public float getCenterY() {

		return centerY;
	}

	public void setCenterY(float centerY) {
		this.centerY = centerY;
	}

	private void drawAirship(Canvas canvas, Paint paint) {
		// Done at first draw rather than in the constructor, so getUnit sees any size set before
		// drawing; with size 8, unit is 2, baseRadius 32 and the new right bound 632.
		if (!this.initialized) {
			this.scale = 0.1F;
			this.baseRadius = (16.0F * getUnit());
			this.initialized = true;

			this.originalBounds = getBoundsRect();
			Log.i("LoadingViewAirship", "oldRect = " + this.originalBounds.toString());
			// setBounds goes through onBoundsChange into the base class's bounds field, replacing
			// it with a new Rect, so originalBounds still holds the earlier rect.
			setBounds(0, this.originalBounds.top, (int) (316.0F * getUnit()),
					this.originalBounds.bottom);
		}
		paint.setColor(Color.parseColor(this.color));
		paint.setAlpha(this.circleAlpha);
		// With scale 0.6 and unit 2, radius is 0.6 * 32 = 19.2.
		float radius = this.scale * this.baseRadius;
		canvas.drawCircle(this.offsetX * getUnit(), getCenterY() * getUnit(),
				radius, paint);
	}

	// 创建动画
	@Override
	public ArrayList createAnimators() {
		// All five animators share one 3000 ms timeline: x moves the whole time, scale accelerates
		// 0.1 to 0.6 in the first 240 ms and then rises to 1.0, and alpha climbs 153 to 255 until
		// 2080 ms, then falls to 0.
		ArrayList animators = new ArrayList();
		ValueAnimator moveAnimator = ValueAnimator.ofFloat(new float[] { 316.0F,
				0.0F });
		moveAnimator.setDuration(3000L);
		moveAnimator.setInterpolator(new LinearInterpolator());
		putListener(moveAnimator, new OffsetXUpdateListener(this));
		animators.add(moveAnimator);

		ValueAnimator growAnimator = ValueAnimator.ofFloat(new float[] { 0.1F, 0.6F });
		growAnimator.setDuration(240L);
		growAnimator.setInterpolator(new AccelerateInterpolator(1.2F));
		putListener(growAnimator, new ScaleUpdateListener(this));
		animators.add(growAnimator);

		// Its start delay equals the grow animator's duration, so the two writers of scale never
		// overlap.
		ValueAnimator finalScaleAnimator = ValueAnimator.ofFloat(new float[] { 0.6F, 1.0F });
		finalScaleAnimator.setDuration(2760L);
		finalScaleAnimator.setStartDelay(240L);
		finalScaleAnimator.setInterpolator(new LinearInterpolator());
		putListener(finalScaleAnimator, new ScaleFinalUpdateListener(this));
		animators.add(finalScaleAnimator);

		ValueAnimator fadeInAnimator = ValueAnimator.ofInt(new int[] { 153, 255 });
		fadeInAnimator.setDuration(2080L);
		fadeInAnimator.setInterpolator(new LinearInterpolator());
		putListener(fadeInAnimator, new AlphaFadeInUpdateListener(this));
		animators.add(fadeInAnimator);

		ValueAnimator fadeOutAnimator = ValueAnimator.ofInt(new int[] { 255, 0 });
		fadeOutAnimator.setDuration(920L);
		fadeOutAnimator.setStartDelay(2080L);
		fadeOutAnimator.setInterpolator(new LinearInterpolator());
		putListener(fadeOutAnimator, new AlphaFadeUpdateListener(this));
		animators.add(fadeOutAnimator);

		return animators;
	}
}
