/*
 * Handles the end of the file scan: it merges any results into the activity's files list, sets
 * uselessPkgDone, and swaps the waiting wheels of the package, download and large-file rows for
 * their checkboxes. The finishing step (progress at 100, fileScanPending cleared, showDelayed)
 * runs only if CacheScanFinishTask has already set systemCacheDone.
 */
package com.calderel.cleanboost.junkfilemanager.ui;

import android.view.View;

import com.calderel.cleanboost.data.AppPreferences;
import com.calderel.cleanboost.util.LogUtil;

import java.util.ArrayList;

class FileScanFinishTask implements Runnable
{
    final JunkCleanActivity activity;
    final ArrayList scanResults;

    FileScanFinishTask(JunkCleanActivity junkCleanActivity, ArrayList scanResults)
    {
        activity = junkCleanActivity;
        this.scanResults = scanResults;
    }

    public void run()
    {
        if (scanResults != null && scanResults.size() > 0)
        {
        	activity.files.addAll(scanResults);
        }
        // Set before the check below so that a later CacheScanFinishTask sees this scan as
        // finished.
        activity.uselessPkgDone = true;
        activity.pkgCheckbox.setVisibility(View.VISIBLE);
        activity.downloadCheckbox.setVisibility(View.VISIBLE);
        activity.largeFileCheckbox.setVisibility(View.VISIBLE);
        activity.pkgWaitingWheel.setVisibility(View.GONE);
        activity.downloadWaitingWheel.setVisibility(View.GONE);
        activity.largeFileWaitingWheel.setVisibility(View.GONE);
        if (activity.cancelRequested)
        {
            if (activity.systemCacheDone)
            {
                activity.progressBar.setProgress(100);
                activity.fileScanPending = false;
                LogUtil.log("test", "----initCleanResultData file click stop");
                activity.showDelayed();
            }
        } else
        if (activity.systemCacheDone)
        {
            activity.progressBar.setProgress(100);
            activity.fileScanPending = false;
            LogUtil.log("test", "----initCleanResultData file end");
            // Saved only when no cancel was requested; the value is the milliseconds since
            // scanStartTime.
            AppPreferences.setLastScanCostTime(activity.context, System.currentTimeMillis() - activity.scanStartTime);
            activity.showDelayed();
        }
    }
}
