/*
 * Custom view that draws a layered loading animation: airships, two cloud layers and a
 * ShineDrawable, each an AnimatedDrawable kept in drawables and drawn in list order, offset by the
 * padding. initScene adds the first airship and posts addDrawableTask, and addAirship reposts that
 * task every 968 ms until five airships exist. Layout fits every drawable into the padded area
 * while keeping its aspect ratio. Animations start during drawing and stop whenever the view is
 * hidden or detached. hideCount limits rebuilds: the third initScene call, or any call after a
 * hide, removes all posted tasks and sets the view GONE.
 */
package com.calderel.cleanboost.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.calderel.cleanboost.R;
import com.calderel.cleanboost.util.LogUtil;

import java.util.ArrayList;

public class LoadingViewAirship extends View {
	public LoadingViewAirship(Context context) {
		super(context);

		readAttributes(context, null, 0, 0);
	}

	public LoadingViewAirship(Context context, AttributeSet attrs) {
		super(context, attrs);

		readAttributes(context, attrs, 0, R.style.LoadingViewAirship);
	}

	public LoadingViewAirship(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		readAttributes(context, attrs, defStyleAttr, R.style.LoadingViewAirship);
	}

	/**
	 * Counts as one more initScene call, so the second reset after construction hides the view
	 * instead of rebuilding it.
	 */
	final void reset() {
		stopDrawables();

		initScene();

		invalidateIfVisible();
	}

	long lastFrameTime = -1;
	boolean paused = false;
	boolean stopping = false;
	boolean overlayShown = false;

	/**
	 * Clamp bounds for each drawable's measured size; the pixel defaults are overridden by styled
	 * attributes.
	 */
	int minWidth;
	int maxWidth;
	int minHeight;
	int maxHeight;

	private float density;
	private int tintColor;
	/**
	 * False until a draw has started every drawable; stopDrawables and initScene set it back to
	 * false so the next draw restarts them.
	 */
	private boolean drawn = false;
	/**
	 * Airships added by addAirship since the last draw; drawDrawables starts the newest one only
	 * when exactly one is pending, then clears the list either way.
	 */
	private ArrayList pendingDrawables = new ArrayList();
	/**
	 * Counts initScene calls; a hide sets it to 2, so the next initScene hides the view again.
	 */
	private int hideCount=0;
	/**
	 * Last size from onSizeChanged, 0 until the first layout; drawables added before that are
	 * fitted when it arrives.
	 */
	private int width = 0;
	private int height = 0;

	/**
	 * All four runnables are cleared together by removeTasks.
	 */
	private final Runnable resetTask = new HideAirshipTask(this);
	private final Runnable animateTask = new ShowAirshipTask(this);
	private final Runnable addDrawableTask = new AirshipStartTask(this);
	private final Runnable timeoutTask = new AirshipStopTask(this);

	/**
	 * Airships in the scene, including the one initScene adds; capped at 5.
	 */
	private int drawableCount = 0;
	private ArrayList drawables = new ArrayList();
	private boolean hasNewDrawable = false;
	final void addAirship() {
		// At 5 airships the task is also removed, in case another run is still queued.
		if (drawableCount >= 5) {
			removeCallbacks(addDrawableTask);
			return;
		}
		AirshipDrawable mAirshipDrawable = new AirshipDrawable();
        // With drawableCount 1, 2, 3 and 4 the test sees 2, 3, 4 and 5, so only the third airship
        // overall gets centre Y 60 and the others get 110.
        if ((drawableCount + 1) % 3 == 0) {
            mAirshipDrawable.setCenterY(60);
        } else {
            mAirshipDrawable.setCenterY(110);
        }

		pendingDrawables.add(mAirshipDrawable);
		// Before the first layout the size is 0; onSizeChanged fits the airship later through
		// fitDrawables, since it is also in drawables.
		if (width != 0 && height != 0) {
			fitPendingDrawables(width, height);
		}
		addDrawable(mAirshipDrawable);
		drawableCount++;

		// Reposting stops once the fifth airship is in, so the chain ends on its own.
		if (drawableCount < 5) {
			postDelayed(addDrawableTask, 968);
		}
	}

	private void readAttributes(Context context, AttributeSet attributes, int defStyleAttr, int defStyleRest) {
		minWidth = 6;
		maxWidth = 48;
		minHeight = 6;
		maxHeight = 48;
		density = getResources().getDisplayMetrics().density;

		// Indices 0 to 4 below read this styleable array in order; defStyleRest supplies values
		// that neither attrs nor the theme attribute set.
		TypedArray typedArray = context.obtainStyledAttributes(attributes,
				com.calderel.cleanboost.Styleable.LoadingViewAirship, defStyleAttr, defStyleRest);
		minWidth = typedArray.getDimensionPixelSize(
				0,
				minWidth);
		maxWidth = typedArray.getDimensionPixelSize(
				1,
				maxWidth);
		minHeight = typedArray.getDimensionPixelSize(
				2,
				minHeight);
		maxHeight = typedArray.getDimensionPixelSize(
				3,
				maxHeight);

		tintColor = typedArray.getColor(
				4, -1);

		// The TypedArray is pooled by the framework and must be recycled after reading.
		typedArray.recycle();

		// Building the scene here makes construction the first initScene call, so hideCount is 1
		// afterwards.
		initScene();
	}

