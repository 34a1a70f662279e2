/*
 * Positive button of the root permission dialog: records that root permission is granted, then
 * runs the task list's kill flow on the items chosen before the dialog opened.
 */
package com.calderel.cleanboost.taskmanager;

import android.content.DialogInterface;

import com.calderel.cleanboost.data.AppPreferences;

import java.util.ArrayList;

class RootConfirmClickListener implements android.content.DialogInterface.OnClickListener {
    final TaskList taskList;
    final ArrayList items;

    RootConfirmClickListener(TaskList taskList, ArrayList items) {
        this.taskList = taskList;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AppPreferences.setRootPermission(taskList.appContext, true);
        taskList.killTasks(items);
    }
}
