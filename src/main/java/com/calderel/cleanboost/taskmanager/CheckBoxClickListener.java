/*
 * Copies a list row's checkbox state into its task's selected flag on each click, then calls the
 * adapter's selection listener so selection totals can be recomputed.
 */
package com.calderel.cleanboost.taskmanager;

import android.view.View;

import com.calderel.cleanboost.util.RunningAppInfo;

class CheckBoxClickListener implements android.view.View.OnClickListener {
    final TaskListAdapter adapter;
    final ViewHolder holder;
    final RunningAppInfo task;

    CheckBoxClickListener(TaskListAdapter taskadapter, ViewHolder aholder, RunningAppInfo task) {
        adapter = taskadapter;
        holder = aholder;
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        // The box has already toggled when onClick runs, so the flag follows the new state.
        if (holder.checkBox.isChecked()) {
            task.selected = true;
        } else {
            task.selected = false;
        }
        if (adapter.selectionListener != null) {
            adapter.selectionListener.onSelectionChanged();
        }
    }
}
