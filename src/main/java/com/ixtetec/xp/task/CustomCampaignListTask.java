/*
 * Sends a list of campaigns supplied by the caller in a CustomCampaignListRequest and stores the
 * returned list as custom campaigns in the campaign database. fetchCustomCampaigns registers the
 * listener, creates one shared instance on first use, hands it the campaign list and runs it at
 * once. Both outcomes notify and then finish every listener in the static list. Success also saves
 * the returned list and records a timestamp.
 */
package com.ixtetec.xp.task;

import android.content.Context;
import android.os.Bundle;

import com.ixtetec.common.executor.RequestExecutor;
import com.ixtetec.common.task.BaseTask;
import com.ixtetec.common.task.Task;
import com.ixtetec.common.task.TaskListener;
import com.ixtetec.xp.common.AppPreferences;
import com.ixtetec.xp.common.db.CampaignDBAdapter;
import com.ixtetec.xp.common.util.Logger;
import com.ixtetec.xp.common.util.StorageHelper;
import com.ixtetec.xp.model.CampaignList;
import com.ixtetec.xp.request.CustomCampaignListRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public final class CustomCampaignListTask extends BaseTask {

    private static Task instance;
    private static List listeners = new ArrayList();
    private List campaigns;

    private CustomCampaignListTask(Context context, ArrayList listeners, int maxConcurrent) {
        super(context, null, 3);
    }

    /**
     * The method is synchronized on the class, so concurrent callers cannot interleave setting the
     * campaigns and calling run. The listener is added before the empty check and without a
     * duplicate check. With null or empty campaigns the listener stays registered, nothing runs
     * and null is returned.
     */
    public static synchronized TimerTask fetchCustomCampaigns(Context context, boolean loadImages, List campaigns,
            TaskListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
        if (campaigns == null || campaigns.size() == 0) {
            return null;
        }

        StorageHelper.init(context);

        if (instance == null) {
            Logger.info("create GetCustomList task");
            instance = new CustomCampaignListTask(context, null, 3);
        }
        CustomCampaignListTask task = (CustomCampaignListTask) instance;

        // This overwrites the shared instance's list. If a request is already running, run returns
        // early and the new list is used only by a later run.
        task.campaigns = campaigns;
        Logger.info("run task");
        instance.run();
        return instance;
    }

    @Override
    protected final void onSuccess(Bundle bundle) {
        super.onSuccess(bundle);
        Logger.debug("Get custom campaign success");

        CampaignList campaignList = (CampaignList) bundle.getSerializable("campaignListItems");
        // An empty or missing list leaves the database unchanged but still counts as success.
        if (campaignList == null || campaignList.size() == 0) {
            Logger.debug("campaign list is null");
        } else {
            try {
                CampaignDBAdapter dbAdapter = new CampaignDBAdapter(context);
                dbAdapter.saveCustomCampaigns(campaignList);
            } catch (Exception ex) {
                Logger.error(ex);
            }
        }
        // The timestamp under "00005" is written on every success, including empty results.
        AppPreferences.getInstance(context).put("00005", System.currentTimeMillis());
        notifyListeners(true, listeners);
        finishListeners(listeners);
    }

    @Override
    protected final void onFailure(Bundle bundle) {
        Logger.debug("Get custom campaign failure");
        super.onFailure(bundle);
        notifyListeners(false, listeners);
        finishListeners(listeners);
    }

    @Override
    public final void run() {
        super.run();
        if (isRunning()) {
            Logger.info("task already running, return");
            return;
        }
        setRunning(true);
        Bundle bundle = new Bundle();
        CustomCampaignListRequest request = new CustomCampaignListRequest(context, callbackHandler, bundle,
                campaigns);
        RequestExecutor.execute(request);
        currentRequest = request;

    }

}
