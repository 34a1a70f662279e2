/*
 * Runs through runOnUiThread from MemoryCleanRunnable. It holds that thread for another 1.5 s,
 * then shows the result toast, finishes the dialog activity and stamps
 * DialogActivity.dialogTimestamp.
 */
package com.calderel.cleanboost.taskmanager;

import android.widget.Toast;

class ShowToastRunnable implements Runnable {
    final String message;
    final MemoryCleanRunnable owner;

    ShowToastRunnable(MemoryCleanRunnable memoryCleanRunnable, String message) {
        this.owner = memoryCleanRunnable;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1500L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Toast.makeText(this.owner.activity.context, this.message, 0).show();
        this.owner.activity.finish();
        DialogActivity.dialogTimestamp = System.currentTimeMillis();
    }
}
