/*
 * Starts TaskList's cleanup once: finishing is checked and set first, so a second run does
 * nothing. A non-empty list goes to startCleaning, and an empty one goes straight to
 * showResultAndFinish.
 */
package com.calderel.cleanboost.taskmanager;

import java.util.ArrayList;

class StartTasksRunnable implements Runnable {
    final TaskList taskList;
    final ArrayList tasks;

    StartTasksRunnable(TaskList taskList, ArrayList tasks) {
        this.taskList = taskList;
        this.tasks = tasks;
    }

    @Override
    public void run() {
        if (!this.taskList.finishing) {
            this.taskList.finishing = true;
            if (this.tasks.size() > 0) {
                this.taskList.startCleaning(this.tasks);
            } else {
                this.taskList.showResultAndFinish();
            }
        }
    }
}
