/*
 * Static helpers that fake installed and running apps on the Robolectric package and activity
 * managers, run the services the app started, advance fake time, and reset static state. install
 * registers a package with launcher entries. For running apps it also appends to the service and
 * process lists, then hands the shadow a copy of each full list. reset clears those lists and, by
 * reflection, the app's static caches, so one test's state doesn't leak into the next in the same
 * JVM.
 */
package com.calderel.cleanboost;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Puts apps on the test device as a user has them: installed with a launcher entry, and running.
 */
public final class TestApps {
    /**
     * Running services and processes gathered across install calls; each install passes the whole
     * accumulated list to the shadow.
     */
    private static final List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
    private static final List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
    /**
     * The uid counter: the first install gets uid 10101 and the next 10102. reset doesn't clear
     * it, so uids keep rising across tests.
     */
    private static int installed;

    public static void install(String packageName, String label, boolean run) {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = packageName;
        info.processName = packageName;
        info.name = label;
        info.nonLocalizedLabel = label;
        info.uid = 10100 + (++installed);
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = packageName;
        pkg.applicationInfo = info;
        // Each app requests INTERNET, and it is marked as granted.
        pkg.requestedPermissions = new String[] { android.Manifest.permission.INTERNET };
        pkg.requestedPermissionsFlags = new int[] { PackageInfo.REQUESTED_PERMISSION_GRANTED };
        shadowOf(app.getPackageManager()).installPackage(pkg);

        ActivityInfo activity = new ActivityInfo();
        activity.packageName = packageName;
        activity.name = packageName + ".Main";
        activity.processName = packageName;
        activity.applicationInfo = info;
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = activity;
        resolve.nonLocalizedLabel = label;
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Two entries: one answers the general MAIN/LAUNCHER query that lists every launchable
        // app, and one answers the same query narrowed to this package.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, resolve);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(launcher).setPackage(packageName), resolve);

        if (run) {
            ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
            service.service = new ComponentName(packageName, packageName + ".Sync");
            service.process = packageName;
            // The pid is 2000 plus the number already running: 2000 first, then 2001. The process
            // entry reuses it, so the service and the process match.
            service.pid = 2000 + running.size();
            service.uid = info.uid;
            running.add(service);
            ActivityManager am = (ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE);
            shadowOf(am).setServices(new ArrayList<>(running));
            ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                    packageName, service.pid, new String[] { packageName });
            process.uid = info.uid;
            processes.add(process);
            shadowOf(am).setProcesses(new ArrayList<>(processes));
        }
    }

    /** Runs each service the app has started, as the system would, and lets its work finish. */
    public static void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // Drains the started-service queue. Each intent's class is loaded by name, created, and
        // given onStartCommand with flags 0 and start id 1.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Service.class);
                Service service = Robolectric.buildService(type, intent).create().get();
                service.onStartCommand(intent, 0, 1);
            } catch (ClassNotFoundException e) {
                // A start naming a class that can't be loaded fails the test.
                throw new AssertionError(e);
            }
        }
        // A second of fake time then lets the services' background work and posted callbacks
        // finish.
        settle(1000);
    }

    /** Lets background threads and the main looper run for about this long. */
    public static void settle(long millis) {
        // Each 50 ms step sleeps 20 ms of real time so background threads can progress, then
        // advances the fake clock by 50 ms and runs the main-looper tasks now due. settle(1000)
        // takes 20 steps, about 400 ms of real time.
        for (long t = 0; t < millis; t += 50) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the loop carries on.
                Thread.currentThread().interrupt();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Forgets the apps, and what the app keeps in static fields for the life of its process:
     * scan results and stores opened on an earlier test's context.
     */
    public static void reset() {
        running.clear();
        processes.clear();
        try {
            // Each static goes back to a starting value: empty lists for list fields, null for
            // instances and caches, and 0L for the timestamp.
            clear("com.calderel.cleanboost.services.TaskManagerService", "taskItems", new ArrayList<>());
            clear("com.calderel.cleanboost.services.TaskManagerService", "whitelistedTasks", new ArrayList<>());
            clear("com.calderel.cleanboost.services.TaskManagerService", "launcherProcesses", null);
            clear("com.calderel.cleanboost.util.NQSPFManager", "sInstance", null);
            clear("com.calderel.cleanboost.taskmanager.DialogActivity", "dialogTimestamp", 0L);
            for (String type : new String[] { "com.ixtetec.xp.task.CampaignListTask", "com.ixtetec.xp.task.PromotionListTask",
                    "com.ixtetec.xp.task.RewardListTask", "com.ixtetec.xp.task.EventUploadTask",
                    "com.ixtetec.xp.task.CustomCampaignListTask", "com.ixtetec.xp.common.AppPreferences",
                    "com.ixtetec.xp.common.info.DeviceInfo", "com.ixtetec.xp.common.util.StorageHelper",
                    "com.ixtetec.xp.common.db.CampaignDBAdapter$Helper", "com.ixtetec.xp.view.campaign.CampaignManager",
                    "com.ixtetec.xp.view.campaign.CampaignEventRecorder" }) {
                clear(type, "instance", null);
                // Only the task classes get their listeners cleared; getDeclaredField would throw
                // for a class without that field.
                if (type.startsWith("com.ixtetec.xp.task.")) {
                    clear(type, "listeners", new ArrayList<>());
                }
            }
            clear("com.calderel.cleanboost.util.RunningAppInfo", "sPackageManager", null);
            // Every SharedPreferences field of AppPreferences is cleared whatever its name, so the
            // preferences are opened again on the next test's context.
            for (java.lang.reflect.Field field : Class.forName("com.calderel.cleanboost.data.AppPreferences").getDeclaredFields()) {
                if (field.getType() == android.content.SharedPreferences.class) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        } catch (ReflectiveOperationException e) {
            // A class or field that can't be found fails the test here instead of leaving stale
            // state behind.
            throw new AssertionError(e);
        }
    }

    /**
     * Sets a static field by name. The null target only works for static fields, and a primitive
     * field takes a boxed value such as 0L.
     */
    private static void clear(String type, String name, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field field = Class.forName(type).getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
