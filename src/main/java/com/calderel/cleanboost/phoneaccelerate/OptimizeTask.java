/*
 * Runs one optimization pass off the main thread for SystemOptimizationActivity and writes the
 * outcome straight into that activity's fields and views. onPreExecute shows which parts are being
 * worked on; runCleanup kills killable apps, measures the memory gained, asks the system to free
 * storage and then rescans the cache; onCleanupFinished turns those measurements into result texts
 * and a performance score. The task shares progressBar, killedCount, cacheSize, gettingCache, the
 * percent fields and the finished flag with the activity, which set finished before starting it.
 */
package com.calderel.cleanboost.phoneaccelerate;

import android.view.View;

import com.calderel.cleanboost.R;
import com.calderel.cleanboost.common.CommonHelper;
import com.calderel.cleanboost.phoneaccelerate.sysclean.SizeFormatter;
import com.calderel.cleanboost.taskmanager.DialogActivity;
import com.calderel.cleanboost.util.AsyncTask;
import com.calderel.cleanboost.util.NQSPFManager;
import com.calderel.cleanboost.util.LogUtil;
import com.netqin.system.MemoryInfo;

class OptimizeTask extends AsyncTask {

    /**
     * Memory gained by the kills, on the same 1024*1024 scale as activity.totalMemory; runCleanup
     * never leaves it below 1.
     */
    private long cleanedSize = 0;
    private long memoryBefore = 0;
    private long memoryAfter = 0;
    /**
     * Both counts are taken once in the constructor, on the thread that creates the task and
     * before any app is killed; onPreExecute uses them to pick its layout.
     */
    private int appCount;
    private int killableAppCount;
    /**
     * Cache size as it stood before this run freed storage, kept because the rescan at the end of
     * runCleanup overwrites activity.cacheSize.
     */
    private long previousCacheSize;

    final SystemOptimizationActivity activity;

    OptimizeTask(SystemOptimizationActivity activity) {
        this.activity = activity;
        appCount = CommonHelper.getRunningTasks(activity.appContext).size();
        killableAppCount = CommonHelper.getKillableTasks(activity.appContext).size();
    }

    @Override
    protected void onPostExecute(Object result) {
        onCleanupFinished((Void) result);
    }

    @Override
    protected void onPreExecute() {
        activity.optimizationTitle.setVisibility(View.VISIBLE);
        // Loading bars mark the parts about to be worked on and status icons the parts with
        // nothing to do: bar 1 and icon 1 for memory, bar 2 and icon 2 for cache. optimize()
        // returns before starting the task when its own counts find no cache and no killable app,
        // so no branch covers that pair.
        if (killableAppCount > 0 && activity.cacheSize != 0) {
            activity.statusIcon1.setVisibility(View.GONE);
            activity.statusIcon2.setVisibility(View.GONE);
            activity.loadingBar1.setVisibility(View.VISIBLE);
            activity.loadingBar2.setVisibility(View.VISIBLE);
            activity.optimizationTitle.setText(activity
                    .getString(R.string.speed_system_optimization_state));
            activity.descriptionText.setVisibility(View.GONE);
            activity.memoryText.setText(activity
                    .getString(R.string.speed_phone_cleaning_memory));
            activity.cacheText.setText(activity
                    .getString(R.string.speed_phone_cleaning_cache));
        } else if (killableAppCount == 0 && activity.cacheSize != 0) {
            activity.statusIcon1.setVisibility(View.VISIBLE);
            activity.statusIcon2.setVisibility(View.GONE);
            activity.loadingBar1.setVisibility(View.GONE);
            activity.loadingBar2.setVisibility(View.VISIBLE);
            activity.optimizationTitle.setText(activity
                    .getString(R.string.speed_system_optimization_state));
            activity.descriptionText.setVisibility(View.GONE);
            activity.memoryText
                    .setText(activity
                            .getString(R.string.check_system_cache_security_text_one_key));
            activity.cacheText.setText(activity
                    .getString(R.string.speed_phone_cleaning_cache));
        } else if (appCount <= 1 && activity.cacheSize != 0) {
            activity.statusIcon1.setVisibility(View.VISIBLE);
            activity.statusIcon2.setVisibility(View.GONE);
            activity.loadingBar1.setVisibility(View.GONE);
            activity.loadingBar2.setVisibility(View.VISIBLE);
            activity.optimizationTitle.setText(activity
                    .getString(R.string.speed_system_optimization_state));
            activity.descriptionText.setVisibility(View.GONE);
            activity.memoryText.setText(activity
                    .getString(R.string.speed_memory_good));
            activity.cacheText.setText(activity
                    .getString(R.string.speed_phone_cleaning_cache));
        } else if (killableAppCount > 0 && activity.cacheSize == 0) {
            activity.statusIcon1.setVisibility(View.GONE);
            activity.statusIcon2.setVisibility(View.VISIBLE);
            activity.loadingBar1.setVisibility(View.VISIBLE);
            activity.loadingBar2.setVisibility(View.GONE);
            activity.optimizationTitle.setText(activity
                    .getString(R.string.speed_system_optimization_state));
            activity.descriptionText.setVisibility(View.GONE);
            activity.memoryText.setText(activity
                    .getString(R.string.speed_phone_cleaning_memory));
            activity.cacheText.setText(activity
                    .getString(R.string.speed_phone_cache_no));
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return runCleanup((Void[]) params);
    }

    protected Void runCleanup(Void... params) {
        memoryBefore = 0;
        memoryBefore = MemoryInfo.getAvailableMemory(activity.appContext);
        // killOneKeyApps posts one progress message per app, which the handler scales into 0..80;
        // for example the 3rd of 5 apps gives 3*80/5 = 48. The bar is then set to 80 once all
        // kills are done.
        activity.killedCount = activity.killOneKeyApps(activity.appContext);
        activity.progressBar.setProgress(80);
        try {
            // The second memory reading is taken one second after the kills.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        memoryAfter = 0;
        memoryAfter = MemoryInfo.getAvailableMemory(activity.appContext);
        cleanedSize = 0;
        // A zero or negative difference, such as when memory use grows during the pause, is
        // reported as 1. For example a gain of 125829120 gives 125829120 / 1048576 = 120.
        cleanedSize = (memoryAfter - memoryBefore) / (1024 * 1024);
        if (cleanedSize <= 0) {
            cleanedSize = 1;
        }

        previousCacheSize = activity.cacheSize;

        LogUtil.log("Optimize", "mPreviousCacheSize =" + previousCacheSize);
        activity.freeStorageSpace();
        // 标记系统加速清理完成，将状态保留在preference里面
        NQSPFManager.getInstance(activity.appContext).netQinPrefs.putBoolean(
                NQSPFManager.EnumNetQin.isCheckKillApp, true);

        // Stamping dialogTimestamp makes optimize() and showResult() treat the next 10000 ms as
        // already optimized.
        DialogActivity.dialogTimestamp = System.currentTimeMillis();
        // gettingCache is set before scanCache so the wait loop below cannot see a stale false;
        // the handler clears it on the main thread when the scan completes, and because the field
        // is volatile the loop sees that change and exits. Interrupts are ignored and the loop
        // keeps polling every 50 ms.
        activity.gettingCache = true;
        activity.cacheManager.scanCache(false);

        while (activity.gettingCache) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // ignore
            }
        }
        activity.progressBar.setProgress(100);
        return null;
    }

