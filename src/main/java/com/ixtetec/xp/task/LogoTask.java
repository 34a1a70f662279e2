/*
 * Downloads a file from a URL to local storage and reports the outcome to a LogoCallback. Unlike
 * the singleton tasks, there is one instance per URL, kept in a static map from the moment
 * fetchLogo starts it until onSuccess or onFailure removes it. fetchLogo reuses a tracked task or
 * creates a new one, and starts it only when force is true. run submits a DownloadRequest to the
 * scheduler if there is one, and otherwise to RequestExecutor. Callbacks fire only for type 0, and
 * type 1 saves the file as dialogcontent.html.
 */
package com.ixtetec.xp.task;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixtetec.common.executor.RequestExecutor;
import com.ixtetec.common.http.RequestRunner;
import com.ixtetec.common.task.BaseTask;
import com.ixtetec.xp.common.util.Logger;
import com.ixtetec.xp.common.util.StorageHelper;
import com.ixtetec.xp.request.DownloadRequest;
import com.ixtetec.xp.view.campaign.DialogPageResolver;

import java.util.HashMap;
import java.util.Map;

public final class LogoTask extends BaseTask {

    /**
     * The map is keyed by image URL. A task is put here only when fetchLogo starts it with force,
     * so after removal a later fetch for the same URL creates a new task.
     */
    private static Map logoTasks = new HashMap();
    private String url;
    private String filePath = null;
    private String fileName;
    /**
     * fetchLogo replaces this callback when a later caller passes a non-null one, so only the
     * latest caller is told of the outcome.
     */
    public LogoCallback callback;
    private int type;

    private LogoTask(Context context, String imageUrl, String filePath, LogoCallback callback, int type) {
        super(context, null, 1);
        this.url = imageUrl;
        this.filePath = filePath;
        this.callback = callback;
        this.type = type;
        fileName = DialogPageResolver.getFileName(imageUrl);
        // Example: with type 1 the name is dialogcontent.html whatever the URL is. With no
        // filePath, the target becomes the storage root path, then "/", then that name.
        if (this.type == 1) {
            fileName = "dialogcontent.html";
        }
        if (TextUtils.isEmpty(this.filePath)) {
            this.filePath = StorageHelper.getInstance(this.context).getRootPath() + "/" + fileName;
        }
    }

    @Override
    protected final void onSuccess(Bundle bundle) {
        Logger.debug("get logo onSuccess");
        // 任务完成，移出mapper里对这个task的引用
        logoTasks.remove(url);
        // Type 1 downloads never invoke the callback. The reported URL is file_url from the
        // needData bundle, and it stays empty when either bundle is missing.
        if (type == 0 && callback != null) {
            String fileUrl = "";
            if (bundle != null) {
                Bundle needData = bundle.getBundle("needData");
                if (needData != null) {
                    fileUrl = needData.getString("file_url");
                }
            }
            Logger.info("invoke on success callback, " + fileUrl);
            callback.onSuccess(fileUrl);
        }
    }

    @Override
    protected final void onFailure(Bundle bundle) {
        Logger.debug("get logo onFailure");
        // The failure callback runs before the map entry is removed and before the base failure
        // handling.
        if (type == 0 && callback != null) {
            String fileUrl = "";
            if (bundle != null) {
                Bundle needData = bundle.getBundle("needData");
                if (needData != null) {
                    fileUrl = needData.getString("file_url");
                }
            }
            Logger.debug("invoke failed callback, " + fileUrl);
            callback.onFailure(fileUrl);
        }
        // 任务失败，移出mapper里对这个task的引用
        logoTasks.remove(url);
        super.onFailure(bundle);
    }

    /**
     * This always forces a start and passes no file path, so the file goes to the default storage
     * path.
     */
    public static LogoTask fetchLogoCached(Context context, String imageUrl, boolean cache, LogoCallback callback,
            int type) {
        return fetchLogo(context, imageUrl, null, true, callback, type);
    }

    public static LogoTask fetchLogo(Context context, String imageUrl, String filePath, boolean force,
            LogoCallback callback, int type) {

        StorageHelper.init(context);
        // check is task already exist
        LogoTask task = (LogoTask) logoTasks.get(imageUrl);
        if (task != null) {
            if (callback != null) {
                task.callback = callback;
            }
            // Restarting only when the task is not running avoids a second download of the same
            // URL.
            if (force && !task.isRunning()) {
                task.run();
            }
        } else {
            task = new LogoTask(context, imageUrl, filePath, callback, type);
            // Without force, the new task is neither started nor tracked, and the caller gets an
            // idle task.
            if (force) {
                task.run();
                logoTasks.put(imageUrl, task);
            }
        }
        return task;
    }

    @Override
    protected final void retry() {
        // The running flag is cleared first, because otherwise the guard in run would return
        // without sending the request again.
        setRunning(false);
        this.run();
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
        bundle.putString("file_path", filePath);
        bundle.putString("file_url", this.url);
        bundle.putString("file_name", this.fileName);
        bundle.putInt("download_type", 0);
        DownloadRequest request = new DownloadRequest(context, callbackHandler, bundle);
        // When the base task has a scheduler, the returned future is kept on the task; otherwise
        // the request goes to RequestExecutor.
        if (scheduler != null) {
            future = scheduler.submit(RequestRunner.wrap(request));
        } else {
            RequestExecutor.execute(request);
        }
        currentRequest = request;
        Logger.info("task running");
    }

}
