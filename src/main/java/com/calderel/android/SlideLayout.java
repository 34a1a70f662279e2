package com.calderel.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager. Each visible child is one view width wide, and page n sits at scroll offset n
 * times width.
 */
public class SlideLayout extends ViewGroup {
	public int currentPage = 0;
	private Scroller scroller;
	private boolean isSnapping = false;
	private int maxFlingVelocity;
	private int touchSlop;
	private float lastTouchX;
	private float lastTouchY;
	private int wasScrollerIdle = 1;
	private int interceptPending = 1;
	private SlideListener listener;
	private VelocityTracker velocityTracker;

	public SlideLayout(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		scroller = new Scroller(context);
		ViewConfiguration viewconfiguration = ViewConfiguration.get(getContext());
		touchSlop = viewconfiguration.getScaledTouchSlop();
		maxFlingVelocity = viewconfiguration.getScaledMaximumFlingVelocity();
	}

	protected void onLayout(boolean flag, int i, int j, int k, int l) {
		for (int i1 = 0, j1 = this.getChildCount(), k1 = 0; i1 < j1; i1++) {
			View view1 = this.getChildAt(i1);
			// 8 is View.GONE. Gone children take no slot, so page indices count only the children
			// that are not gone.
			if (view1.getVisibility() != 8) {
				int element = getWidth();
				view1.layout(k1, 0, k1 + element, getHeight());
				k1 += element;
			}
		}

	}

	protected void onMeasure(int i, int j) {
		super.onMeasure(i, j);

		int l = MeasureSpec.getSize(i);
		for (int k = 0, j1 = getChildCount(); k < j1; k++)
			getChildAt(k).measure(i, j);

		// Restores the scroll offset for currentPage after a size change, e.g. page 2 at width 720
		// scrolls to 1440.
		scrollTo(l * currentPage, 0);
	}

	/**
	 * Advances the scroller one frame per call; posting an invalidate keeps frames coming until
	 * the scroller finishes.
	 */
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	/**
	 * Action codes are 0 down, 1 up, 2 move and 3 cancel. Returning true intercepts, which needs
	 * wasScrollerIdle to be 0.
	 */
	public boolean onInterceptTouchEvent(MotionEvent motionevent) {
		if (getChildCount() == 0)
			return false;

		float f = motionevent.getX();
		float f1 = motionevent.getY();

		switch (motionevent.getAction()) {
			default:
				break;

			case 0:
				lastTouchX = f;
				lastTouchY = motionevent.getY();
				// A down that lands mid-animation is intercepted at once so the pager can stop the
				// animation.
				wasScrollerIdle = scroller.isFinished() ? 1 : 0;
				interceptPending = 1;
				break;

			case 1:
			case 3:
				interceptPending = 1;
				break;

			case 2:
				if (interceptPending == 0) {
					return false;
				}

				// Vertical movement past the slop stops interception for the rest of this gesture;
				// the next down re-arms it.
				if (Math.abs(lastTouchY - f1) > (float) touchSlop)
					interceptPending = 0;
				if (Math.abs(lastTouchX - f) > (float) touchSlop)
					wasScrollerIdle = 0;
				break;
		}

		return wasScrollerIdle == 0;

	}

	public boolean onTouchEvent(MotionEvent motionevent) {
		if (getChildCount() == 0)
			return false;
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(motionevent);
		int i = motionevent.getAction();
		float f = motionevent.getX();
		switch (i) {
			case MotionEvent.ACTION_DOWN:
				if (!scroller.isFinished())
					scroller.abortAnimation();
				lastTouchX = f;
				break;
			case MotionEvent.ACTION_MOVE:
				// Positive delta means the finger moved left, scrolling toward later pages.
				int delta = (int) (lastTouchX - f);
				lastTouchX = f;
				final int scrollX = getScrollX();
				if (delta < 0) {
					// Clamped so scrolling never goes left of page 0.
					if (scrollX > 0)
						scrollBy(Math.max(-scrollX, delta), 0);
					break;
				}
				if (delta > 0) {
					// Clamped so the last child's right edge never scrolls past this view's right
					// edge.
					final int availableToScroll = getChildAt(getChildCount() - 1).getRight() - scrollX - getWidth();
					if (availableToScroll > 0)
						scrollBy(Math.min(availableToScroll, delta), 0);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				final VelocityTracker tracker = velocityTracker;
				// Velocity is in pixels per second, capped at the system maximum. A fling faster
				// than 1000 px/s moves exactly one page.
				tracker.computeCurrentVelocity(1000, maxFlingVelocity);
				int velocityX = (int) tracker.getXVelocity();
				if (velocityX > 1000 && currentPage > 0) {
					isSnapping = true;
					setCurrentPage(currentPage - 1);
				} else if (velocityX < -1000) {
					if (currentPage < getChildCount() - 1) {
						isSnapping = true;
						setCurrentPage(currentPage + 1);
					} else if (listener != null) {
						listener.onEdgeHit();
					}
				} else {
					snapToPage();
				}
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;
		}
		return true;
	}

	private void snapToPage() {
		int i = getWidth();
		if (i > 0) {
			// Rounds to the nearest page, e.g. width 720 and scrollX 400 gives (360 + 400) / 720 =
			// 1.
			int j = (i / 2 + getScrollX()) / i;
			isSnapping = true;
			setCurrentPage(j);
		}
	}

	public void setSlideListener(SlideListener listener) {
		this.listener = listener;
	}

	public void setCurrentPage(int i) {
		int j = currentPage;
		currentPage = i;
		// Animation duration in ms equals the distance in pixels, so 720 px takes 720 ms.
		int k = getWidth() * i - getScrollX();
		scroller.startScroll(getScrollX(), 0, k, 0, Math.abs(k));
		invalidate();
		// Fires only when the index actually changes, passing the old index and then the new one.
		if (listener != null && currentPage != j)
			listener.onPageChanged(j, currentPage);
	}

	protected void onScrollChanged(int i, int j, int k, int l) {
		super.onScrollChanged(i, j, k, l);
		if (listener != null)
			listener.onScrolled(i, j, k, l, getWidth());
	}
}
