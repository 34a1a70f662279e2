package com.calderel.cleanboost.phoneaccelerate;

import android.os.Handler;
import android.os.Message;

import com.calderel.cleanboost.util.LogUtil;

import java.lang.ref.WeakReference;

/**
 * Holds the activity weakly, so queued messages do not keep a closed screen in memory. Messages
 * that arrive once the activity is gone or not alive are dropped.
 */
class ActivityHandler extends Handler {
    WeakReference activityRef;

    ActivityHandler(SystemOptimizationActivity activity) {
        activityRef = new WeakReference(activity);
    }

    public void handleMessage(Message msg) {
        SystemOptimizationActivity activity = (SystemOptimizationActivity) activityRef.get();
        super.handleMessage(msg);

        if (activity == null || !activity.isAlive) {
            return;
        }

        switch (msg.what) {
            // cache check complete
            case 3:
                LogUtil.log("SystemOptimizationActivity", "CacheManager.CHECK_CACHE_COMPLETE");
                activity.gettingCache = false;

                // The scan size arrives in obj. Texts are refreshed only when no run is in
                // flight, because a run's own rescan ends in onCleanupFinished().
                activity.cacheSize = (Long) msg.obj;
                LogUtil.log("SystemOptimizationActivity", "cacheSize = " + activity.cacheSize);
                if (!activity.finished) {
                    activity.showResult();
                }
                System.gc();
                break;
            // one app killed
            case 2:
                // Maps kill progress onto 0 to 80. For example, 3 of 10 apps gives 24. arg2 is at
                // least 1 here, because a message is sent only once per listed app.
                activity.progressBar.setProgress(msg.arg1 * 80 / msg.arg2);
                break;
            default:
                break;
        }
    }
}
