/*
 * Requests the default campaign list through one shared task instance and reports each result to
 * two kinds of listener. getInstance registers a TaskListener in a static list, creates the
 * instance on first use and records the user-active flag, but it does not start the task. run
 * sends a CampaignListRequest. The result arrives in onSuccess or onFailure, which first call the
 * single listener set through setListener and then notify and finish every listener in the static
 * list.
 */
package com.ixtetec.xp.task;

import android.content.Context;
import android.os.Bundle;

import com.ixtetec.common.executor.RequestExecutor;
import com.ixtetec.common.task.BaseTask;
import com.ixtetec.common.task.TaskListener;
import com.ixtetec.xp.common.AppPreferences;
import com.ixtetec.xp.common.util.Logger;
import com.ixtetec.xp.common.util.StorageHelper;
import com.ixtetec.xp.request.CampaignListRequest;

import java.util.ArrayList;
import java.util.List;

public final class CampaignListTask extends BaseTask {

    /**
     * This list is static, so TaskListeners from every getInstance call are shared by the one
     * instance and told of each outcome.
     */
    private static List listeners = new ArrayList();
    /**
     * This listener is separate from the static list. setListener replaces it rather than adding
     * to it, and it is called before the shared listeners.
     */
    private CampaignListListener listener;
    /**
     * This flag is static and is overwritten on each getInstance call, so run uses the value from
     * the most recent call.
     */
    private static boolean userActive;
    private static CampaignListTask instance;

    private CampaignListTask(Context context, ArrayList listeners, int maxConcurrent) {
        super(context, null, 1);
    }

    /**
     * A listener already in the list, by contains/equals, is not added again. The context is used
     * only for the first construction and for StorageHelper.init. The caller must call run to send
     * the request.
     */
    public static CampaignListTask getInstance(Context context, boolean loadImages, TaskListener listener,
            boolean isUserActive) {

        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (instance == null) {
            Logger.debug("create task");
            instance = new CampaignListTask(context, null, 1);
        }
        userActive = isUserActive;
        Logger.info("isUserActive:" + isUserActive);

        StorageHelper.init(context);

        return instance;
    }

    @Override
    protected final void onSuccess(Bundle bundle) {
        super.onSuccess(bundle);
        // The autoActive value from the result bundle is stored under "017" before any listener
        // runs, so listeners already see the stored value.
        String autoActive = bundle.getString("autoActive");
        AppPreferences.getInstance(context).put("017", autoActive);
        Logger.debug("get campaign list task success");
        if (listener != null) {
            Logger.debug("listener: " + listener);
            listener.onSuccess(bundle);
        } else {
            Logger.debug("campaign list task listener is null");
        }
        // The shared listeners are notified and then finished, after the setListener listener has
        // been called.
        notifyListeners(true, listeners);
        finishListeners(listeners);
    }

    public final void setListener(CampaignListListener listener) {
        this.listener = listener;
    }

    @Override
    protected final void onFailure(Bundle bundle) {
        Logger.debug("get campaign failed");
        super.onFailure(bundle);
        if (listener != null) {
            Logger.debug("listener: " + listener);
            listener.onFailure();
        } else {
            Logger.debug("campaign list task listener is null");
        }
        notifyListeners(false, listeners);
        finishListeners(listeners);
    }

    @Override
    public final void run() {
        super.run();
        // While a request is in flight, further run calls return without sending a duplicate
        // request.
        if (isRunning()) {
            Logger.debug("task is running, return");
            return;
        }
        Logger.debug("task running");
        setRunning(true);
        Bundle bundle = new Bundle();
        bundle.putInt("priority", 3);
        // The request carries priority 3, the current userActive flag and PROMOTION_DEFAULT,
        // whereas PromotionListTask uses PROMOTION_ALTERNATE.
        CampaignListRequest request = new CampaignListRequest(context, callbackHandler, bundle, userActive,
                CampaignListRequest.PROMOTION_DEFAULT);
        RequestExecutor.execute(request);
        currentRequest = request;

    }

}
