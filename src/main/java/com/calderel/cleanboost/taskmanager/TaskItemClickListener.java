/*
 * Toggles the checked state of a tapped task in TaskList's adapter, then asks TaskList to refresh
 * if pending; the app's own package is never toggled.
 */
package com.calderel.cleanboost.taskmanager;

import android.view.View;
import android.widget.AdapterView;

import com.calderel.cleanboost.util.RunningAppInfo;

class TaskItemClickListener implements AdapterView.OnItemClickListener {
    final TaskList taskList;

    TaskItemClickListener(TaskList taskList) {
        this.taskList = taskList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks that arrive before the adapter exists are ignored.
        if (this.taskList.adapter != null) {
            RunningAppInfo appInfo = this.taskList.adapter.getTaskAt(position);
            String packageName = this.taskList.getPackageName();
            // Entries whose package matches this app's own package name keep their checked state,
            // and no refresh is requested for them.
            if (!appInfo.packageName.equals(packageName)) {
                this.taskList.adapter.setTaskChecked(position, !appInfo.selected);
                this.taskList.refreshIfPending();
            }
        }
    }
}
