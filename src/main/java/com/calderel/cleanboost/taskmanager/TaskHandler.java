/*
 * Handles TaskList's loading messages and ignores all of them while killing is true. what 2
 * refreshes the list once, on first load. what 1 stops the percent counter, refreshes, and plays
 * the scale animation unless a refresh is pending. what -1 swaps the list for the finished view
 * and marks completion.
 */
package com.calderel.cleanboost.taskmanager;

import android.view.View;
import android.os.Handler;
import android.os.Message;

import com.calderel.cleanboost.R;

class TaskHandler extends Handler {
    final TaskList taskList;

    /**
     * The no-argument Handler constructor binds to the creating thread's looper, so this must be
     * built on a thread that has one.
     */
    TaskHandler(TaskList taskList) {
        this.taskList = taskList;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (!this.taskList.killing) {
            // loaded blocks the first-load refresh from repeating on later what-2 messages.
            if (msg.what == 2 && !this.taskList.loaded) {
                this.taskList.adapter.notifyDataSetChanged();
                this.taskList.loaded = true;
            }
            if (msg.what == 1 && !this.taskList.pendingRefresh) {
                this.taskList.usedPercent.setStopped(true);
                this.taskList.adapter.notifyDataSetChanged();
                this.taskList.playScaleAnimation();
            }
            // -1 hides the list and shows the perfect view, the kill button and the complete text.
            if (msg.what == -1) {
                this.taskList.usedPercent.setStopped(true);
                this.taskList.findViewById(R.id.booster_perfect_view).setVisibility(View.VISIBLE);
                this.taskList.listView.setVisibility(View.GONE);
                this.taskList.killButton.setVisibility(View.VISIBLE);
                this.taskList.killText.setText(R.string.complete);
                this.taskList.completed = true;
            }
        }
    }
}
