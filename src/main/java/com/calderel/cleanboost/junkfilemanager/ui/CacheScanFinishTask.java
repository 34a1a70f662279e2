/*
 * Applies the system-cache scan's results to the shared JunkCleanActivity state, then finishes the
 * whole scan only if the file scan is done too. FileScanFinishTask does the same with the flags
 * swapped, so whichever of the two runs last sets the progress bar to 100, clears its own pending
 * flag and calls showDelayed.
 */
package com.calderel.cleanboost.junkfilemanager.ui;

import android.view.View;

import com.calderel.cleanboost.data.AppPreferences;
import com.calderel.cleanboost.util.LogUtil;

import java.util.ArrayList;

class CacheScanFinishTask implements Runnable
{
    final JunkCleanActivity activity;
    final ArrayList scanResults;

    CacheScanFinishTask(JunkCleanActivity junkCleanActivity, ArrayList scanResults)
    {
        activity = junkCleanActivity;
        this.scanResults = scanResults;
    }

    public void run()
    {
        // Null or empty results add nothing and leave cacheFiles unchanged.
        if (scanResults != null && scanResults.size() > 0)
        {
        	activity.files.addAll(scanResults);
        	activity.cacheFiles = scanResults;
        }
        // Only null, not an empty list, sets downloadDone.
        if (scanResults == null)
        {
        	activity.downloadDone = true;
        }
        activity.systemCacheDone = true;
        activity.systemCacheCheckbox.setVisibility(View.VISIBLE);
        activity.systemCacheWaitingWheel.setVisibility(View.GONE);
        if (activity.cancelRequested)
        {
            if (activity.uselessPkgDone)
            {
                activity.progressBar.setProgress(100);
                activity.cacheScanPending = false;
                LogUtil.log("test", "----initCleanResultData cache click stop");
                activity.showDelayed();
            }
        } else
        if (activity.uselessPkgDone)
        {
            activity.progressBar.setProgress(100);
            activity.cacheScanPending = false;
            LogUtil.log("test", "----initCleanResultData cache end");
            // Elapsed milliseconds: for example, a start of 10000 and a current time of 13500
            // stores 3500. A cancelled scan skips this.
            AppPreferences.setLastScanCostTime(activity.context, System.currentTimeMillis() - activity.scanStartTime);
            activity.showDelayed();
        }
    }
}
