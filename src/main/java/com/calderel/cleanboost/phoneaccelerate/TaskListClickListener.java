/*
 * Opens the task list screen when the memory row is tapped, building its intent with
 * TaskList.createIntent from the application context and starting it from the activity.
 */
package com.calderel.cleanboost.phoneaccelerate;

import android.content.Intent;
import android.view.View;

import com.calderel.cleanboost.taskmanager.TaskList;

class TaskListClickListener implements View.OnClickListener {

    final SystemOptimizationActivity activity;

    TaskListClickListener(SystemOptimizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@SuppressWarnings("unused") View v) {
        Intent intent = TaskList.createIntent(activity.appContext);
        activity.startActivity(intent);
    }
}