    protected void onCleanupFinished(Void v) {
        String killResult = "";

        // killedCount equals the size of the killable list read in killOneKeyApps, so zero means
        // there was nothing to kill.
        if (activity.killedCount == 0) {
            // 没有Kill App.
            killResult = activity
                    .getString(R.string.check_system_cache_security_text_one_key);
        } else {
            killResult = activity.getString(R.string.more_one_kill_result,
                    activity.killedCount, cleanedSize);
        }

        activity.statusIcon1.setVisibility(View.VISIBLE);
        activity.statusIcon2.setVisibility(View.VISIBLE);
        activity.loadingBar1.setVisibility(View.GONE);
        activity.loadingBar2.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.GONE);
        activity.memoryText.setText(killResult);
        LogUtil.log("Optimize", "mPhoneAccelerateText.setText(killResult)");
        activity.descriptionText.setVisibility(View.GONE);

        // Share of total memory that was freed, truncated to an integer and floored at 1; for
        // example 120 of 3000 gives 4, and 10 of 3000 gives 0, which is raised to 1.
        activity.memoryPercent = (int) (cleanedSize * 100 * 1.0 / activity.totalMemory);
        if (activity.memoryPercent <= 0) {
            activity.memoryPercent = 1;
        }

        String cacheClearResult = "";
        LogUtil.log("SystemOptimizationActivity", "onPostExecute cacheSize = "
                + previousCacheSize);
        // When no cache was found, cachePercent keeps the value it already holds, which is 0 on a
        // new activity and is then raised to 10 by the clamp below.
        if (previousCacheSize != 0) {
            // The percentage is truncated to an integer and then multiplied by 10, so it moves in
            // steps of 10. A cache that is small next to total storage gives 0, which is raised to
            // 10 below. The product is taken in long, so large caches do not overflow.
            activity.cachePercent = (int) ((long) previousCacheSize * 100
                    / MemoryInfo.getTotalStorage()) * 10;
            cacheClearResult = activity.getString(
                    R.string.speed_phone_cache_clear_finsh,
                    SizeFormatter.formatSize(previousCacheSize));
            activity.cacheText.setText(cacheClearResult);
        } else {
            activity.cacheText
                    .setText(activity.getString(R.string.speed_phone_cache_no));
        }

        if (activity.cachePercent < 10) {
            activity.cachePercent = 10;
        } else if (activity.cachePercent > 100) {
            activity.cachePercent = 100;
        }

        // The score is the memory share plus the clamped cache share, for example 4 + 10 = 14.
        activity.performanceScore = activity.memoryPercent
                + activity.cachePercent;

        String performance = activity.getString(
                R.string.speed_phone_performance, activity.performanceScore);
        activity.optimizationTitle.setVisibility(View.VISIBLE);
        activity.optimizationTitle.setText(performance);

        LogUtil.log("Optimize", "mSystemOptimizationtitle.setText(performance)");
        // Clearing finished ends the run: optimize() can start another, onResume rescans again,
        // the back key works again, and the rows and back view that optimize() disabled are
        // enabled.
        activity.finished = false;
        activity.memoryLayout.setEnabled(true);
        activity.cacheLayout.setEnabled(true);
        activity.goBackView.setEnabled(true);
    }
}
