/*
 * Uploads events that are pending in the local event database and updates them according to the
 * result. uploadEvents goes through a synchronized startTask, which registers the listener once,
 * creates the shared instance on first use and runs it if asked. run reads the pending events and
 * finishes early with a success notice when there are none; otherwise it sends them in an
 * EventUploadRequest. Success sets the stored status to 1 and saves the upload time, and failure
 * calls restorePendingEvents.
 */
package com.ixtetec.xp.task;

import android.content.Context;
import android.os.Bundle;

import com.ixtetec.common.executor.RequestExecutor;
import com.ixtetec.common.task.BaseTask;
import com.ixtetec.common.task.TaskListener;
import com.ixtetec.xp.common.AppPreferences;
import com.ixtetec.xp.common.db.EventDBAdapter;
import com.ixtetec.xp.common.util.Logger;
import com.ixtetec.xp.common.util.StorageHelper;
import com.ixtetec.xp.model.EventItemList;
import com.ixtetec.xp.request.EventUploadRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;

public final class EventUploadTask extends BaseTask {

    private static List listeners = new ArrayList();
    private static TimerTask instance;

    private EventUploadTask(Context context, ArrayList listeners, int maxConcurrent) {
        super(context, null, maxConcurrent);
    }

    /**
     * 处理Task调用的逻辑，是否需要立即执行
     */
    private static synchronized TimerTask startTask(Context context, int maxConcurrent, boolean run,
            TaskListener listener) {
        if (listener != null) {
            // indexOf uses equals, so a listener registered again is not added twice.
            if (-1 == listeners.indexOf(listener)) {
                listeners.add(listener);
            }
        }

        StorageHelper.init(context);
        EventUploadTask task;

        if (instance == null) {
            Logger.info("创建upload task对象");
            // The shared instance is built with 2 regardless of maxConcurrent, and uploadEvents
            // passes 2 as well.
            instance = new EventUploadTask(context, null, 2);

        }
        task = (EventUploadTask) instance;
        // With run false nothing is sent; the call only registers the listener and returns the
        // instance.
        if (run) {
            Logger.info("run task");
            instance.run();
        }

        return task;

    }

    public static TimerTask uploadEvents(Context context, boolean run, TaskListener listener) {
        return startTask(context, 2, run, listener);
    }

    @Override
    protected final void onSuccess(Bundle bundle) {
        super.onSuccess(bundle);

        Logger.debug("Upload event success");
        // Unlike the other tasks here, listeners are finished before the database update and
        // notified last.
        finishListeners(listeners);
        EventDBAdapter dbAdapter = new EventDBAdapter(context);
        try {
            // An exception from the status update is only logged, and listeners are still told of
            // success.
            dbAdapter.updateStatus(1);
        } catch (Exception ex) {
            Logger.error(ex);
        }
        AppPreferences.getInstance(context).setLastEventUploadTime(new Date().getTime());
        notifyListeners(true, listeners);
    }

    @Override
    protected final void onFailure(Bundle bundle) {
        Logger.debug("Upload Event failure");
        super.onFailure(bundle);
        finishListeners(listeners);
        EventDBAdapter dbAdapter = new EventDBAdapter(context);
        try {
            // An error while restoring is logged, and listeners still get a failure notice.
            dbAdapter.restorePendingEvents();
        } catch (Exception ex) {
            Logger.error(ex);
        }
        notifyListeners(false, listeners);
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

        EventDBAdapter dbAdapter = new EventDBAdapter(context);
        try {
            EventItemList events = dbAdapter.getPendingEvents();
            // With nothing to upload, the running flag is cleared here because no request will
            // call back. Listeners get a success notice, but finishListeners is not called.
            if (events == null || events.size() == 0) {
                setRunning(false);
                Logger.debug("no events need to upload, finish");
                notifyListeners(true, listeners);
                return;
            } else {
                bundle.putSerializable("eventData", events);
            }
        } catch (Exception ex) {
            // A read error also clears the flag, so the isRunning guard does not block later runs,
            // and failure is reported.
            Logger.error(ex);
            setRunning(false);
            notifyListeners(false, listeners);
            return;
        }

        EventUploadRequest request = new EventUploadRequest(context, this.callbackHandler, bundle);
        RequestExecutor.execute(request);
        currentRequest = request;
        Logger.info("run task");

    }

}
