/*
 * Writes the inverse of the checkbox state to the show-dialog preference, so unchecking restores
 * the dialog; the task list already clears that preference when it opens the dialog.
 */
package com.calderel.cleanboost.taskmanager;

import android.widget.CompoundButton;

import com.calderel.cleanboost.data.AppPreferences;

// Checking the box stops the root permission dialog from showing again
class RootPermissionCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final TaskList taskList;

    RootPermissionCheckListener(TaskList taskList) {
        this.taskList = taskList;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
        AppPreferences.setShowRootPermissionDialog(taskList.appContext, !flag);
    }
}
