/*
 * Base Drawable that lazily builds a subclass's animators and runs them as an Animatable.
 * Subclasses implement createAnimators, registering each animator's update listener with
 * putListener, and drawContent, which draw calls with one shared anti-aliased paint. start builds
 * the animators once, attaches the listeners and starts them; stop detaches the listeners and ends
 * the animators. Bounds changes are copied into a separate Rect that subclasses read through
 * getBoundsRect.
 */
package com.calderel.cleanboost.widget;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public abstract class AnimatedDrawable extends Drawable implements Animatable{
	/**
	 * Shared empty rect used until the first bounds change; setBoundsRect replaces the field
	 * rather than changing this instance.
	 */
	private static final Rect EMPTY_BOUNDS = new Rect();
	/**
	 * Keyed by animator instance; each value is attached to its animator only when startAnimators
	 * runs.
	 */
	private HashMap listeners = new HashMap();
	private int alpha = 255;
	protected Rect bounds = EMPTY_BOUNDS;
	private ArrayList animators;
	private boolean animatorsCreated;
	private Paint paint;
	private boolean paused;
	private Bitmap bitmap;
	private float size;
	private float unit;
	int offsetValue;
	

	public float getSize() {
		return size;
	}

	public void setSize(float size) {
		this.size = size;
	}

	/**
	 * Returns size / 4 when size is nonzero (size 8 gives 2); with size 0 it keeps the last
	 * computed unit, or 1 if none was ever computed.
	 */
	public float getUnit() {
		if(getSize()!=0){
		unit = getSize()/ 4.0F;
		}
		if(unit==0)
			unit = 1.0f;
		return unit;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public AnimatedDrawable() {
		this.paint = new Paint();
		this.paused = false;
		this.offsetValue = 0;

		this.paint.setColor(Color.CYAN);
		this.paint.setStyle(Paint.Style.FILL);
		this.paint.setAntiAlias(true);
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public int getAlpha() {
		return alpha;
	}

	public int getOpacity() {
		return PixelFormat.OPAQUE;
	}

	public void setColorFilter(ColorFilter cf) {

	}

	public void draw(Canvas canvas) {

		drawContent(canvas, this.paint);
	}

	public void start() {

		ensureAnimators();
		// Animators stay null if createAnimators returned null; a second start while the first
		// animator is started does nothing.
		if (this.animators != null && !hasStartedAnimator()) {
			startAnimators();
			invalidateSelf();
		}
	}

	private void startAnimators() {

		// Listeners are added on every start; stopAnimators removes them all, so a restart does
		// not attach them twice. Animators with no registered listener still run.
		for (int i =0; i < this.animators.size(); i++) {
			ValueAnimator animator = (ValueAnimator) this.animators.get(i);
			ValueAnimator.AnimatorUpdateListener listener = (ValueAnimator.AnimatorUpdateListener) this.listeners.get(animator);
			if (listener != null) {

				animator
						.addUpdateListener(listener);
			}

			animator.start();
		}
	}

	private void stopAnimators() {
		if (this.animators != null) {
			Iterator iterator = this.animators.iterator();
			while (true) {
				if (!iterator.hasNext()) {
					return;
				}
				ValueAnimator animator = (ValueAnimator) iterator
						.next();
				// Null entries and animators never started are skipped.
				if ((animator == null)
						|| (!animator.isStarted())) {
					continue;
				}

				// Listeners are removed before end(), so the jump to each end value is not written
				// into the drawable's fields.
				animator.removeAllUpdateListeners();
				animator.end();
			}
		}
	}

	private void ensureAnimators() {
		// The flag makes createAnimators run at most once per instance, even when it returned
		// null.
		if (!this.animatorsCreated) {
			this.animators = createAnimators();
			this.animatorsCreated = true;
		}

	}

	public void stop() {

		stopAnimators();
	}

	// Only the first animator is checked
	private boolean hasStartedAnimator() {

		for (Iterator iterator = this.animators.iterator(); iterator
				.hasNext();) {

			ValueAnimator animator = (ValueAnimator) iterator
					.next();
			return animator.isStarted();
		}
		return false;
	}

	/**
	 * Reflects only the first animator, and is false before start, for an empty list, or while
	 * that animator waits out a start delay.
	 */
	public boolean isRunning() {

		boolean result = false;
		if (this.animators != null) {
			Iterator iterator = this.animators.iterator();
			if (iterator.hasNext())
				result = ((ValueAnimator) iterator.next())
						.isRunning();
		}
		return result;
	}

	public void putListener(ValueAnimator animator,
			ValueAnimator.AnimatorUpdateListener listener) {

		this.listeners.put(animator, listener);
	}

	public abstract ArrayList createAnimators();

	public abstract void drawContent(Canvas canvas, Paint paint);

	/**
	 * Keeps the bounds field in step with the Drawable's own bounds, including setBounds calls
	 * made by subclasses.
	 */
	protected void onBoundsChange(Rect bounds) {

		super.onBoundsChange(bounds);
		applyBounds(bounds);
	}

	public void applyBounds(Rect rect) {
		setBoundsRect(rect.left, rect.top, rect.right, rect.bottom);
	}

	public void setBoundsRect(int left, int top, int right, int bottom) {

		this.bounds = new Rect(left, top, right, bottom);
	}

	/**
	 * Called by the animator update listeners after each field change, so the next draw uses the
	 * new value.
	 */
	public void refresh() {
		invalidateSelf();
	}

	public Rect getBoundsRect() {
		return this.bounds;
	}
}
