/*
 * Finds per-app cache that can be cleared and reports it to a JunkScanListener as a list of
 * cleanable CACHEFILE entries. startScan picks a path by API level. Below 26 it asks
 * PackageManager, by reflection, for each installed app's sizes, and PackageStatsObserver collects
 * the answers asynchronously under this scanner's monitor. From 26 on it reads cache sizes
 * synchronously from StorageStatsManager. Both paths add to junkFiles and the static totalJunkSize
 * under scanLock, leave out this app's own package, and report null instead of the list when the
 * last cache deletion was within a minute.
 */
package com.calderel.cleanboost.junkfilemanager;

import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.os.storage.StorageManager;

import com.calderel.cleanboost.data.AppPreferences;
import com.calderel.cleanboost.data.NqFile;
import com.calderel.cleanboost.data.NqFile.FileType;
import com.calderel.cleanboost.util.CollectionUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * For Junk file scan.
 */
public class JunkScanner {
    /** Listener to monitor the scanning process */
    JunkScanListener listener;
    Context context;
    /**
     * Counts observer callbacks. startScan and freeStorage reset it to 0, and PackageStatsObserver
     * compares it with installedApps.size() to detect the last answer.
     */
    int statsReceived = 0;
    /**
     * Both scan paths add to this list; within this class only cancel empties it.
     */
    ArrayList junkFiles = new ArrayList();
    List installedApps;
    private List packageList;
    /** Package manager for retrieving package data */
    PackageManager packageManager;
    /** Flag determining whether scanning is to be canceled or not */
    boolean cancelled = false;
    private PackageStatsObserver statsObserver = null;
    /**
     * Static, so it is shared by every JunkScanner instance. startScan resets it to 0.
     */
    public static long totalJunkSize = 0;
    /**
     * Guards totalJunkSize and junkFiles on both scan paths and in PackageStatsObserver.
     */
    public static Object scanLock = new Object();

