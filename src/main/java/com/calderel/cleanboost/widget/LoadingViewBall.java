/*
 * Runs a looping two-image bounce. In the out leg the shape image moves up by ballHeight while the
 * indicator image moves down by the same amount and fades out. The in leg brings both back. Each
 * leg lasts 500 ms. animateOut and animateIn start each other through OutAnimationListener and
 * InAnimationListener, and keep doing so until stopLoading sets a cancel flag and strips the
 * listeners. scheduleLoad posts loadRunnable after a delay: 900 ms from init and 200 ms from
 * setVisibility(VISIBLE). Detaching the view or hiding it calls stopLoading.
 */
package com.calderel.cleanboost.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calderel.cleanboost.R;
import com.calderel.cleanboost.util.LogUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.Iterator;

public class LoadingViewBall extends FrameLayout {
    /**
     * Shared by every instance. It starts at 200, and init overwrites it with 36 dp in pixels, so
     * the last view to inflate sets the travel for all of them.
     */
    private static float ballHeight;
    /**
     * Shared factor for the decelerating out leg and the accelerating in leg.
     */
    private static float interpolatorFactor;
    private ImageView shapeView;
    private ImageView indicationView;
    /**
     * Both sets are rebuilt on every leg. The listeners read these fields to unhook themselves,
     * and stopLoading cancels whatever set they hold.
     */
    AnimatorSet outAnimator;
    AnimatorSet inAnimator;
    /**
     * Set only by stopLoading, when it cancels a running set, and cleared by scheduleLoad. If
     * either flag is true, the listeners stop chaining.
     */
    private boolean outCancelled;
    private boolean inCancelled;
    /**
     * Guards init, which can be reached from both the one-argument constructor and
     * onFinishInflate.
     */
    private boolean inflated;
    private Runnable loadRunnable;

    static {
        ballHeight = 200.0f;
        interpolatorFactor = 1.4f;
    }

    public LoadingViewBall(final Context context) {
        super(context);
        this.outCancelled = false;
        this.inCancelled = false;
        this.inflated = false;
        this.loadRunnable = new BallStartTask(this);
        this.init();
    }

