/*
 * Loads the promotion campaign list with an AlternateCampaignListRequest and stores it in the
 * campaign database. getInstance registers the listener once, creates one shared instance on first
 * use, records the user-active flag and runs the task only when loadImages is true. On success the
 * task records how long the load took, saves the list, resets a preference when the saved data
 * changed, broadcasts LOAD_PROMOTION_LIST_SUCCESS and stores a timestamp. Only after that does it
 * notify and finish the static listeners, and failure only notifies and finishes them.
 */
package com.ixtetec.xp.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixtetec.common.executor.RequestExecutor;
import com.ixtetec.common.task.BaseTask;
import com.ixtetec.common.task.TaskListener;
import com.ixtetec.xp.common.AppPreferences;
import com.ixtetec.xp.common.db.CampaignDBAdapter;
import com.ixtetec.xp.common.util.Logger;
import com.ixtetec.xp.common.util.StorageHelper;
import com.ixtetec.xp.model.CampaignList;
import com.ixtetec.xp.request.AlternateCampaignListRequest;
import com.ixtetec.xp.request.CampaignListRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public final class PromotionListTask extends BaseTask {

    private static List listeners = new ArrayList();
    /**
     * This flag is static and is set on every getInstance call. run reads it when it builds the
     * request, so the latest value is used.
     */
    private static boolean userActive;
    /**
     * This is set when run sends a request and read in onSuccess to compute the load time.
     */
    private long startTime;
    private static TimerTask instance;

    private PromotionListTask(Context context, ArrayList listeners, int maxConcurrent) {
        super(context, null, 4);
    }

    /**
     * loadImages decides whether run is called here. With false, the caller only registers its
     * listener and gets the instance back.
     */
    public static TimerTask getInstance(Context context, boolean loadImages, TaskListener listener,
            boolean isUserActive) {

        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (instance == null) {
            Logger.info("create GetPromotionListTask instance");
            instance = new PromotionListTask(context, null, 4);
        } else {
            Logger.info("use exist GetPromotionListTask instance");
        }
        userActive = isUserActive;
        Logger.debug("isUserActive:" + isUserActive);

        StorageHelper.init(context);
        if (loadImages) {
            instance.run();
        }

        return instance;
    }

    @Override
    protected final void onSuccess(Bundle bundle) {
        super.onSuccess(bundle);

        // Example: a request sent at 1000 ms and answered at 1450 ms stores 450 under "019".
        long loadTime = System.currentTimeMillis() - startTime;
        Logger.warn("promotion task load time: " + loadTime);
        AppPreferences.getInstance(context).put("019", loadTime);

        Logger.debug("get promotion list task success");
        CampaignList campaignList = (CampaignList) bundle.getSerializable("campaignListItems");
        if (campaignList == null || campaignList.size() == 0) {
            Logger.debug("campaign list is null");
        } else {
            CampaignDBAdapter dbAdapter = new CampaignDBAdapter(context);
            try {
                dbAdapter.savePromotionCampaigns(campaignList);
                // "011" is reset to -1 only when the save changed the stored data. Save errors are
                // logged, and the task still reports success.
                if (dbAdapter.isUpdated()) {
                    Logger.info("promotion campaign list updated, display priority set to -1");
                    AppPreferences.getInstance(context).put("011", -1);
                }
            } catch (Exception ex) {
                Logger.error(ex);
            }
        }
        // The broadcast is sent on every success, including an empty list, and before listeners
        // are notified.
        context.sendBroadcast(new Intent("com.ixtetec.xp.action.LOAD_PROMOTION_LIST_SUCCESS"));
        Logger.debug("Send broadcast: com.ixtetec.xp.action.LOAD_PROMOTION_LIST_SUCCESS");

        AppPreferences.getInstance(context).put("00006", System.currentTimeMillis());
        Logger.debug("save task time");
        notifyListeners(true, listeners);
        finishListeners(listeners);
    }

    @Override
    protected final void onFailure(Bundle bundle) {
        Logger.debug("get promotion list task failure");
        super.onFailure(bundle);
        notifyListeners(false, listeners);
        finishListeners(listeners);
    }

    @Override
    public final void run() {
        super.run();

        if (isRunning()) {
            // 任务已经在进行中，不重复执行
            Logger.info("task already running, return");
            return;
        }
        // startTime is set only after the guard, so a rejected duplicate run does not shift the
        // measured load time.
        startTime = System.currentTimeMillis();
        setRunning(true);
        Bundle bundle = new Bundle();
        AlternateCampaignListRequest request = new AlternateCampaignListRequest(context, callbackHandler, bundle,
                userActive, CampaignListRequest.PROMOTION_ALTERNATE);
        RequestExecutor.execute(request);
        currentRequest = request;
        Logger.info("task is running");
    }

}