    /**
     * getPackageSizeInfo is looked up by name on the runtime PackageManager class. The call
     * returns at once, and the sizes arrive later in PackageStatsObserver.onGetStatsCompleted. Any
     * lookup or invocation failure is only printed.
     */
    public void queryPackageSize(String pkgName) {
        if (context != null) {
            try {
                String methodPackageName = "getPackageSizeInfo";
                Method getPackageSizeInfo = packageManager
                        .getClass().getMethod(methodPackageName, String.class,
                                IPackageStatsObserver.class);

                // Create an instance of PackageStatsObserver if it's null
                if (statsObserver == null) {
                    // One observer serves every package. cancel and releaseListener drop it, so
                    // the next query creates a new one.
                    statsObserver = new PackageStatsObserver(this);
                }

                // If scanning is canceled, don't continue any more
                if (!cancelled) {
                    getPackageSizeInfo.invoke(packageManager, pkgName,
                            statsObserver);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Constructor
     */
    public JunkScanner(Context context) {
        this.context = context;

        // Instantiate member vars
        packageList = new ArrayList();
        packageManager = context.getPackageManager();
    }

    /**
     * Cancel the scanning
     */
    public void cancel() {
        // Set flag to cancel
        cancelled = true;
        CollectionUtils.clear(packageList);
        CollectionUtils.clear(junkFiles);
        statsObserver = null;
    }

    /**
     * Start the junk scan.
     * 
     * @param listener The scan result callback.
     */
    public void startScan(JunkScanListener listener) {
        this.listener = listener;

        // Fetched again on every scan. The API 26+ path locks on this list, and the observer path
        // compares its size with statsReceived.
        installedApps = packageManager
                .getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        totalJunkSize = 0;
        this.statsReceived = 0;

        

        // Below API 26 (O), results arrive through callbacks; from API 26 they are computed right
        // here.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            for (ApplicationInfo appInfo : (List<ApplicationInfo>) installedApps) {
                if (cancelled) {
                    return;
                }
                // Takes the same monitor that PackageStatsObserver locks, so sending a query and
                // handling a callback never overlap.
                synchronized (this) {
                    queryPackageSize(appInfo.packageName);
                }
            }
        } else {
            // Runs on the calling thread and calls the listener before it returns.
            scanInstalledApps();
        }
    }

    //For Android API >= 26
    private void scanInstalledApps() {
        // Skip system packages.
        synchronized (installedApps) {
            for (int i = 0; i < installedApps.size(); i++) {

                // Cancellation is checked before each app. It drops installedApps and reports null
                // once.
                if (cancelled) {
                    installedApps = null;
                    if (listener != null) {
                        listener.onResult(null);
                    }
                    return;
                }
                ApplicationInfo appInfo = (ApplicationInfo) installedApps.get(i);
                // Skips null entries and any package whose name contains one of the three
                // substrings; for example, "com.android.settings" is skipped because it contains
                // "android".
                if (appInfo == null
                        || appInfo.packageName.contains("android") || appInfo.packageName.contains("google") || appInfo.packageName
                                .contains("qualcomm")) {
                    continue;
                }

                NqFile processFile = new NqFile();
                processFile.setType(FileType.CACHEFILE);
                processFile
                        .setLabel(appInfo.loadLabel(packageManager).toString());
                // The app's measured cache. An app without one, or whose size can't be read, is
                // left out, as PackageStatsObserver does below API 26.
                long cacheSize;
                try {
                    // Any exception from the service lookup or the stats query counts as zero
                    // cache, and the check below then skips the app.
                    cacheSize = ((StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE))
                            .queryStatsForPackage(StorageManager.UUID_DEFAULT, appInfo.packageName,
                                    Process.myUserHandle()).getCacheBytes();
                } catch (Exception e) {
                    cacheSize = 0;
                }
                if (cacheSize <= 0) {
                    continue;
                }
                // setSize only builds the display text, so setSizeBytes is also needed for
                // compareBySize to sort by the real size.
                processFile.setSize(cacheSize);
                processFile.setSizeBytes(cacheSize);
                processFile.setPackageName(appInfo.packageName);
                processFile.setCleanable(true);

                synchronized (scanLock) {
                    // This app's own package is measured but added neither to the total nor to the
                    // list.
                    if (!appInfo.packageName.equals(context.getPackageName())) {
                        totalJunkSize += cacheSize;
                        junkFiles.add(processFile);
                    }
                }
            }

            long timeLast = AppPreferences.getLastDeleteCacheTime(context);
            long timeNow = System.currentTimeMillis();//系统时间
            long elapsed = Math.abs(timeNow - timeLast);
            // Math.abs treats a clock moved backwards the same as one moved forwards. For example,
            // a deletion 30 seconds ago gives 30,000 ms, which is not above 60,000, so the
            // listener gets null and 0 bytes are recorded. The stored default of -1 gives a huge
            // gap, so the list is reported.
            if (elapsed > 60 * 1000) {

                JunkFileScanner.addScannedBytes(totalJunkSize);

                if (listener != null) {
                    listener.onResult(junkFiles);
                }

            } else {
                JunkFileScanner.addScannedBytes(0);
                if (listener != null) {
                    listener.onResult(null);
                }
            }
        }

    }
    /**
     * Total size of the partition that holds the data directory. getBlockSize is widened to long
     * before the multiply, so 4,096-byte blocks times 8,000,000 blocks gives 32,768,000,000
     * without int overflow.
     */
    private long getTotalStorageBytes() {
        String path = Environment.getDataDirectory().getPath();
        StatFs statFs = new StatFs(path);
        long blockSize = statFs.getBlockSize();
        long totalBlocks = statFs.getBlockCount();
        return totalBlocks * blockSize;
    }
    /**
     * Releases the listener and the stats observer.
     */
    public void releaseListener(){
        // After this, results still go into junkFiles and totalJunkSize, but no listener is told.
        listener = null;
        statsObserver =null;
    }

    /**
     * Clears the storage cache
     */
    public void freeStorage(Context context) {
        try {
            statsReceived = 0;
            // Reassigns only the parameter; the field context keeps its value.
            context = context.getApplicationContext();
            PackageManager packageMgr = context.getPackageManager();
            Method freeStorageAndNotify = packageMgr.getClass().getMethod("freeStorageAndNotify", 
                        long.class,IPackageDataObserver.class);
            // The requested free amount is one byte short of the whole data partition, more than
            // it can have free while it holds any data, so the request asks the system to release
            // as much as it can.
            long freeBytes = getTotalStorageBytes()-1;//压榨一个byte  
            // The FreeStorageObserver passed here ignores the completion result.
            freeStorageAndNotify.invoke(packageMgr, freeBytes, new FreeStorageObserver(this));
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
