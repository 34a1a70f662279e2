/*
 * Lays out each non-gone child as a page as wide and tall as the layout, side by side, and moves
 * between pages by horizontal scrolling. A drag scrolls the content directly. On release, a fast
 * fling steps one page and a slow release snaps to the nearest page; both go through
 * setCurrentPage, which starts the Scroller that computeScroll advances frame by frame. The public
 * currentPage and the scroll offset are the shared state. An optional SlideListener hears page
 * changes, edge flings and each scroll step.
 */
package com.calderel.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class SlideLayout extends ViewGroup {
	/**
	 * onMeasure scrolls straight to width * currentPage, so a value written here before the next
	 * measure jumps to that page without animation.
	 */
	public int currentPage = 0;
	private Scroller scroller;
	private boolean isSnapping = false;
	private int maxFlingVelocity;
	private int touchSlop;
	private float lastTouchX;
	private float lastTouchY;
	/**
	 * 1 while the touch should go to the children. It becomes 0 when a snap was still running at
	 * ACTION_DOWN or when horizontal movement passes the touch slop, and 0 makes
	 * onInterceptTouchEvent return true.
	 */
	private int wasScrollerIdle = 1;
	/**
	 * 1 while interception is still possible for this gesture; 0 after vertical movement passes
	 * the slop, after which moves are left to the children.
	 */
	private int interceptPending = 1;
	private SlideListener listener;
	private VelocityTracker velocityTracker;

	public SlideLayout(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		scroller = new Scroller(context);
		ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
		touchSlop = viewConfiguration.getScaledTouchSlop();
		maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int index = 0, count = this.getChildCount(), childLeft = 0; index < count; index++) {
			View child = this.getChildAt(index);
			// Gone children take no slot, so page indices count only the children
			// that are not gone.
			if (child.getVisibility() != GONE) {
				// Page n starts at n * width, which is what setCurrentPage and snapToPage assume
				// when they turn a page index into a scroll offset.
				int element = getWidth();
				child.layout(childLeft, 0, childLeft + element, getHeight());
				childLeft += element;
			}
		}

	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = MeasureSpec.getSize(widthMeasureSpec);
		for (int index = 0, count = getChildCount(); index < count; index++)
			getChildAt(index).measure(widthMeasureSpec, heightMeasureSpec);

		// Keeps the scroll offset on the current page after a size change; for example, width 720
		// and page 2 give scrollX 1440.
		scrollTo(width * currentPage, 0);
	}

	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			// Each redraw calls computeScroll again, so the scroll keeps stepping until the
			// Scroller reports it is finished.
			postInvalidate();
		}
	}

	/**
	 * Returning true intercepts, which needs wasScrollerIdle to be 0.
	 */
	public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
		if (getChildCount() == 0)
			return false;

		float x = motionEvent.getX();
		float y = motionEvent.getY();

		switch (motionEvent.getAction()) {
			default:
				break;

			case MotionEvent.ACTION_DOWN:
				lastTouchX = x;
				lastTouchY = motionEvent.getY();
				// Touching down while a snap is still animating sets this to 0, so the gesture is
				// intercepted at once and onTouchEvent stops the animation.
				wasScrollerIdle = scroller.isFinished() ? 1 : 0;
				interceptPending = 1;
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				interceptPending = 1;
				break;

			case MotionEvent.ACTION_MOVE:
				// Once vertical movement has passed the slop, the rest of the gesture stays with
				// the children.
				if (interceptPending == 0) {
					return false;
				}

				// The vertical test runs first; if one move passes the slop both ways, this move
				// still returns true, but later moves return false at the check above.
				if (Math.abs(lastTouchY - y) > (float) touchSlop)
					interceptPending = 0;
				if (Math.abs(lastTouchX - x) > (float) touchSlop)
					wasScrollerIdle = 0;
				break;
		}

		return wasScrollerIdle == 0;

	}

	public boolean onTouchEvent(MotionEvent motionEvent) {
		if (getChildCount() == 0)
			return false;
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(motionEvent);
		int action = motionEvent.getAction();
		float x = motionEvent.getX();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				if (!scroller.isFinished())
					scroller.abortAnimation();
				lastTouchX = x;
				break;
			case MotionEvent.ACTION_MOVE:
				// The delta is positive when the finger moves left, which scrolls toward later
				// pages.
				int delta = (int) (lastTouchX - x);
				lastTouchX = x;
				final int scrollX = getScrollX();
				if (delta < 0) {
					if (scrollX > 0)
						scrollBy(Math.max(-scrollX, delta), 0);
					break;
				}
				if (delta > 0) {
					// The room left before the last child's right edge meets the view's right
					// edge; for example, three 720-wide pages with scrollX 1400 give 2160 - 1400 -
					// 720 = 40.
					final int availableToScroll = getChildAt(getChildCount() - 1).getRight() - scrollX - getWidth();
					if (availableToScroll > 0)
						scrollBy(Math.min(availableToScroll, delta), 0);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				final VelocityTracker tracker = velocityTracker;
				// Velocity in pixels per second, capped at the system maximum fling velocity.
				tracker.computeCurrentVelocity(1000, maxFlingVelocity);
				int velocityX = (int) tracker.getXVelocity();
				// A positive velocity means the finger moved right, so speeds over 1000 px/s go
				// back one page unless already on page 0.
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
					// A release below the speed threshold, including a fast rightward one on page
					// 0, settles on the nearest page.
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
		int width = getWidth();
		if (width > 0) {
			// Rounds to the nearest page: with width 720, scrollX 1000 gives (360 + 1000) / 720 =
			// 1 and scrollX 1100 gives 2.
			int page = (width / 2 + getScrollX()) / width;
			isSnapping = true;
			setCurrentPage(page);
		}
	}

	public void setSlideListener(SlideListener listener) {
		this.listener = listener;
	}

	public void setCurrentPage(int page) {
		int previousPage = currentPage;
		currentPage = page;
		int dx = getWidth() * page - getScrollX();
		// The duration in milliseconds equals the distance in pixels, so a 300-pixel move animates
		// for 300 ms.
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
		invalidate();
		// The listener hears the change when the animation starts, not when it ends, and only when
		// the index actually differs.
		if (listener != null && currentPage != previousPage)
			listener.onPageChanged(previousPage, currentPage);
	}

	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null)
			listener.onScrolled(l, t, oldl, oldt, getWidth());
	}
}
