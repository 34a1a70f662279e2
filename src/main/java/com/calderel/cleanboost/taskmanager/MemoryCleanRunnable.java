/*
 * Reads available memory, kills tasks through CommonHelper.cleanTasks, waits 1.5 s, reads again,
 * and formats a count-and-megabytes message that ShowToastRunnable shows on the UI thread before
 * closing the dialog.
 */
package com.calderel.cleanboost.taskmanager;

import com.calderel.cleanboost.R;
import com.calderel.cleanboost.common.CommonHelper;
import com.netqin.system.MemoryInfo;

class MemoryCleanRunnable implements Runnable {
    final DialogActivity activity;

    MemoryCleanRunnable(DialogActivity dialogActivity) {
        this.activity = dialogActivity;
    }

    @Override
    public void run() {
        long memoryBefore = MemoryInfo.getAvailableMemory(activity.context);
        int killCount = CommonHelper.cleanTasks(activity.context);
        try {
            Thread.sleep(1500L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        long memoryAfter = MemoryInfo.getAvailableMemory(activity.context);
        // Each reading is truncated to whole MiB before subtracting: 1,572,864 bytes before and
        // 3,670,016 after give 3 − 1 = 2.
        long freedMb = (memoryAfter / 1048576) - (memoryBefore / 1048576);
        // A zero or negative difference is reported as 1, so the message never shows less than 1.
        if (freedMb <= 0) {
            freedMb = 1;
        }
        String resultText = activity.getString(R.string.more_one_kill_result, new Object[]{Integer.valueOf(killCount), Long.valueOf(freedMb)});
        activity.runOnUiThread(new ShowToastRunnable(this, resultText));
        // Stamped right after posting the toast; ShowToastRunnable stamps it again when it
        // finishes the dialog.
        DialogActivity.dialogTimestamp = System.currentTimeMillis();
    }
}
