/*
 * Runs on the service's HandlerThread and handles scan intents. On Android N and later it builds
 * entries from running services; on earlier versions it uses running app processes. Either way it
 * updates TaskManagerService.taskItems and sends progress messages to uiHandler. Messages with a
 * null intent or another action are ignored, and no stopSelf is called for them. After a scan,
 * stopSelf(startId) stops the service only if no newer start request has arrived.
 */
package com.calderel.cleanboost.services;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calderel.cleanboost.data.AppPreferences;
import com.calderel.cleanboost.util.NetworkUtils;
import com.calderel.cleanboost.util.RunningAppInfo;

import java.util.Hashtable;
import java.util.List;

final class TaskScanHandler extends Handler {
    final TaskManagerService service;

    public TaskScanHandler(TaskManagerService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message message) {
        Intent intent = (Intent) message.obj;
        int startId = message.arg1;
        if (intent != null && "com.calderel.task_scan".equals(intent.getAction())) {
            int notify = message.arg2;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                this.scanProcessesModern(notify);
            } else {
                this.scanProcessesLegacy(notify);
            }
            // Stopping with the matching startId keeps the service alive while later scan requests
            // are still queued.
            this.service.stopSelf(startId);
        }
    }

    /**
     * A nonzero skipFilter skips whitelist removal and the memory update and ends with what = 1;
     * zero ends with what = 2. This path does not prune entries whose processes ended, and its
     * per-item messages carry what = 0.
     */
    private void scanProcessesModern(int skipFilter) {
        // With flags at 1, new entries must match this filter before they are added.
        TaskManagerService.taskFilter.flags = 1;
        Context appContext = this.service.getApplicationContext();
        boolean whitelistTasks = NetworkUtils.isIgnoreListEnabled(appContext);
        List tasks = this.service.getRunningServiceTasks(this.service.getApplicationContext());
        RunningAppInfo tmp = new RunningAppInfo(this.service);
        Hashtable launchers = TaskManagerService.getLauncherProcesses(this.service
                .getApplicationContext());
        String packageName = this.service.getPackageName();
        for (int i = 0; i < tasks.size(); i++) {
            RunningAppInfo rt = (RunningAppInfo) tasks.get(i);
            if (rt.processName == null) {
                continue;
            }
            if (AppPreferences.isKeyProcess(this.service.getApplicationContext(), rt.processName)) {
                continue;
            }
            if (rt.processName.endsWith(".fm")) {
                continue;
            }

            // The probe, with only its uid set, finds any existing entry for that uid.
            tmp.uid = rt.uid;
            int pos = TaskManagerService.taskItems.indexOf(tmp);

            // When whitelisting applies, an ignored uid is removed from taskItems and skipped for
            // the rest of this scan.
            if (skipFilter == 0 && whitelistTasks && TaskManagerService.whitelistedTasks.indexOf(tmp) >= 0) {
                if (pos >= 0) {
                    RunningAppInfo taskItem = (RunningAppInfo) TaskManagerService.taskItems.get(pos);
                    TaskManagerService.taskItems.remove(pos);
                }
                continue;
            }

            RunningAppInfo targetItem = null;
            boolean needAdd = true;
            // For a known uid, only the pid is refreshed and a what = 0 message is sent; no new
            // entry is made.
            if (pos >= 0) {
                ((RunningAppInfo) TaskManagerService.taskItems.get(pos)).pid = rt.pid;
                if (((RunningAppInfo) TaskManagerService.taskItems.get(pos)).pid == 0) {
                    TaskManagerService.taskItems.remove(pos);
                }
                if (TaskManagerService.uiHandler != null) {
                    Message uiMessage = TaskManagerService.uiHandler.obtainMessage();
                    uiMessage.sendToTarget();
                }

                needAdd = false;
            }
            if (needAdd) {
                targetItem = new RunningAppInfo(this.service);
                targetItem.importance = rt.importance;
                targetItem.pid = rt.pid;
                targetItem.processName = rt.processName;
                targetItem.uid = rt.uid;
                try {
                    // The process name doubles as the package name for the lookup; 0x80 is
                    // GET_META_DATA.
                    targetItem.packageName = rt.processName;
                    ApplicationInfo rPackageInfo = this.service.packageManager
                            .getApplicationInfo(targetItem.packageName, 0x80);
                    String ls = this.service.packageManager.getApplicationLabel
                            (rPackageInfo).toString();
                    targetItem.setLabel(ls);
                    TaskManagerService.fillAppState(this.service
                            .getApplicationContext(), launchers,
                            targetItem, rPackageInfo);
                } catch (Exception e) {
                    // A failed lookup leaves the entry without a label or type flags, so it then
                    // faces the filter check with no types set.
                    e.printStackTrace();
                }

                // An entry is added only when it has a package name, is not this app, matches
                // taskFilter and has a nonzero pid.
                if (targetItem.packageName != null && !targetItem.packageName.equals(packageName) &&
                        targetItem.filter.matches(TaskManagerService.taskFilter) && targetItem
                        .pid != 0) {
                    TaskManagerService.taskItems.add(targetItem);
                }
                if (TaskManagerService.uiHandler != null) {
                    Message msg = TaskManagerService.uiHandler.obtainMessage();
                    msg.sendToTarget();
                }

            }
        }

        if (skipFilter == 0) {
            // Memory sizes are measured only on full scans; this also sends what = 1 before the
            // final message below.
            this.service.updateMemoryUsage();
        }
        if (TaskManagerService.uiHandler != null) {
            Message msg = TaskManagerService.uiHandler.obtainMessage();
            if (skipFilter == 0) {
                msg.what = 2;
            } else {
                msg.what = 1;
            }
            msg.sendToTarget();
        }
    }

    /**
     * taskCount starts as pruneTasks' count of matching surviving entries. It drops when a
     * matching entry is removed and rises for each entry added. Per-item messages use what = 2
     * once the count reaches 6, otherwise 0. Example: prune returns 5 and one matching app is
     * added, giving 6, so what = 2. The final message is -1 for a full scan with a count of 0 or
     * less, 2 for a full scan otherwise, and 1 when skipFilter is nonzero.
     */
    private void scanProcessesLegacy(int skipFilter) {
        TaskManagerService.taskFilter.flags = 1;
        Context appContext = this.service.getApplicationContext();
        boolean whitelistTasks = NetworkUtils.isIgnoreListEnabled(appContext);

        List runningAppProcesses = TaskManagerService.getRunningAppProcesses();
        // Pruning comes first, so uid lookups below only see entries whose uid still runs.
        int taskCount = TaskManagerService.pruneTasks(runningAppProcesses);
        RunningAppInfo tmp = new RunningAppInfo(this.service);
        Hashtable launchers = TaskManagerService.getLauncherProcesses(this.service
                .getApplicationContext());
        String packageName = this.service.getPackageName();
        for (int i = 0; i < runningAppProcesses.size(); i++) {
            ActivityManager.RunningAppProcessInfo rt = (ActivityManager.RunningAppProcessInfo) runningAppProcesses.get(i);
            if (rt.processName == null) {
                continue;
            }
            if (AppPreferences.isKeyProcess(this.service.getApplicationContext(), rt.processName)) {
                continue;
            }
            if (rt.processName.endsWith(".fm")) {
                continue;
            }

            tmp.uid = rt.uid;
            int pos = TaskManagerService.taskItems.indexOf(tmp);

            // Removing an ignored entry lowers the count only if that entry matched taskFilter,
            // keeping the count equal to the number of matching entries.
            if (skipFilter == 0 && whitelistTasks && TaskManagerService.whitelistedTasks.indexOf(tmp) >= 0) {
                if (pos >= 0) {
                    RunningAppInfo taskItem = (RunningAppInfo) TaskManagerService.taskItems.get(pos);
                    if (taskItem.filter.matches(TaskManagerService.taskFilter)) {
                        taskCount--;
                    }
                    TaskManagerService.taskItems.remove(pos);
                }
                continue;
            }
            RunningAppInfo targetItem = null;
            boolean needAdd = true;
            if (pos >= 0) {
                ((RunningAppInfo) TaskManagerService.taskItems.get(pos)).pid = rt.pid;
                // From Lollipop on, a known entry whose process now reports pid 0 is removed, and
                // the count drops if it matched.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (((RunningAppInfo) TaskManagerService.taskItems.get(pos)).pid == 0) {
                        if (((RunningAppInfo) TaskManagerService.taskItems.get(pos)).filter.matches(TaskManagerService.taskFilter)) {
                            taskCount--;
                        }
                        TaskManagerService.taskItems.remove(pos);
                    }
                }
                if (TaskManagerService.uiHandler != null) {
                    if (taskCount >= 6) {
                        Message uiMessage = TaskManagerService.uiHandler.obtainMessage();
                        uiMessage.what = 2;
                        uiMessage.sendToTarget();
                    } else {
                        Message uiMessage = TaskManagerService.uiHandler.obtainMessage();
                        uiMessage.sendToTarget();
                    }
                }

                needAdd = false;
            }
            if (needAdd) {
                targetItem = new RunningAppInfo(this.service);
                targetItem.importance = rt.importance;
                targetItem.pid = rt.pid;
                targetItem.processName = rt.processName;
                targetItem.uid = rt.uid;
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        targetItem.packageName = rt.processName;
                    } else {
                        // Before Lollipop, the first package hosted by the process becomes the
                        // entry's package.
                        targetItem.packageName = rt.pkgList[0];
                    }
                    ApplicationInfo rPackageInfo = this.service.packageManager
                            .getApplicationInfo(targetItem.packageName, 0x80);
                    String ls = this.service.packageManager.getApplicationLabel
                            (rPackageInfo).toString();
                    targetItem.setLabel(ls);
                    TaskManagerService.fillAppState(this.service
                            .getApplicationContext(), launchers,
                            targetItem, rPackageInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (targetItem.packageName != null && !targetItem.packageName.equals(packageName) &&
                        targetItem.filter.matches(TaskManagerService.taskFilter) && targetItem
                        .pid != 0) {
                    TaskManagerService.taskItems.add(targetItem);
                    // Only added entries raise the count, and they always match taskFilter, so the
                    // 6 threshold counts matching entries.
                    taskCount++;
                }
                if (TaskManagerService.uiHandler != null) {
                    if (taskCount >= 6) {
                        Message msg = TaskManagerService.uiHandler.obtainMessage();
                        msg.what = 2;
                        msg.sendToTarget();
                    } else {
                        Message msg = TaskManagerService.uiHandler.obtainMessage();
                        msg.sendToTarget();
                    }
                }

            }
        }

        if (skipFilter == 0) {
            this.service.updateMemoryUsage();
        }
        if (TaskManagerService.uiHandler != null) {
            Message msg = TaskManagerService.uiHandler.obtainMessage();
            if (skipFilter == 0) {
                // A full scan ending with no matching entries reports -1.
                if (taskCount <= 0) {
                    msg.what = -1;
                } else {
                    msg.what = 2;
                }

            } else {
                msg.what = 1;

            }

            msg.sendToTarget();
        }
    }
}
