package com.calderel.cleanboost.taskmanager;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Ends the grow animation of the memory view: from then on each change of the ticked rows
 * updates the selected size, and TaskHandler leaves the view alone.
 */
class ScaleUpListener extends AnimatorListenerAdapter {
    final TaskList taskList;

    ScaleUpListener(TaskList taskList) {
        this.taskList = taskList;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        taskList.pendingRefresh = true;
        taskList.refreshIfPending();
    }
}
