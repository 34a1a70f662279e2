/*
 * Fetches the reward campaign list with a DefaultCampaignListRequest and saves it in the campaign
 * database. fetchRewards goes through a synchronized startRewardTask, which registers the listener
 * once, creates one shared instance on first use and runs it when run is true. Success saves a
 * non-empty list, stores the fetch time under LAST_GET_REWARD_LIST_TIME, and then notifies and
 * finishes the static listeners. A save error sends the outcome down the failure path instead.
 */
package com.ixtetec.xp.task;

import android.content.Context;
import android.os.Bundle;

import com.ixtetec.common.executor.RequestExecutor;
import com.ixtetec.common.task.BaseTask;
import com.ixtetec.common.task.TaskListener;
import com.ixtetec.xp.common.AppPreferences;
import com.ixtetec.xp.common.db.CampaignDBAdapter;
import com.ixtetec.xp.common.util.Logger;
import com.ixtetec.xp.common.util.StorageHelper;
import com.ixtetec.xp.model.CampaignList;
import com.ixtetec.xp.request.DefaultCampaignListRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public final class RewardListTask extends BaseTask {

    private static List listeners = new ArrayList();
    /**
     * This is fixed when the shared instance is created, so forceLoad values passed to later
     * fetchRewards calls do not change the request.
     */
    private boolean forceLoad;
    private static TimerTask instance;

    private RewardListTask(Context context, ArrayList listeners, int maxConcurrent, boolean forceLoad) {
        super(context, null, maxConcurrent);
        this.forceLoad = forceLoad;
    }

    /**
     * 处理Task调用的逻辑，是否需要立即执行
     */
    private static synchronized TimerTask startRewardTask(Context context, int maxConcurrent, boolean run,
            TaskListener listener, boolean forceLoad) {
        if (listener != null) {
            if (-1 == listeners.indexOf(listener)) {
                listeners.add(listener);
            }
        }

        StorageHelper.init(context);
        RewardListTask task;
        if (instance == null) {
            Logger.info("创建reward task对象");
            // The instance is always built with 1 regardless of maxConcurrent, and fetchRewards
            // also passes 1.
            instance = new RewardListTask(context, null, 1, forceLoad);
        }
        task = (RewardListTask) instance;
        // With run false nothing is sent, but the listener is still registered and will hear the
        // next outcome.
        if (run) {
            instance.run();
            Logger.info("run task");
        }

        return task;

    }

    public static TimerTask fetchRewards(Context context, boolean run, TaskListener listener, boolean forceLoad) {
        return startRewardTask(context, 1, run, listener, forceLoad);
    }

    @Override
    protected final void onSuccess(Bundle bundle) {
        super.onSuccess(bundle);

        Logger.debug("Get reward campaign success");
        CampaignList campaignList = (CampaignList) bundle.getSerializable("campaignListItems");
        // An empty or missing list skips the save but still records the fetch time and reports
        // success.
        if (campaignList == null || campaignList.size() == 0) {
            Logger.debug("campaign list is null");
        } else {
            CampaignDBAdapter dbAdapter = new CampaignDBAdapter(context);
            try {
                dbAdapter.saveRewardCampaigns(campaignList);
            } catch (Exception ex) {
                // A save error is reported to the listeners as a failure, and no fetch time is
                // stored.
                Logger.error(ex);
                // onFailure also runs the base failure handling, and the return keeps listeners
                // from being notified a second time.
                onFailure(bundle);
                return;
            }
        }
        AppPreferences.getInstance(context).put("LAST_GET_REWARD_LIST_TIME", System.currentTimeMillis());
        notifyListeners(true, listeners);
        finishListeners(listeners);
    }

    @Override
    protected final void onFailure(Bundle bundle) {
        Logger.debug("Get reward campaign failure");
        super.onFailure(bundle);
        notifyListeners(false, listeners);
        finishListeners(listeners);
    }

    @Override
    public final void run() {
        super.run();
        // A run call made while a request is in flight returns without sending another request.
        if (isRunning()) {
            Logger.info("task already running, return");
            return;
        }
        setRunning(true);
        Bundle bundle = new Bundle();
        DefaultCampaignListRequest request = new DefaultCampaignListRequest(context, callbackHandler, bundle,
                forceLoad);
        RequestExecutor.execute(request);
        currentRequest = request;
    }
}
