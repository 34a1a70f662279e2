package com.calderel.cleanboost.taskmanager;

import android.widget.CompoundButton;

import com.calderel.cleanboost.data.AppPreferences;

// Checking the box stops the root permission dialog from showing again
class RootPermissionCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final TaskList taskList;

    RootPermissionCheckListener(TaskList tasklist) {
        taskList = tasklist;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        // Unchecking writes true again, so the box can turn the dialog back on before it closes.
        AppPreferences.setShowRootPermissionDialog(taskList.appContext, !flag);
    }
}
