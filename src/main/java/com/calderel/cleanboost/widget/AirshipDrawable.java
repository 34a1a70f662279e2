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
	 * Starts at 0, so the circle stays fully transparent until the first alpha update arrives.
	 */
	int alpha3;
	float offsetX;
	float scale;
	private float baseRadius;
	private boolean initialized = false;
	private Rect bounds4;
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
		// This runs once, on the first draw rather than in the constructor, so getUnit() sees any
		// size set before drawing.
		if (!this.initialized) {
			this.scale = 0.1F;
			this.baseRadius = (16.0F * getUnit());
			this.initialized = true;

			this.bounds4 = getBoundsRect();
			Log.i("LoadingViewAirship", "oldRect = " + this.bounds4.toString());
			// Widens the bounds to 0..316 units so the whole path of offsetX, from 316 down to 0,
			// lies inside them. Top and bottom are kept.
			setBounds(0, this.bounds4.top, (int) (316.0F * getUnit()),
					this.bounds4.bottom);
		}
		paint.setColor(Color.parseColor(this.color));
		paint.setAlpha(this.alpha3);
		// Example: a unit of 10 gives a base radius of 160, so scale 0.6 draws a radius of 96.
		float f = this.scale * this.baseRadius;
		canvas.drawCircle(this.offsetX * getUnit(), getCenterY() * getUnit(),
				f, paint);
	}

	// 创建动画
	@Override
	public ArrayList createAnimators() {
		ArrayList localArrayList = new ArrayList();
		ValueAnimator localObjectAnimator1 = null;
		ValueAnimator localObjectAnimator2 = null;
		ValueAnimator localObjectAnimator3 = null;
		ValueAnimator localObjectAnimator4 = null;
		ValueAnimator localObjectAnimator5 = null;

		// Keep this first: start() and isRunning() only look at the first animator, and this one
		// spans the full 3000 ms.
		localObjectAnimator5 = ValueAnimator.ofFloat(new float[] { 316.0F,
				0.0F });
		localObjectAnimator5.setDuration(3000L);
		localObjectAnimator5.setInterpolator(new LinearInterpolator());
		putListener(localObjectAnimator5, new OffsetXUpdateListener(this));
		localArrayList.add(localObjectAnimator5);

		localObjectAnimator1 = ValueAnimator.ofFloat(new float[] { 0.1F, 0.6F });
		localObjectAnimator1.setDuration(240L);
		localObjectAnimator1.setInterpolator(new AccelerateInterpolator(1.2F));
		putListener(localObjectAnimator1, new ScaleUpdateListener(this));
		localArrayList.add(localObjectAnimator1);

		// Its 240 ms delay plus 2760 ms duration ends at 3000 ms, right after the 240 ms grow
		// above.
		localObjectAnimator2 = ValueAnimator.ofFloat(new float[] { 0.6F, 1.0F });
		localObjectAnimator2.setDuration(2760L);
		localObjectAnimator2.setStartDelay(240L);
		localObjectAnimator2.setInterpolator(new LinearInterpolator());
		putListener(localObjectAnimator2, new ScaleFinalUpdateListener(this));
		localArrayList.add(localObjectAnimator2);

		localObjectAnimator3 = ValueAnimator.ofInt(new int[] { 153, 255 });
		localObjectAnimator3.setDuration(2080L);
		localObjectAnimator3.setInterpolator(new LinearInterpolator());
		putListener(localObjectAnimator3, new AlphaUpdateListener2(this));
		localArrayList.add(localObjectAnimator3);

		// Starts at 2080 ms, where the fade-in ends, and also finishes at 3000 ms.
		localObjectAnimator4 = ValueAnimator.ofInt(new int[] { 255, 0 });
		localObjectAnimator4.setDuration(920L);
		localObjectAnimator4.setStartDelay(2080L);
		localObjectAnimator4.setInterpolator(new LinearInterpolator());
		putListener(localObjectAnimator4, new AlphaFadeUpdateListener(this));
		localArrayList.add(localObjectAnimator4);

		return localArrayList;
	}
}
