/*
 * Other half of the ball loop. When the out leg ends, it unhooks itself from outAnimator and
 * starts animateIn, unless isAnimationCancelled reports a stop.
 */
package com.calderel.cleanboost.widget;

import com.nineoldandroids.animation.Animator;

class OutAnimationListener implements Animator.AnimatorListener
{
    final LoadingViewBall ball;

    OutAnimationListener(final LoadingViewBall ball) {
        this.ball = ball;
    }

    public void onAnimationStart(final Animator animator) {
    }

    public void onAnimationEnd(final Animator animator) {
        this.ball.outAnimator.removeListener(this);
        // Stops the chain once stopLoading has set a cancel flag.
        if (!this.ball.isAnimationCancelled()) {
            this.ball.animateIn();
        }
    }

    public void onAnimationCancel(final Animator animator) {
    }

    public void onAnimationRepeat(final Animator animator) {
    }
}
