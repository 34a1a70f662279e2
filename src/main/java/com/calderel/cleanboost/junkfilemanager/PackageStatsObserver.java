/*
 * Turns the asynchronous size answers from JunkScanner.queryPackageSize, used below API 26, into
 * cleanable CACHEFILE entries. An entry is made when a package has internal or external cache.
 * Each entry is added to the scanner's list and to the static total under scanLock. Once the
 * callback count matches the installed-app count, the listener gets the list, or null if the cache
 * was deleted within the last minute.
 */
package com.calderel.cleanboost.junkfilemanager;

import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;

import com.calderel.cleanboost.data.AppPreferences;
import com.calderel.cleanboost.data.NqFile;
import com.calderel.cleanboost.data.NqFile.FileType;

/**
 * One instance serves every package queried by JunkScanner. Each callback holds the scanner's
 * lock, so callbacks are handled one at a time.
 */
class PackageStatsObserver extends IPackageStatsObserver.Stub {
    final JunkScanner manager;

    PackageStatsObserver(JunkScanner manager) {
        this.manager = manager;
    }

    @Override
    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
        synchronized (manager) {
            // Every callback that arrives after cancellation sets installedApps to null and
            // reports null again.
            if (manager.cancelled) {
                manager.installedApps = null;
                if (manager.listener != null) {
                    manager.listener.onResult(null);
                }
                
                return;
            }
            
            // Counted before pStats is checked, so a null result still moves the scan toward its
            // final report; the succeeded flag is never read.
            manager.statsReceived++;
            
            if (pStats != null) {
                
                boolean containsCacheSize = false;
                // On API 11 and above, any external cache is enough for the package to count.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB
                        && pStats.externalCacheSize > 0) {
                    containsCacheSize = true;
                }

                if (!containsCacheSize && pStats.cacheSize > 0) {
                    // On API > 16 a cache size of 12288 counts as no cache
                    if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN && pStats.cacheSize == 12288) {
                        containsCacheSize = false;
                    } else {
                        containsCacheSize = true;
                    }
                }

                // A package that is gone by now is left out, and the completion check still runs.
                cacheEntry:
                if (containsCacheSize) {
                    ApplicationInfo appInfo;
                    try {
                        appInfo = manager.packageManager.getApplicationInfo(pStats.packageName,
                                PackageManager.GET_ACTIVITIES);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        break cacheEntry;
                    }

                    NqFile processFile = new NqFile();
                    processFile.setType(FileType.CACHEFILE);
                    processFile.setLabel(appInfo.loadLabel(manager.packageManager).toString());

                    long cacheSize = pStats.cacheSize;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                        // The entry's size is the sum of internal and external cache. For example,
                        // 12288 + 4096 = 16384 bytes, which formatSize shows as "16.0KB".
                        cacheSize = pStats.cacheSize + pStats.externalCacheSize;
                    }
                    processFile.setSize(cacheSize);
                    processFile.setSizeBytes(cacheSize);
                    processFile.setPackageName(pStats.packageName);
                    processFile.setCleanable(true);

                    synchronized (JunkScanner.scanLock) {

                        // This app's own package is measured and counted in statsReceived but left
                        // out of the total and the list.
                        if (!pStats.packageName.equals(manager.context.getPackageName())) {
                            JunkScanner.totalJunkSize += cacheSize;
                            manager.junkFiles.add(processFile);
                        }
                    }
                }
            }

            // The report is sent once, when callbacks equal the number of installed apps.
            if (manager.statsReceived == manager.installedApps.size()) {
                long timeLast = AppPreferences.getLastDeleteCacheTime(manager.context);
                long timeNow = System.currentTimeMillis();//系统时间
                long elapsed = Math.abs(timeNow - timeLast);
                // Uses the same one-minute window as JunkScanner.scanInstalledApps. The listener
                // receives the scanner's own junkFiles list.
                if (elapsed > 60 * 1000){
                    
                    JunkFileScanner.addScannedBytes(JunkScanner.totalJunkSize);
                    
                    if (manager.listener != null) {
                        manager.listener.onResult(manager.junkFiles);
                    }
                    
                } else {
                    JunkFileScanner.addScannedBytes(0);
                    
                    if (manager.listener != null) {
                        manager.listener.onResult(null);
                    }
                }
            }
        }

    }
}
