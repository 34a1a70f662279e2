/*
 * Thread that compares the installed version code with the one last saved, clears the
 * installed-package cache on first run or on a version change, then saves the current code.
 */
package com.calderel.cleanboost;

import com.calderel.cleanboost.common.InstalledPackageCache;
import com.calderel.cleanboost.data.AppPreferences;

class VersionCheckThread extends Thread {

    final CrashApplication application;

    VersionCheckThread(CrashApplication application) {
		this.application = application;
	}

	public void run() {
		// -1 marks an unknown version; it stays -1 when getPackageInfo throws.
		int versionCode = -1;
		try {
			versionCode = application.getPackageManager().getPackageInfo(
                    application.getPackageName(), 0).versionCode;
		} catch (Exception e) {
		}
		int oldVersion = AppPreferences
                .getSoftVersion(application.getApplicationContext());
		// && binds tighter than ||: saved 5 with installed 6 clears the cache, while with -1 only
		// a first run clears it.
		if (AppPreferences.isFirstRun(application.getApplicationContext())
				|| versionCode != -1 && oldVersion != versionCode) {
			InstalledPackageCache.clearCachedPackages(application.getApplicationContext());
		}

		// An unknown version is never saved, so the stored code keeps its last known value.
		if (versionCode != -1) {
			AppPreferences.setSoftVersion(application.getApplicationContext(),
					versionCode);
		}
	}
}
