/*
 * Keeps a static list of running apps, taskItems, that the UI reads and a background handler
 * thread fills. startScan starts the service with a scan intent and records the UI Handler.
 * onStartCommand passes each intent to TaskScanHandler on a HandlerThread, which scans and posts
 * progress messages back to uiHandler. Static helpers classify apps by launcher presence and
 * system flag, list running processes, drop entries whose uid no longer runs, and return copies
 * for display with each item's selected flag set. When only this app's process is visible, process
 * listing falls back to parsing ps output through RootShell. taskItems is also the monitor several
 * methods lock.
 */
package com.calderel.cleanboost.services;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.calderel.cleanboost.CrashApplication;
import com.calderel.cleanboost.data.AppPreferences;
import com.calderel.cleanboost.util.AppFilter;
import com.calderel.cleanboost.util.FilterItem;
import com.calderel.cleanboost.util.LogUtil;
import com.calderel.cleanboost.util.NetworkUtils;
import com.calderel.cleanboost.util.RunningAppInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class TaskManagerService extends Service {
    /**
     * Shared by the UI and the worker thread and used as a lock. The scans look entries up with a
     * probe object whose uid alone is set.
     */
    static ArrayList taskItems = new ArrayList();
    /**
     * Items the user chose to ignore. ignoreTask adds to it, and resetWhitelistIfNeeded swaps in
     * an empty list whenever the ignore list setting is off.
     */
    public static ArrayList whitelistedTasks = new ArrayList();
    /**
     * The scans set its flags to 1 and only add new entries that match it. pruneTasks counts
     * surviving entries that match it.
     */
    static FilterItem taskFilter = new FilterItem();
    /**
     * Launcher activities keyed by process name, built on the first call and returned unchanged
     * afterwards.
     */
    private static Hashtable launcherProcesses;
    /**
     * Target for scan progress messages, set by startScan or setUiHandler. Every send checks it
     * for null first.
     */
    static Handler uiHandler;
    /**
     * Set in onCreate. scanRunningProcesses fills it from its context when it is still null, since
     * it can run without the service.
     */
    private static ActivityManager activityManager;
    private Looper looper;
    private TaskScanHandler handler;
    PackageManager packageManager;

    /**
     * A nonzero skipWhitelist makes the handler skip whitelist removal and the memory update, and
     * finish with what = 1 instead of 2 or -1.
     */
    public static void startScan(Context context, Handler notifier, int skipWhitelist) {
        Intent intent = new Intent(context, TaskManagerService.class);
        intent.setAction("com.calderel.task_scan");
        intent.putExtra("get_running_task_flag", skipWhitelist);
        context.startService(intent);
        TaskManagerService.uiHandler = notifier;
    }

    public static void setUiHandler(Handler handler) {
        uiHandler = handler;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        TaskManagerService.activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        this.packageManager = this.getPackageManager();
        // Priority 10 is the process thread priority for background work.
        HandlerThread thread = new HandlerThread("service.TaskManagerService", 10);
        thread.start();
        this.looper = thread.getLooper();
        this.handler = new TaskScanHandler(this, this.looper);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The startId travels with the message so the handler can call stopSelf(startId) once that
        // scan is done.
        Message msg = this.handler.obtainMessage();
        msg.obj = intent;
        msg.arg1 = startId;
        if (intent != null) {
            // A null intent, as after a restart, gets flag 0; the handler then ignores the message
            // because it has no scan action.
            msg.arg2 = intent.getIntExtra("get_running_task_flag", 0);
        } else {
            msg.arg2 = 0;
        }
        this.handler.sendMessage(msg);
        // 2 is START_NOT_STICKY, so the system does not recreate the service after killing it.
        return 2;
    }

    @Override
    public void onDestroy() {
        // Quitting the looper ends the worker thread and drops any scan messages still queued.
        this.looper.quit();
    }

    /**
     * Synchronized so concurrent first calls build the table only once. The table is never
     * rebuilt, so apps installed later are not added.
     */
    public static synchronized Hashtable getLauncherProcesses(Context context) {
        if(TaskManagerService.launcherProcesses != null) {
            return TaskManagerService.launcherProcesses;
        }

        Intent launcherIntent = new Intent("android.intent.action.MAIN", null);
        launcherIntent.addCategory("android.intent.category.LAUNCHER");
        List resolved = context.getPackageManager().queryIntentActivities(launcherIntent, 0);
        TaskManagerService.launcherProcesses = new Hashtable();
        Iterator resolvedIter = resolved.iterator();
        while (resolvedIter.hasNext()) {
            ResolveInfo resolveInfo = (ResolveInfo) resolvedIter.next();
            // Entries without activityInfo or a process name are skipped. When two activities
            // share a process name, the last one seen is kept.
            if (resolveInfo.activityInfo != null && resolveInfo.activityInfo.processName != null) {
                String processName = resolveInfo.activityInfo.processName;
                TaskManagerService.launcherProcesses.put(processName, resolveInfo);
            }
        }
        return TaskManagerService.launcherProcesses;
    }

    /**
     * Adds one type flag: 2 for a system app with a launcher process, 1 for a user app with one,
     * and 4 for a system app without one. A user app without a launcher process gets 1 if any
     * launcher activity exists in its package, else 4. It then records INTERNET and
     * RECEIVE_BOOT_COMPLETED when granted.
     */
    public static void fillAppState(Context context, Hashtable launcherProcesses,
                             RunningAppInfo taskItem, ApplicationInfo appInfo) {
        if (launcherProcesses.containsKey(appInfo.processName)) {
            if (NetworkUtils.isSystemApp(appInfo)) {
                taskItem.filter.addType(2);
            } else {
                taskItem.filter.addType(1);
            }
        } else if (NetworkUtils.isSystemApp(appInfo)) {
            taskItem.filter.addType(4);
        } else {
            Intent intent = new Intent("android.intent.action.MAIN", null);
            intent.setPackage(appInfo.packageName);
            intent.addCategory("android.intent.category.LAUNCHER");
            List resolved = context.getPackageManager().queryIntentActivities(intent, 0);
            if (resolved != null && resolved.size() > 0) {
                taskItem.filter.addType(1);
            } else {
                taskItem.filter.addType(4);
            }
        }

        PackageManager packageManager = context.getPackageManager();
        int permissionCode = packageManager.checkPermission("android.permission.INTERNET",
                appInfo.packageName);
        // 0 is PackageManager.PERMISSION_GRANTED.
        if (permissionCode == 0) {
            taskItem.filter.addPermission("android.permission.INTERNET");
        }

        permissionCode = packageManager.checkPermission("android.permission" +
                ".RECEIVE_BOOT_COMPLETED", appInfo.packageName);
        if (permissionCode == 0) {
            taskItem.filter.addPermission("android.permission.RECEIVE_BOOT_COMPLETED");
        }
    }

    public static ArrayList getFilteredTasks(Context appContext, FilterItem filter, boolean refresh,
                                             boolean checkWhitelist) {
        // The reset runs before the lock, so with the ignore list setting off no item is skipped
        // as ignored below.
        resetWhitelistIfNeeded(appContext);
        synchronized (taskItems) {
            if (refresh) {
                // The rescan runs while the lock is held, so the handler's memory update waits for
                // it to finish.
                scanRunningProcesses(appContext);
            }
            ArrayList runningApps = new ArrayList();
            if (filter == null) {
                // With a null filter, every item is copied and no selected flag is touched.
                runningApps = (ArrayList) taskItems.clone();
            } else {
                ArrayList ignoredTasks = NetworkUtils.isIgnoreListEnabled(appContext) ? whitelistedTasks : null;
                // Iterates a clone of the list, but the items are shared, so setting selected
                // changes the live entries.
                Iterator iterator = ((ArrayList) taskItems.clone()).iterator();
                boolean whitelistPresent = ignoredTasks != null;

                while (iterator.hasNext()) {
                    RunningAppInfo taskItem = (RunningAppInfo) iterator.next();
                    // Skips items whose filter does not match. When checkWhitelist is set and the
                    // ignore list is enabled, it also skips items found in whitelistedTasks.
                    // Example: check true, list enabled, item present gives an inner expression of
                    // false; negated it is true, so the item is skipped.
                    if (!taskItem.filter.matches(filter) || !(!checkWhitelist || !whitelistPresent || ignoredTasks.indexOf(taskItem) < 0)) {
                        continue;
                    }

                    // An item is preselected unless AppFilter.isProtected or the AppPreferences
                    // white list holds its package.
                    if (AppFilter.isProtected(appContext, taskItem) || AppPreferences.isInWhiteList
                            (appContext, taskItem.packageName)) {
                        taskItem.selected = false;
                    } else {
                        taskItem.selected = true;
                    }
                    runningApps.add(taskItem);
                }
            }
            return runningApps;
        }
    }

    /**
     * Same selection marking as getFilteredTasks, but with no rescan and no type filter. Ignored
     * items are left out only while the ignore list setting is on.
     */
    public static ArrayList getVisibleTasks(Context context) {
        resetWhitelistIfNeeded(context);
        synchronized (taskItems) {
            ArrayList runningApps = new ArrayList();
            boolean whitelistFilter = NetworkUtils.isIgnoreListEnabled(context);
            Iterator itr = ((ArrayList) taskItems.clone()).iterator();

            while (itr.hasNext()) {
                RunningAppInfo taskItem = (RunningAppInfo) itr.next();
                if (whitelistFilter && whitelistedTasks.indexOf(taskItem) >= 0) {
                    continue;
                }
                if (AppFilter.isProtected(context, taskItem) || AppPreferences.isInWhiteList
                        (context, taskItem.packageName)) {
                    taskItem.selected = false;
                } else {
                    taskItem.selected = true;
                }
                runningApps.add(taskItem);
            }
            return runningApps;
        }
    }

    /**
     * With the setting off, the in-memory ignore list is dropped on every call. Entries added by
     * ignoreTask therefore last only while the setting is on.
     */
    public static void resetWhitelistIfNeeded(Context mContext) {
        if (!NetworkUtils.isIgnoreListEnabled(mContext) || whitelistedTasks == null) {
            whitelistedTasks = new ArrayList();
        }
    }

    /**
     * Moves the item from taskItems to whitelistedTasks. When it has a package name and a context
     * is given, the package is also stored in AppPreferences.
     */
    public static void ignoreTask(Context context, RunningAppInfo targetItem) {
        if (targetItem != null) {
            whitelistedTasks.add(targetItem);
            synchronized (taskItems) {
                taskItems.remove(targetItem);
            }
            if (!TextUtils.isEmpty(targetItem.packageName) && context != null) {
                AppPreferences.addIgnoredPackage(context, targetItem.packageName);
            }
        }
    }

    /**
     * Sets each entry's memory size to the total PSS of its pid, sorts entries by their natural
     * order, and then sends what = 1 to uiHandler.
     */
    final void updateMemoryUsage() {
        // Held while iterating, so the UI thread's removals wait for the walk to end.
        synchronized (taskItems) {
            try {
                Iterator iterator = taskItems.iterator();
                while (iterator.hasNext()) {
                    RunningAppInfo rt = (RunningAppInfo) iterator.next();
                    android.os.Debug.MemoryInfo[] memoryInfos = TaskManagerService.activityManager.getProcessMemoryInfo(new int[]{rt.pid});
                    // A single pid is queried, so the array has one element.
                    android.os.Debug.MemoryInfo memoryInfo = memoryInfos[0];
                    rt.setMemorySize(memoryInfo.getTotalPss());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The separate block lets another thread take the lock between measuring and sorting.
        synchronized (taskItems) {
            try {
                Collections.sort(taskItems);
            } catch (Exception e) {
                LogUtil.error("service.TaskManagerService", e.getMessage());
                e.printStackTrace();
            }
        }
        if (uiHandler != null) {
            Message msg = uiHandler.obtainMessage();
            msg.what = 1;
            msg.sendToTarget();
        }
    }

    /**
     * Builds new entries from the running services and keeps each one only with a nonzero pid.
     * Services whose package PackageManager cannot find are skipped. An app with several running
     * services yields several entries with the same uid.
     */
    final ArrayList getRunningServiceTasks(Context context) {

        ArrayList<RunningAppInfo> runningApps = new ArrayList<>();

        List<ActivityManager.RunningServiceInfo> services
                = TaskManagerService.activityManager.getRunningServices(20);
        for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
            int serviceId = runningServiceInfo.pid;//所在进程id
            int serviceUid = runningServiceInfo.uid;//所在进程uid
            String serviceProccessName = runningServiceInfo.process;
            long activeSince = runningServiceInfo.activeSince;
            int clientCount = runningServiceInfo.clientCount;
            ComponentName component = runningServiceInfo.service;//该service的组件信息
            String clssName = component.getShortClassName();//该service的组件名
            String pkgName = component.getPackageName();//该service的包名
            LogUtil.info("service.TaskManagerService",
                    "所在进程id :" + serviceId + " 所在进程名：" + serviceProccessName +
                            " 所在进程uid:" + serviceUid + "\n service启动的时间值：" + activeSince
                            + " 客户端绑定数目:" + clientCount + "\n该service的组件信息:" +
                            clssName + " and " + pkgName);

            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo appInfo = null;
            try {
                // processName is taken from the application info, so the service's own process
                // name is not used for the entry.
                appInfo = packageManager.getApplicationInfo(pkgName, 0);
                RunningAppInfo rTask = new RunningAppInfo(context);
                rTask.packageName = pkgName;
                rTask.processName = appInfo.processName;
                rTask.uid = serviceUid;
                rTask.pid = serviceId;
                if (rTask.pid != 0) {
                    runningApps.add(rTask);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return runningApps;
    }

    /**
     * Runs under the taskItems lock when called from getFilteredTasks. It prunes vanished uids,
     * refreshes the pid of known uids, and appends new entries with type flags, permissions and
     * memory size.
     */
    private static void scanRunningProcesses(Context appContext) {
        PackageManager packageManager = appContext.getPackageManager();
        String ownPackageName = appContext.getPackageName();
        List runningAppProcesses = getRunningAppProcesses();
        Hashtable launchers = TaskManagerService.getLauncherProcesses(appContext);

        TaskManagerService.pruneTasks(runningAppProcesses);

        RunningAppInfo tmp = new RunningAppInfo(appContext);
        Iterator processIter = runningAppProcesses.iterator();
        while (processIter.hasNext()) {
            RunningAppInfo targetItem;
            ActivityManager.RunningAppProcessInfo runningAppProcessInfo = (ActivityManager
                    .RunningAppProcessInfo) processIter.next();
            if (runningAppProcessInfo.processName == null) {
                continue;
            }
            // Processes that AppPreferences marks as key processes, and names ending in ".fm", are
            // never listed.
            if (AppPreferences.isKeyProcess(appContext, runningAppProcessInfo.processName)
                    || runningAppProcessInfo
                    .processName.endsWith(".fm")) {
                continue;
            }

            targetItem = null;

            tmp.uid = runningAppProcessInfo.uid;
            // A known uid keeps its data and only its pid changes, so its label and memory size
            // are not refreshed here.
            if (taskItems.contains(tmp)) {
                int i = taskItems.indexOf(tmp);
                targetItem = (RunningAppInfo) taskItems.get(i);
                targetItem.pid = runningAppProcessInfo.pid;
            } else {
                RunningAppInfo rt = new RunningAppInfo(appContext);
                rt.importance = runningAppProcessInfo.importance;
                rt.processName = runningAppProcessInfo.processName;
                rt.uid = runningAppProcessInfo.uid;
                rt.pid = runningAppProcessInfo.pid;
                try {
                    // From Lollipop on, the process name is used as the package name. A process
                    // such as "pkg:remote" fails the lookup; the exception is caught and the entry
                    // is still added, without type flags.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        rt.packageName = runningAppProcessInfo.processName;
                    } else {
                        rt.packageName = runningAppProcessInfo.pkgList[0];
                    }
                    ApplicationInfo appInfo = packageManager.getApplicationInfo(rt
                            .packageName, PackageManager.GET_META_DATA);
                    TaskManagerService.fillAppState(appContext, launchers, rt,
                            appInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                targetItem = rt;

                if (activityManager == null) {
                    TaskManagerService.activityManager = (ActivityManager) appContext
                            .getSystemService(Context.ACTIVITY_SERVICE);
                }

                // Memory is read for every new process, including ones rejected by the check
                // below.
                android.os.Debug.MemoryInfo[] memoryInfos = TaskManagerService.activityManager.getProcessMemoryInfo(new int[]{rt.pid});
                android.os.Debug.MemoryInfo memoryInfo = memoryInfos[0];
                rt.setMemorySize(memoryInfo.getTotalPss());

                // Entries with no package name, this app's own entries, and pid 0 are left out.
                if (targetItem.packageName != null && !targetItem.packageName.equals(ownPackageName) && targetItem.pid != 0) {
                    taskItems.add(targetItem);
                }
            }
        }
    }

    /**
     * Removes entries whose uid is missing from the process list and returns how many remaining
     * entries match taskFilter. Example: entries with uids 1, 2, 3, a list with uids 2 and 3, and
     * a filter matching only uid 3: uid 1 is removed and the result is 1.
     */
    public static int pruneTasks(List runningAppProcessInfoList) {
        int n = 0;
        synchronized (taskItems) {
            // An empty list returns 0 without reading the process list.
            if (taskItems.size() == 0) {
                return n;
            }
            Iterator iterator = taskItems.iterator();
            while (iterator.hasNext()) {
                RunningAppInfo rt = (RunningAppInfo) iterator.next();
                Iterator rtList_Iter = runningAppProcessInfoList.iterator();
                boolean existing = false;
                while (rtList_Iter.hasNext()) {
                    ActivityManager.RunningAppProcessInfo rtProcessInfo = (ActivityManager.RunningAppProcessInfo) rtList_Iter.next();
                    if (rt.uid != rtProcessInfo.uid) {
                        continue;
                    }
                    if (rt.filter.matches(TaskManagerService.taskFilter)) {
                        n++;
                    }
                    existing = true;
                    break;
                }
                if (!existing) {
                    iterator.remove();
                }

            }
            return n;
        }

    }

    public static List getRunningAppProcesses() {
        // Uses CrashApplication.instance as its context, so the application object must already
        // exist.
        Context appContext = CrashApplication.instance;
        ActivityManager am = (ActivityManager) appContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List processes = am.getRunningAppProcesses();
        if (processes == null) {
            processes = new ArrayList();
        }
        int listCount = processes.size();
        // Clearing the list here is what sends the single-own-process case into the ps branch
        // below.
        if (listCount == 1) {
            ActivityManager.RunningAppProcessInfo activityManagerRunningAppProcessInfo = (ActivityManager.RunningAppProcessInfo) processes.get(0);
            String processName = activityManagerRunningAppProcessInfo.processName;
            if (processName.contains("com.calderel.cleanboost")) {
                processes.clear();
            }
        }
        // Only our own process is visible: read the process list from "ps" instead
        if (processes.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                processes.addAll(getProcessesFromPs(appContext));
            } catch (IOException e) {
                // On failure the list stays empty and callers see no processes.
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        LogUtil.debug("scanlog", "runningAppsInfo.size() = " + processes.size());

        return processes;
    }

    /**
     * Only lines with exactly nine whitespace-separated fields are used. Index 2 must exceed 10
     * and index 3 must be nonzero; index 1 is the pid and index 8 is looked up as a package. Any
     * parse failure, or a name that is no installed package, skips the line.
     */
    public static List getProcessesFromPs(Context context) throws IOException, InterruptedException {
        List runningAppsInfo = new ArrayList();
        String[] arr_processLines;

        RootShell rs = RootShell.getInstance();
        // The shell output is turned into a string and split on newlines.
        arr_processLines = rs.exec("ps").toString().split("\n");
        LogUtil.debug("scanlog", "processLinesAr.length = " + arr_processLines.length);

        // The first line is the header
        for (int i = 1; i < arr_processLines.length; i++) {
            String[] spr;
            try {
                // Splitting on runs of whitespace keeps an empty first field for a line with
                // leading spaces. That gives ten fields, so the line fails the nine-field check.
                spr = arr_processLines[i].split("[\\s]+");
            } catch (Exception e) {
                continue;
            }
            if (spr.length == 9) {
                String processName;
                try {
                    if (Integer.parseInt(spr[2]) > 10 && Integer.parseInt(spr[3]) != 0) {
                        processName = spr[8];

                    } else {
                        continue;
                    }
                } catch (Exception e) {
                    continue;
                }

                // Only uid, processName and pid are filled in; every other field keeps its default
                // value.
                ActivityManager.RunningAppProcessInfo procInfo = new ActivityManager.RunningAppProcessInfo();

                PackageManager packageManager = context.getPackageManager();
                try {
                    PackageInfo packageInfo = packageManager.getPackageInfo(processName, 0);
                    procInfo.uid = packageInfo.applicationInfo.uid;
                    // processName comes from the package's application info, not from the ps
                    // column.
                    procInfo.processName = packageInfo.applicationInfo.processName;
                    procInfo.pid = Integer.parseInt(spr[1]);

                } catch (PackageManager.NameNotFoundException ex) {
                    ex.printStackTrace();
                    // Not an installed package, such as a secondary process: nothing to list.
                    continue;
                }


                runningAppsInfo.add(procInfo);
            }

        }
        return runningAppsInfo;
    }
}
