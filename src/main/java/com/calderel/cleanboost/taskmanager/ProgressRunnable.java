/*
 * Starts TaskList's usedPercent counting toward the progress value fixed when this runnable was
 * created.
 */
package com.calderel.cleanboost.taskmanager;

class ProgressRunnable implements Runnable {
    final int progress;
    final TaskList taskList;

    ProgressRunnable(TaskList taskList, int progress) {
        this.taskList = taskList;
        this.progress = progress;
    }

    @Override
    public void run() {
        this.taskList.usedPercent.startCounting(this.progress);
    }
}
