/*
 * Half of the loading ball's loop. When the in leg ends, it unhooks itself from inAnimator and
 * starts animateOut, unless a cancel flag is set.
 */
package com.calderel.cleanboost.widget;

import com.nineoldandroids.animation.Animator;

class InAnimationListener implements Animator.AnimatorListener
{
    final LoadingViewBall ball;

    InAnimationListener(final LoadingViewBall ball) {
        this.ball = ball;
    }

    public void onAnimationStart(final Animator animator) {
    }

    public void onAnimationEnd(final Animator animator) {
        this.ball.inAnimator.removeListener(this);
        // A set cancel flag ends the loop here. scheduleLoad clears both flags before a new start.
        if (!this.ball.isAnimationCancelled()) {
            this.ball.animateOut();
        }
    }

    public void onAnimationCancel(final Animator animator) {
    }

    public void onAnimationRepeat(final Animator animator) {
    }
}