	private void initScene() {
		hideCount++;

		if(hideCount > 2){
			LogUtil.info("LoadingViewAirship", "initIndicators enter setVisibility");
			removeTasks();
			setVisibility(GONE);
			return;
		}

		// Every build, including the first, queues timeoutTask 5 s ahead; removeTasks cancels it.
		postDelayed(timeoutTask, 5000);

		drawn = false;

		AnimatedDrawable mArcDrawable;
		AnimatedDrawable cloudDrawable;
		AnimatedDrawable mAnimatedDrawable;


		/**
		 * 将老古董给清理走
		 * */
		if (drawables != null && drawables.size() > 0) {
			// Old drawables are dropped and the airship count restarts, so a rebuilt scene begins
			// again with one airship.
			drawables.clear();
			drawableCount = 0;
			removeCallbacks(addDrawableTask);
		}

		if (drawables == null) {
			drawables = new ArrayList();
		}

		// Shrinks as density grows: at density 2, val is 2, so a cloud bitmap 100 wide gets offset
		// 672 - 200 = 472.
		float val = 4f / density;

		/**
		 * 第一步：绘制飞机
		 */
		AirshipDrawable mAirshipDrawable = new AirshipDrawable();

		mAirshipDrawable.setCenterY(110);
		mAirshipDrawable.setAlpha(100);

		addDrawable(mAirshipDrawable);

		drawableCount++;

		// Queued with the same 968 ms delay that addAirship uses when it reposts.
		postDelayed(addDrawableTask, 968);

		/**
		 * 第二步：绘制大云朵
		 */
		cloudDrawable = new CloudDrawable();

		Bitmap bmCloudDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.loading_big_cloud);

		((CloudDrawable)cloudDrawable).setBitmap(bmCloudDrawable);
		((CloudDrawable)cloudDrawable).setOffsetX(672 - (val * bmCloudDrawable.getWidth()));
		// Both clouds start at alpha 0, while the shine layer starts fully opaque.
		cloudDrawable.setAlpha(0);
		addDrawable(cloudDrawable);

