/*
 * Drives the phone speed-up screen: it scans app caches on each resume, shows memory and cache
 * status, and on request runs an OptimizeTask that kills killable apps and frees storage. Scan
 * results arrive through an ActivityHandler, which stores cacheSize and clears gettingCache; the
 * same handler turns per-app kill messages into progress. The finished flag is set for the length
 * of a run and gates rescans, repeat runs and the back key. A run within 10000 ms of
 * DialogActivity.dialogTimestamp counts as already done.
 */
package com.calderel.cleanboost.phoneaccelerate;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calderel.cleanboost.BaseActivity;
import com.calderel.cleanboost.R;
import com.calderel.cleanboost.common.CommonHelper;
import com.calderel.cleanboost.phoneaccelerate.sysclean.CacheManager;
import com.calderel.cleanboost.phoneaccelerate.sysclean.SizeFormatter;
import com.calderel.cleanboost.taskmanager.DialogActivity;
import com.calderel.cleanboost.util.NQSPFManager;
import com.calderel.cleanboost.util.LogUtil;
import com.calderel.cleanboost.util.NQSPFStore;
import com.calderel.cleanboost.util.RunningAppInfo;
import com.netqin.system.MemoryInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class SystemOptimizationActivity extends BaseActivity {

    ProgressBar progressBar;
    int memoryPercent;
    int cachePercent;
    int performanceScore;

    ImageView statusIcon1;
    ImageView statusIcon2;
    ProgressBar loadingBar1;
    ProgressBar loadingBar2;
    TextView memoryText;
    private TextView titleText;
    TextView cacheText;
    TextView optimizationTitle;
    int killedCount = 0;

    private LinearLayout optimizationLayout;
    RelativeLayout memoryLayout;
    RelativeLayout cacheLayout;
    TextView descriptionText;

    private RelativeLayout systemOptimizationLayout;

    /**
     * Last scanned cache size, written by the handler when a scan completes; 0 means no cache was
     * found, which changes both the texts and the branches optimize() takes.
     */
    public long cacheSize;
    CacheManager cacheManager;
    /**
     * True from the moment a scan is requested until the handler reports it complete; volatile
     * because OptimizeTask waits on it from a background thread.
     */
    volatile boolean gettingCache = false;

    /**
     * Free memory scaled by 1024*1024 from the last showResult() reading; updateDescription
     * compares it with 20% of totalMemory.
     */
    private long freeMemory;
    private int usedMemoryPercent;
    /**
     * Read once when the activity object is built, on the same 1024*1024 scale as freeMemory and
     * OptimizeTask's freed size.
     */
    long totalMemory = MemoryInfo.getTotalMemory() / (1024 * 1024);
    NQSPFStore prefStore;

    volatile boolean finished = false;

    /**
     * Created in the field initializer, so it binds to the looper of the thread constructing the
     * activity; it holds the activity only through a weak reference.
     */
    private Handler handler = new ActivityHandler(this);

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.speed_up_main);

        prefStore = NQSPFManager.getInstance(appContext).netQinPrefs;
        titleText = (TextView) findViewById(R.id.activity_name);
        titleText.setText(R.string.speed_phone_speedup);

        memoryText = (TextView) findViewById(R.id.phone_accelerate_text);
        cacheText = (TextView) findViewById(R.id.clear_cache_text);
        optimizationTitle = (TextView) findViewById(R.id.system_optimization_title);
        descriptionText = (TextView) findViewById(R.id.speed_system_optimization_text);

        systemOptimizationLayout = (RelativeLayout) findViewById(R.id.system_optimization);

        // The scanner is given handler, so its results reach ActivityHandler.
        cacheManager = new CacheManager(appContext, handler, null);

        statusIcon1 = (ImageView) findViewById(R.id.icon1);
        statusIcon2 = (ImageView) findViewById(R.id.icon2);
        loadingBar1 = (ProgressBar) findViewById(R.id.weekBar1);
        loadingBar2 = (ProgressBar) findViewById(R.id.weekBar2);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);

        goBackView = findViewById(R.id.navi_go_up);

        onEdgeHit();
    }

    /**
     * Wires the three rows: the optimization row runs optimize(), the memory row opens the task
     * list and the cache row opens the cache screen.
     */
    private void onEdgeHit() {

        optimizationLayout = (LinearLayout) findViewById(R.id.system_optimization_ly);
        optimizationLayout.setOnClickListener(new OptimizeClickListener(this));

        // 一键加速
        memoryLayout = (RelativeLayout) findViewById(R.id.phone_accelerate);
        memoryLayout.setOnClickListener(new TaskListClickListener(this));

        // 清理系统垃圾
        cacheLayout = (RelativeLayout) findViewById(R.id.clear_cache);
        cacheLayout.setOnClickListener(new CacheClickListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cacheManager != null) {
            cacheManager.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen shows detecting texts and rescans, except during a run, whose
        // own rescan is followed by onCleanupFinished setting the texts.
        if (!finished) {
            memoryText.setText(R.string.speed_phone_detection_memory);
            cacheText.setText(R.string.speed_detection_cache);
            startCacheScan();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void startCacheScan() {
        LogUtil.log("SystemOptimizationActivity", "isGettingCache=" + gettingCache);
        // The guard keeps a second scan from starting while one is pending, for example after a
        // quick pause and resume.
        if (!gettingCache) {
            gettingCache = true;
            LogUtil.log("SystemOptimizationActivity", "mCacheManager.getAppInfoList();");
            cacheManager.scanCache(false);
        }
    }

    final void optimize() {
        optimizationTitle.setVisibility(View.VISIBLE);
        if (finished) {
            return;
        }

        // Within 10000 ms of the last run, the screen is shown as already optimized without
        // running again.
        if (System.currentTimeMillis() - DialogActivity.dialogTimestamp <= 10000L) {
            optimizationTitle.setText(getString(R.string.speed_phone_good_optimization));
            descriptionText.setVisibility(View.GONE);
            memoryText.setText(getString(R.string.speed_memory_good));
            cacheText.setText(getString(R.string.speed_phone_cache_no));
            return;
        }

        // finished is set before counting so that taps and the back key are blocked from here on;
        // both early exits below clear it again.
        finished = true;
        int appCount = CommonHelper.getRunningTasks(appContext).size();
        int killableAppCount = CommonHelper.getKillableTasks(appContext).size();

        // There is nothing to do when at most one task runs and no cache was found, or when no
        // cache was found and no app is killable; in both cases only the texts change.
        if (appCount <= 1 && cacheSize == 0) {
            optimizationTitle.setText(getString(R.string.speed_phone_good_optimization));
            descriptionText.setVisibility(View.GONE);
            memoryText.setText(getString(R.string.speed_memory_good));
            cacheText.setText(getString(R.string.speed_phone_cache_no));
            finished = false; // 已经完成进程优化和缓存清理。
            return;
        } else if (cacheSize == 0 && killableAppCount == 0) {
            optimizationTitle.setText(getString(R.string.check_system_cache_security_text_one_key));
            descriptionText.setVisibility(View.GONE);
            memoryText.setText(getString(R.string.check_system_cache_security_text_one_key));
            cacheText.setText(getString(R.string.speed_phone_cache_no));
            finished = false; // 已经完成进程优化和缓存清理。
            return;
        }

        // Progress runs 0..100, reaching 80 after the kills and 100 after the rescan. The rows and
        // back view stay disabled until onCleanupFinished.
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setMax(100);
        memoryLayout.setEnabled(false);
        cacheLayout.setEnabled(false);
        goBackView.setEnabled(false);

        startCleanTask();
    }

    final void showResult() {

        // Within 10000 ms of a run: if isCheckKillApp, set by runCleanup, is true, the title reads
        // as optimized; otherwise updateDescription picks the text. Memory is shown as good either
        // way.
        if (System.currentTimeMillis() - DialogActivity.dialogTimestamp <= 10000L) {
            LogUtil.log("Optimize", " <= DialogActivity.UPDATE_REPEAT_TIME");
            if (prefStore.getBoolean(NQSPFManager.EnumNetQin.isCheckKillApp, false)) {
                LogUtil.log("Optimize", "isCheckKillApp true");
                optimizationTitle.setVisibility(View.VISIBLE);
                optimizationTitle.setText(getString(R.string.speed_phone_good_optimization));
                descriptionText.setVisibility(View.GONE);
                // 没有在后台进程了，又没有缓存可清理
            } else {

                updateDescription();
            }
            memoryText.setText(getString(R.string.speed_memory_good));
            if (cacheSize > 0) {
                cacheText.setText(String.format(
                        getString(R.string.speed_clear_rubbish_text), SizeFormatter.formatSize(cacheSize)));
            } else {
                cacheText.setText(getString(R.string.speed_phone_cache_no));
            }

        } else {
            // Past the window the run marker is cleared and memory use is measured afresh.
            LogUtil.log("Optimize", " > DialogActivity.UPDATE_REPEAT_TIME");

            // 移除那个标记
            NQSPFManager.getInstance(appContext).netQinPrefs.putBoolean(
                    NQSPFManager.EnumNetQin.isCheckKillApp, false);

            // 剩余内存
            freeMemory = MemoryInfo.getAvailableMemory(appContext) / (1024 * 1024);
            // The used share. For example, 512 MB free of 2048 MB gives 75.
            usedMemoryPercent = (int) (((totalMemory - freeMemory) / (double) totalMemory) * 100);
            LogUtil.log("SystemOptimizationActivity", "freeMemory=" + freeMemory + "totalMemory="
                    + totalMemory);

            String usedMemoryDisp = String.format(
                    getString(R.string.speed_phone_used_memory_size), CommonHelper
                            .getRunningTasks(appContext).size(), usedMemoryPercent);
            memoryText.setText(usedMemoryDisp);

            updateDescription();

            if (cacheSize > 0) {
                cacheText.setText(String.format(
                        getString(R.string.speed_clear_rubbish_text), SizeFormatter.formatSize(cacheSize)));
            } else {
                cacheText.setText(getString(R.string.speed_phone_cache_no));
            }
        }
    }

    /**
     * Shows the description and hides the title, then picks a text from free memory against 20% of
     * totalMemory and from whether cache was found. For example, with totalMemory 2048 the limit
     * is 409.6, so freeMemory 400 with no cache gives the low-memory text.
     */
    private void updateDescription() {
        descriptionText.setVisibility(View.VISIBLE);
        memoryText.setVisibility(View.VISIBLE);
        optimizationTitle.setVisibility(View.GONE);

        // Within 10000 ms of a run the first text is chosen whatever the memory; this always holds
        // when called from the recent-run branch of showResult.
        if ((freeMemory > (totalMemory * 0.2) && cacheSize == 0)
                || System.currentTimeMillis() - DialogActivity.dialogTimestamp <= 10000L) {
            descriptionText.setVisibility(View.VISIBLE);
            descriptionText.setText(R.string.speed_system_optimization_text);
        } else if (freeMemory <= (totalMemory * 0.2) && cacheSize == 0) {
            descriptionText.setVisibility(View.VISIBLE);
            descriptionText.setText(R.string.speed_phone_Memory_big);
        } else if (freeMemory > (totalMemory * 0.2) && cacheSize != 0) {
            descriptionText.setVisibility(View.VISIBLE);
            descriptionText.setText(R.string.speed_phone_found_cache);
        } else if (freeMemory <= (totalMemory * 0.2) && cacheSize != 0) {
            descriptionText.setVisibility(View.VISIBLE);
            descriptionText.setText(R.string.speed_phone_Memory_big_found_cache);
        }
    }

    private void startCleanTask() {
        OptimizeTask task = new OptimizeTask(this);
        task.execute(new Void[0]);
    }

    /**
     * Total size of the data partition in bytes; blockSize is held as a long, so the int block
     * count is multiplied in long arithmetic.
     */
    private long getTotalDataSize() {
        String path = Environment.getDataDirectory().getPath();
        StatFs stat = new StatFs(path);
        long blockSize = stat.getBlockSize();
        return stat.getBlockCount() * blockSize;
    }

    /**
     * Calls PackageManager.freeStorageAndNotify through reflection, since it is not public API,
     * and asks for one byte less than the whole data partition to be free, so the system trims app
     * caches toward that target. The callback goes to FreeStorageObserver and is not awaited. Any
     * reflection or invocation failure is printed and ignored, so the run goes on to the rescan.
     */
    final void freeStorageSpace() {
        try {
            PackageManager packageManager = getApplicationContext().getPackageManager();
            Method method = packageManager.getClass().getMethod("freeStorageAndNotify",
                    new Class[] { Long.TYPE, IPackageDataObserver.class });
            long reservedSize = getTotalDataSize() - 1;
            method.invoke(packageManager, new Object[] { reservedSize, new FreeStorageObserver(this) });
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Kills every app from CommonHelper.getKillableTasks and returns how many, which is always the
     * list size. With a root binary present, the list is first killed through the shell and each
     * app is still passed to killTask afterwards. Runs on OptimizeTask's background thread and
     * reports each kill to the handler as message 2, with arg1 the count so far and arg2 the
     * total.
     */
    int killOneKeyApps(final Context appContext) {

        LogUtil.log("Optimizaton", "start getOneKeyKillApps ");
        List<RunningAppInfo> list = CommonHelper.getKillableTasks(appContext);
        LogUtil.log("Optimizaton", "end getOneKeyKillApps ");
        int maxAppNum = list.size();
        int n = 0;
        boolean hasRoot = CommonHelper.hasRootBinary();
        if (hasRoot) {
            CommonHelper.killTasksByShell(appContext, list);
        }
        for (RunningAppInfo app : list) {
            CommonHelper.killTask(appContext, app, false);
            n++;
            Message msg = handler.obtainMessage();
            // 2: one app killed, progress update
            msg.what = 2;
            msg.arg1 = n;
            msg.arg2 = maxAppNum;
            LogUtil.log("Optimizaton", "start sendMessage ");
            handler.sendMessage(msg);
            LogUtil.log("Optimizaton", "end sendMessage ");
        }
        return n;
    }

    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a run is in progress, the back key returns false without calling super, so it
        // never reaches the default back handling; other keys, and back outside a run, go to
        // super.
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            if (finished) { // 如果优化没有完成，不退出
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
