/*
 * Acts only when the panel animation ends: it re-enables back handling and, if the activity still
 * has a handler, schedules PanelRefreshRunnable 200 ms later to release the animation.
 */
package com.calderel.cleanboost.taskmanager;

import com.nineoldandroids.animation.Animator;

class PanelAnimEndListener implements Animator.AnimatorListener {
    final ResultFinishRunnable owner;

    PanelAnimEndListener(ResultFinishRunnable resultFinishRunnable) {
        this.owner = resultFinishRunnable;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.owner.resultActivity.backEnabled = true;
        // A null handler skips only the delayed release; backEnabled is already set.
        if (this.owner.resultActivity.handler != null) {
            this.owner.resultActivity.handler.postDelayed(new PanelRefreshRunnable(this), 200L);
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }
}
