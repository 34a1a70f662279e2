/*
 * Forwards each selection change to TaskList.refreshIfPending, the same call TaskItemClickListener
 * makes after toggling a task.
 */
package com.calderel.cleanboost.taskmanager;

class TaskCallbackAdapter implements OnSelectionChangedListener {
    final TaskList taskList;

    TaskCallbackAdapter(TaskList taskList) {
        this.taskList = taskList;
    }

    @Override
    public void onSelectionChanged() {
        this.taskList.refreshIfPending();
    }
}