    /**
     * Does not inflate here; for views built from XML, init runs later from onFinishInflate.
     */
    public LoadingViewBall(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0);
        this.outCancelled = false;
        this.inCancelled = false;
        this.inflated = false;
        this.loadRunnable = new BallStartTask(this);
    }

    public LoadingViewBall(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.outCancelled = false;
        this.inCancelled = false;
        this.inflated = false;
        this.loadRunnable = new BallStartTask(this);
    }

    private void init() {
        if (this.inflated) {
            return;
        }
        this.inflated = true;
        // Inflated without a parent, then added with MATCH_PARENT size and centered gravity.
        final View view = LayoutInflater.from(this.getContext()).inflate(R.layout.load_view, null);
        // 36 dp rounded by dpToPx: at density 2.0 this gives 72 px of travel.
        LoadingViewBall.ballHeight = this.dpToPx(36.0f);
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        this.shapeView = (ImageView)view.findViewById(R.id.shapeLoadingView);
        this.indicationView = (ImageView)view.findViewById(R.id.indication);
        this.addView(view, layoutParams);
        this.scheduleLoad(900L);
    }

    /**
     * Adds 0.5 before the int cast so positive results round to nearest: 11 dp at density 1.33 is
     * 14.63, stored as 15.
     */
    public int dpToPx(final float dp) {
        return (int)(dp * this.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LogUtil.log("LoadingViewBall", "onFinishInflate: enter");
        this.init();
    }

    /**
     * Returns early while inAnimator is running; no flag is cleared and nothing is posted in that
     * case.
     */
    private void scheduleLoad(final long delayMillis) {
        if (this.inAnimator != null && this.inAnimator.isRunning()) {
            return;
        }
        // A new start lets the listeners chain the loop again after an earlier cancel.
        this.outCancelled = false;
        this.inCancelled = false;
        // Dropping any pending post first keeps at most one start queued, so repeated calls push
        // the start back instead of stacking.
        this.removeCallbacks(this.loadRunnable);
        // A zero or negative delay posts for the next pass of the message loop.
        if (delayMillis > 0L) {
            this.postDelayed(this.loadRunnable, delayMillis);
        } else {
            this.post(this.loadRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.stopLoading();
    }

    /**
     * Cancels whichever set is running and strips the listeners from both sets and from each child
     * animator, so no listener starts another leg. It then drops any pending start. A cancel flag
     * is set only for a set that was running.
     */
    private void stopLoading() {
        LogUtil.log("dbg", "enter stopLoading: ");
        if (this.outAnimator != null) {
            if (this.outAnimator.isRunning()) {
                this.outAnimator.cancel();
                this.outCancelled = true;
            }
            this.outAnimator.removeAllListeners();
            final Iterator<Animator> iterator = this.outAnimator.getChildAnimations().iterator();
            while (iterator.hasNext()) {
                iterator.next().removeAllListeners();
            }
        }
        if (this.inAnimator != null) {
            if (this.inAnimator.isRunning()) {
                this.inAnimator.cancel();
                this.inCancelled = true;
            }
            this.inAnimator.removeAllListeners();
            final Iterator<Animator> inIterator = this.inAnimator.getChildAnimations().iterator();
            while (inIterator.hasNext()) {
                inIterator.next().removeAllListeners();
            }
        }
        this.removeCallbacks(this.loadRunnable);
    }

    @Override
    public void setVisibility(final int visibility) {
        super.setVisibility(visibility);
        // Becoming visible starts the loop after 200 ms. Any other value stops it.
        if (visibility == VISIBLE) {
            this.scheduleLoad(200L);
            return;
        }
        this.stopLoading();
    }

    /**
     * True after stopLoading cancelled either set, until scheduleLoad clears both flags.
     */
    final boolean isAnimationCancelled() {
        return this.inCancelled || this.outCancelled;
    }

    /**
     * Out leg: with ballHeight at 72 px, the shape moves 72 px up while the indicator moves 72 px
     * down and fades from 1 to 0. Both movements slow toward the end.
     */
    public void animateOut() {
        final ObjectAnimator shapeMove = ObjectAnimator.ofFloat(this.shapeView, "translationY", new float[] { 0.0f, -LoadingViewBall.ballHeight });
        final ObjectAnimator indicatorMove = ObjectAnimator.ofFloat(this.indicationView, "translationY", new float[] { 0.0f, LoadingViewBall.ballHeight });
        final ObjectAnimator indicatorFade = ObjectAnimator.ofFloat(this.indicationView, "alpha", new float[] { 1.0f, 0.0f });
        shapeMove.setDuration(500L);
        shapeMove.setInterpolator(new DecelerateInterpolator(LoadingViewBall.interpolatorFactor));
        indicatorMove.setInterpolator(new DecelerateInterpolator(LoadingViewBall.interpolatorFactor));
        indicatorMove.setDuration(500L);
        indicatorFade.setDuration(500L);
        (this.outAnimator = new AnimatorSet()).setDuration(500L);
        this.outAnimator.playTogether(new Animator[] { shapeMove, indicatorMove, indicatorFade });
        // A fresh listener for each set; it starts animateIn when this set ends.
        this.outAnimator.addListener(new OutAnimationListener(this));
        this.outAnimator.start();
    }

    /**
     * In leg: the reverse of animateOut. It returns both views to rest and the indicator to full
     * opacity, speeding up toward the end.
     */
    public void animateIn() {
        final ObjectAnimator shapeMove = ObjectAnimator.ofFloat(this.shapeView, "translationY", new float[] { -LoadingViewBall.ballHeight, 0.0f });
        final ObjectAnimator indicatorMove = ObjectAnimator.ofFloat(this.indicationView, "translationY", new float[] { LoadingViewBall.ballHeight, 0.0f });
        final ObjectAnimator indicatorFade = ObjectAnimator.ofFloat(this.indicationView, "alpha", new float[] { 0.0f, 1.0f });
        shapeMove.setDuration(500L);
        shapeMove.setInterpolator(new AccelerateInterpolator(LoadingViewBall.interpolatorFactor));
        indicatorMove.setInterpolator(new AccelerateInterpolator(LoadingViewBall.interpolatorFactor));
        indicatorMove.setDuration(500L);
        indicatorFade.setDuration(500L);
        (this.inAnimator = new AnimatorSet()).setDuration(500L);
        this.inAnimator.playTogether(new Animator[] { shapeMove, indicatorMove, indicatorFade });
        this.inAnimator.addListener(new InAnimationListener(this));
        this.inAnimator.start();
    }
}
