/*
 * Reveals the kill button; the task list posts this 600 ms after loading tasks.
 */
package com.calderel.cleanboost.taskmanager;

import android.view.View;

class ShowKillLayoutRunnable implements Runnable {
    final TaskList taskList;

    ShowKillLayoutRunnable(TaskList taskList) {
        this.taskList = taskList;
    }

    @Override
    public void run() {
        taskList.killButton.setVisibility(View.VISIBLE);
    }
}
