/*
 * Startup hook for the application. It stores itself in a static field, initializes AsyncTask on
 * the main thread and ignores any failure, refreshes the installed-package cache and starts a
 * VersionCheckThread.
 */
package com.calderel.cleanboost;

import android.app.Application;

import com.calderel.cleanboost.common.InstalledPackageCache;

public class CrashApplication extends Application {

    public static CrashApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        CrashApplication.instance = this;

        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable e) {
        }

        InstalledPackageCache.refreshInstalledPackages(this);
        startCrashReporter();
    }


    private void startCrashReporter() {
        new VersionCheckThread(this).start();
    }
}
