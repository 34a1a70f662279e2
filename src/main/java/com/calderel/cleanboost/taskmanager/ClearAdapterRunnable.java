/*
 * Posted by the task list to detach its list adapter, blanking the list view.
 */
package com.calderel.cleanboost.taskmanager;

class ClearAdapterRunnable implements Runnable {
    final TaskList taskList;

    ClearAdapterRunnable(TaskList taskList) {
        this.taskList = taskList;
    }

    @Override
    public void run() {
        taskList.listView.setAdapter(null);
    }
}
