/*
 * Reads available memory, kills tasks, and reads again at once with no 1.5 s wait;
 * QuickToastRunnable then shows the count and freed megabytes without closing the dialog.
 */
package com.calderel.cleanboost.taskmanager;

import com.calderel.cleanboost.R;
import com.calderel.cleanboost.common.CommonHelper;
import com.netqin.system.MemoryInfo;

class QuickKillRunnable implements Runnable {
    final DialogActivity activity;

    QuickKillRunnable(DialogActivity dialogActivity) {
        this.activity = dialogActivity;
    }

    @Override
    public void run() {
        long memoryBefore = MemoryInfo.getAvailableMemory(activity.context);
        int killCount = CommonHelper.cleanTasks(activity.context);
        long memoryAfter = MemoryInfo.getAvailableMemory(activity.context);
        // Both readings are floored to MiB before subtracting, so a gain under 1 MiB can show as
        // 0, which the next check raises to 1.
        long freedMb = (memoryAfter / 1048576) - (memoryBefore / 1048576);
        if (freedMb <= 0) {
            freedMb = 1;
        }
        String resultText = activity.getString(R.string.more_one_kill_result, new Object[]{Integer.valueOf(killCount), Long.valueOf(freedMb)});
        activity.runOnUiThread(new QuickToastRunnable(this, resultText));
    }
}