		/**
		 * 第三步：绘制 loading_airship 图片
		 */
		mAnimatedDrawable = new ShineDrawable();
		((ShineDrawable)mAnimatedDrawable).setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.loading_airship));

		mAnimatedDrawable.setAlpha(255);

		addDrawable(mAnimatedDrawable);

		/**
		 * 第四步：绘制小云朵
		 */
		mArcDrawable = new LoadingDrawable();
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loading_small_cloud);
		((LoadingDrawable)mArcDrawable).setBitmap(bitmap);
		((LoadingDrawable)mArcDrawable).setOffsetX(672 - (val * bitmap.getWidth()));

		mArcDrawable.setAlpha(0);

		addDrawable(mArcDrawable);

		// A scene rebuilt after layout is fitted now; the first scene waits for onSizeChanged.
		if (width != 0 && height != 0) {
			fitDrawables(width, height);
		}

	}
	
	public void addDrawable(AnimatedDrawable drawable) {
		setTintColor(tintColor);
		drawable.setSize(density);

		// Order of addition is draw order, so later drawables paint over earlier ones.
		drawables.add(drawable);
		hasNewDrawable = true;

		if (drawable != null) {
			// The callback routes each drawable's invalidateSelf to invalidateDrawable here, which
			// accepts it through verifyDrawable.
			drawable.setCallback(this);
		}

		// postInvalidate rather than invalidate, so this also works when called off the UI thread.
		postInvalidate();
	}

	public void setTintColor(int color) {
		tintColor = color;
	}




	@Override
	protected boolean verifyDrawable(Drawable who) {
		// Matches by identity against drawables; anything else falls back to View's own check,
		// which covers the background.
		int i = 0;
		for (int count = drawables.size(); i < count; i++) {
			AnimatedDrawable drawable = (AnimatedDrawable) drawables
					.get(i);

			if (who == drawable) {
				return true;
			}
		}

		return super.verifyDrawable(who);
	}

	void invalidateIfVisible() {
		if (getVisibility() == View.VISIBLE) {
			postInvalidate();
		}
	}

	void stopDrawables() {
		// Only Animatable entries are stopped; the others are skipped.
		int size = drawables.size();

		for (int i = 0; i < size; i++) {
			AnimatedDrawable mDrawable = (AnimatedDrawable) drawables
					.get(i);

			if (!(mDrawable instanceof Animatable)) {
				continue;
			}

			mDrawable.stop();
		}
		// The next draw, once the view shows again, starts them again.
		drawn = false;
		postInvalidate();
	}

	@Override
	public void setVisibility(int visibility) {
		// A call with the current visibility does nothing, including the hide bookkeeping below.
		if (getVisibility() != visibility) {
			super.setVisibility(visibility);

			if (visibility == GONE || visibility == INVISIBLE) {
				stopDrawables();
				Log.i("LoadingViewAirship", "enter setVisibility");
				removeTasks();

				// Set to 2 so the next initScene, for example from reset, raises it to 3 and hides
				// the view rather than rebuilding it.
				hideCount = 2;

			} else {
				invalidateIfVisible();
			}
		}
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);

		// Also fires when an ancestor's visibility changes; showing only invalidates, and the next
		// draw restarts animations because stopDrawables cleared drawn.
		if (visibility == GONE || visibility == INVISIBLE) {
			Log.i("LoadingViewAirship", "enter onVisibilityChanged");
			stopDrawables();
		} else {
			invalidateIfVisible();
		}
	}
	@Override
	public void invalidateDrawable(Drawable drawable) {
		if (verifyDrawable(drawable)) {
			// Only the drawable's own bounds are redrawn, shifted by scroll and padding as in
			// drawDrawables: paddingLeft 10, scroll 0 and bounds left 5 invalidate from x 15.
			Rect r = drawable.getBounds();
			int scrollX = getScrollX() + getPaddingLeft();
			int scrollY = getScrollY() + getPaddingTop();

			invalidate(scrollX + r.left, scrollY + r.top, scrollX + r.right, scrollY + r.bottom);
		} else {
			super.invalidateDrawable(drawable);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		width = w;
		height = h;
		fitDrawables(w, h);

	}
	/**
	 * Same aspect-fit rule as fitDrawables, applied only to airships not yet drawn.
	 */
	private void fitPendingDrawables(int width, int height) {
		int drawableWidth = width - (getPaddingRight()
				+ getPaddingLeft());
		int drawableHeight = height - (getPaddingTop() + getPaddingBottom());

		int left = 0;
		int top = 0;
		int right = drawableWidth;
		int bottom = drawableHeight;

		int dCount = pendingDrawables.size();

		for (int index = 0; index < dCount; index++) {
			AnimatedDrawable drawable = (AnimatedDrawable) pendingDrawables
					.get(index);

			if (drawable != null) {
				// Each drawable is fitted from the whole area, not from the previous one's bounds.
				left = 0;
				top = 0;
				right = drawableWidth;
				bottom = drawableHeight;
				int intrinsicWidth = drawable.getIntrinsicWidth();
				int intrisincHeight = drawable.getIntrinsicHeight();
				float intrinsicARotation = (float) intrinsicWidth
						/ intrisincHeight;
				float drawableARotation = (float) drawableWidth
						/ drawableHeight;
				if (intrinsicARotation != drawableARotation) {
					if (drawableARotation > intrinsicARotation) {
						int w = (int) (drawableHeight * intrinsicARotation);

						left = (drawableWidth - w) / 2;
						right = left + w;
					} else {
						float s = 1.0f / intrinsicARotation;
						int h = (int) (drawableWidth * s);

						top = (drawableHeight - h) / 2;
						bottom = top + h;
					}
				}

				drawable.setBounds(left, top, right, bottom);
			}
		}
	}
	/**
	 * Centres each drawable at its own aspect ratio. For example, a 400x200 area with a 100x100
	 * drawable has area ratio 2 above 1, so w = 200, left = 100, right = 300 at full height; a
	 * 200x400 area gives h = 200 and top = 100 instead.
	 */
	private void fitDrawables(int width, int height) {
		int drawableWidth = width - (getPaddingRight()
				+ getPaddingLeft());
		// The fit area is the view size minus padding; drawDrawables translates by the left and
		// top padding to match.
		int drawableHeight = height - (getPaddingTop() + getPaddingBottom());

		int left = 0;
		int top = 0;
		int right = drawableWidth;
		int bottom = drawableHeight;

		int dCount = drawables.size();

		for (int index = 0; index < dCount; index++) {
			AnimatedDrawable drawable = (AnimatedDrawable) drawables
					.get(index);

			if (drawable != null) {
				// Each drawable is fitted from the whole area, not from the previous one's bounds.
				left = 0;
				top = 0;
				right = drawableWidth;
				bottom = drawableHeight;
				int intrinsicWidth = drawable.getIntrinsicWidth();
				int intrisincHeight = drawable.getIntrinsicHeight();
				float intrinsicARotation = (float) intrinsicWidth
						/ intrisincHeight;
				float drawableARotation = (float) drawableWidth
						/ drawableHeight;
				// Exact float comparison; a drawable whose ratio equals the area's keeps the full
				// area.
				if (intrinsicARotation != drawableARotation) {
					if (drawableARotation > intrinsicARotation) {
						int w = (int) (drawableHeight * intrinsicARotation);

						left = (drawableWidth - w) / 2;
						right = left + w;
					} else {
						float s = 1.0f / intrinsicARotation;
						int h = (int) (drawableWidth * s);

						top = (drawableHeight - h) / 2;
						bottom = top + h;
					}
				}

				drawable.setBounds(left, top, right, bottom);
			}
		}
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		drawDrawables(canvas);
	}

	void drawDrawables(Canvas canvas) {
		int drawCount = drawables.size();
		for (int index = 0; index < drawCount; index++) {
			Drawable drawable = (Drawable) drawables.get(index);
			// Saving and restoring around each translate keeps the padding offset from adding up
			// across drawables.
			int count = canvas.save();
			canvas.translate(getPaddingLeft(),getPaddingTop());
			drawable.draw(canvas);

			canvas.restoreToCount(count);


		}

		//下面的代码是原生动画如果没有执行就跟踪执行
		if(!drawn){
			// Every entry is cast to Animatable here, so each drawable added must implement it.
			int size = drawables.size();
			for (int index = 0; index < size; index++) {
				Animatable drawable = (Animatable) drawables
						.get(index);

				if (!drawable.isRunning()) {
					drawable.start();
				}
			}
			drawn = true;
		}
		//启动单个新加入的飞机的动画
		if(hasNewDrawable){
			if(pendingDrawables.size() == 1){
				Animatable drawable = (Animatable) pendingDrawables.get(0);
				if(!drawable.isRunning()){
					drawable.start();
				}
			}
			hasNewDrawable = false;
			pendingDrawables.clear();
		}
	}


	
	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each drawable's intrinsic size is clamped to the min..max range, padded, then resolved
		// against the specs, and the largest result wins; intrinsic width 100 with maxWidth 48 and
		// padding 2+2 gives 52 before resolving. With no drawables, the view measures 0x0.
		int dCount = drawables.size();
		
		int dWidth = 0;
		int dHeight = 0;

		int width = 0;
		int height = 0;

		for (int i = 0; i < dCount; i++) {
			AnimatedDrawable drawable = (AnimatedDrawable) drawables
					.get(i);

			if (drawable != null) {
				int drawableIntrinsicWidth = drawable.getIntrinsicWidth();
				int drawableIntrsicHeight = drawable.getIntrinsicHeight();

				dWidth = Math.max(minWidth,
						Math.min(maxWidth, drawableIntrinsicWidth));
				dHeight = Math.max(minHeight, Math.min(maxHeight,
						drawableIntrsicHeight));
			}

			updateDrawableState();

			dWidth += getPaddingLeft() + getPaddingRight();
			dHeight += getPaddingTop() + getPaddingBottom();

			width = Math
					.max(width,
							View.resolveSizeAndState(dWidth, widthMeasureSpec, 0));
			height = Math.max(height,
					View.resolveSizeAndState(dHeight, heightMeasureSpec, 0));
		}

		setMeasuredDimension(width, height);
	}
	
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();

		updateDrawableState();
	}
	
	private void updateDrawableState() {
		// Pushes the view's current state set to every stateful drawable, so their state-dependent
		// looks follow the view.
		int[] state = getDrawableState();

		int count = drawables.size();

		for (int i = 0; i < count; i++) {
			AnimatedDrawable drawable = (AnimatedDrawable) drawables
					.get(i);

			if (drawable != null && drawable.isStateful()) {
				drawable.setState(state);
			}
		}
	}

	/**
	 * Marked for API 21, where this callback and Drawable.setHotspot exist.
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void drawableHotspotChanged(float x, float y) {
		super.drawableHotspotChanged(x, y);

		int dCount = drawables.size();

		for (int i = 0; i < dCount; i++) {
			AnimatedDrawable drawable = (AnimatedDrawable) drawables
					.get(i);
			if (drawable != null) {
				drawable.setHotspot(x, y);
			}
		}
	}


	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// After reattaching, the next draw restarts the animations stopped on detach, because
		// drawn was reset.
		invalidateIfVisible();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drawables are stopped before super and tasks removed after it, so neither animations nor
		// queued runnables keep running once detached.
		stopDrawables();


		super.onDetachedFromWindow();


		removeTasks();
	}

	/**
	 * Cancels all four runnables; called on hide, on detach and on the hide path of initScene.
	 */
	private void removeTasks() {
		removeCallbacks(resetTask);
		removeCallbacks(animateTask);
		removeCallbacks(addDrawableTask);
		removeCallbacks(timeoutTask);
	}
}
