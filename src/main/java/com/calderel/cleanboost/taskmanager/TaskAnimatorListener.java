/*
 * Chains animations for TaskList: this animation's start clears pendingRefresh, and its end
 * updates the selected size and then starts the ObjectAnimator given at construction.
 */
package com.calderel.cleanboost.taskmanager;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

class TaskAnimatorListener implements Animator.AnimatorListener {
    final ObjectAnimator animator;
    final TaskList taskList;

    TaskAnimatorListener(TaskList taskList, ObjectAnimator objectAnimator) {
        this.taskList = taskList;
        this.animator = objectAnimator;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Clearing pendingRefresh lets TaskHandler act on message 1 again, since that branch runs
        // only while pendingRefresh is false.
        this.taskList.pendingRefresh = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.taskList.updateSelectedSize();
        this.animator.start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }
}
