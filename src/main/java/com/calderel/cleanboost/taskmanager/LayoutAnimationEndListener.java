package com.calderel.cleanboost.taskmanager;

import android.view.animation.Animation;

import java.util.ArrayList;

/**
 * Called at the end of the listview disappear animation.
 */
class LayoutAnimationEndListener implements android.view.animation.Animation.AnimationListener {
    final TaskList taskList;
    final ArrayList items; // Items that are going to be cleaned.

    LayoutAnimationEndListener(TaskList taskList, ArrayList items) {
        this.taskList = taskList;
        this.items = items;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Remove the adapter to show a blank list view
        taskList.listView.setAdapter(null);
        // finishing is set before branching, so a repeated end callback starts nothing.
        if (taskList.finishing == false) {
            taskList.finishing = true;
            // An empty selection skips cleaning and goes straight to the result.
            if (items.size() > 0) {
                taskList.startCleaning(items);
            } else {
                taskList.showResultAndFinish();
            }
        }
    }
}
