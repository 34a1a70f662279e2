/*
 * Kills a list of running apps in the background and then reports the result. onPreExecute records
 * available memory and whether a root binary exists, and killProcesses reads that flag, so it must
 * run first. killProcesses then kills the items either in one batch or one by one, publishing
 * progress as it goes. onPostExecute either shows a toast with the item count and the memory
 * gained, or hands off to the callback. The untyped overrides only forward to the typed methods.
 */
package com.calderel.cleanboost.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.calderel.cleanboost.R;
import com.calderel.cleanboost.common.CommonHelper;
import com.calderel.cleanboost.data.AppPreferences;
import com.calderel.cleanboost.services.TaskManagerService;
import com.calderel.cleanboost.taskmanager.TaskCallback;
import com.calderel.cleanboost.util.AsyncTask;
import com.calderel.cleanboost.util.NetworkUtils;
import com.calderel.cleanboost.util.RunningAppInfo;

import java.util.ArrayList;

public class OneKeyCleanTask extends AsyncTask<Void, Integer, Integer> {

    protected ArrayList items = null;
    protected Context context = null;
    protected int itemCount = 0;
    protected ProgressDialog progressDialog = null;
    private long startMemory;
    TaskCallback callback = null;
    boolean fastMode = false;

    public OneKeyCleanTask(Context context, ArrayList items, TaskCallback callback) {
        this.items = items;
        this.context = context;
        this.itemCount = items.size();
        this.callback = callback;
    }

    public OneKeyCleanTask() {
    }

    @Override
    protected void onPreExecute() {
        startMemory = NetworkUtils.getAvailableMemory(context);
        fastMode = CommonHelper.hasRootBinary();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return killProcesses();
    }

    @Override
    protected void onPostExecute(Object payload) {
        onPostExecute((Integer) payload);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        onProgressUpdate((Integer[]) values);
    }

    protected Integer killProcesses(Void... params) {
        TaskManagerService.resetWhitelistIfNeeded(context);
        // Batch kill needs both the root binary found in onPreExecute and the stored root
        // permission. It publishes a single empty progress update, while the loop publishes each
        // index.
        if (fastMode && AppPreferences.isRootPermission(context)) {
            // Fast mode
            CommonHelper.killTasks(context, items);
            publishProgress(new Integer[0]);
        } else {
            // Normal mode
            for (int i = 0; i < items.size(); i++) {
                CommonHelper.killTask(context, (RunningAppInfo) items.get(i), false);
                publishProgress(new Integer[] { i });
            }
        }

        // Returns the list size in both modes, not a count of confirmed kills.
        return items.size();
    }

    protected void onProgressUpdate(Integer... items) {

    }

    protected void onPostExecute(Integer num) {
        if (callback == null) {
            int itemSize = items.size();
            // Each reading is divided by 1024 twice and floored before subtracting: 3,145,728
            // before and 5,767,168 after give 5 - 3 = 2.
            long killedMemory = NetworkUtils.getAvailableMemory(context) / 1024L / 1024 - startMemory / 1024L / 1024;
            // A drop in available memory would give a negative gain, so it is shown as 0.
            if (killedMemory < 0) {
                killedMemory = 0;
            }
            String result = context.getString(R.string.one_kill_result, itemSize, killedMemory);
            Toast.makeText(context.getApplicationContext(), result, Toast.LENGTH_SHORT)
                    .show();
        } else {
            callback.onEdgeHit();
        }
    }
}
