/*
 * Keeps a process-wide snapshot of installed packages under a shared lock and uses it to seed the
 * white list in AppPreferences. refreshInstalledPackages must run first. Without a snapshot,
 * clearCachedPackages adds only the default white list, three fixed names and apps that can open
 * an audio item.
 */
package com.calderel.cleanboost.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;

import com.calderel.cleanboost.data.AppPreferences;
import com.calderel.cleanboost.util.NetworkUtils;

import java.util.Iterator;
import java.util.List;

public class InstalledPackageCache {
	public static String ownPackagePrefix = "com.calderel";
	static List installedPackages = null;
	static Object lock = new Object();

	/**
	 * Replaces the snapshot with a fresh PackageManager query; holding the lock keeps
	 * clearCachedPackages from reading a half-replaced list.
	 */
	public static void refreshInstalledPackages(Context ctx) {
		synchronized (lock) {
			if (installedPackages != null) {
				installedPackages.clear();
				installedPackages = null;
			}
			PackageManager pm = ctx.getPackageManager();
			installedPackages = pm.getInstalledPackages(0);
		}

	}

	/**
	 * Despite its name, nothing is cleared. Packages with the own prefix, or that NetworkUtils
	 * accepts, are added to the white list, and entries are only ever added.
	 */
	public static void clearCachedPackages(Context context) {
		synchronized (lock) {
			AppPreferences.addDefaultWhiteList(context);
			if (installedPackages != null) {
				Iterator iterator = installedPackages.iterator();
				do {
					if (!iterator.hasNext()) {
						break;
					}
					PackageInfo packageInfo = (PackageInfo) iterator.next();
					if (packageInfo.packageName != null) {
						if (packageInfo.packageName.startsWith(ownPackagePrefix)) {
							AppPreferences.addToWhiteList(context,
									packageInfo.packageName);
						} else {
							if (NetworkUtils
									.isWhitelistCandidate(context, packageInfo.packageName)) {
								AppPreferences.addToWhiteList(context,
										packageInfo.packageName);
							}
						}
					}
				} while (true);
			}

		}
		AppPreferences.addToWhiteList(context, "com.android.providers.drm");
		AppPreferences.addToWhiteList(context, "com.tencent.qqmusic");
		AppPreferences.addToWhiteList(context, "com.whatsapp");

		// Whitelist every app that can play audio
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Apps that can view the internal audio item with id 1 are the ones whitelisted; a failed
		// query leaves list null and adds nothing.
		intent.setData(Uri.withAppendedPath(
				MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "1"));
		List<ResolveInfo> list = null;
		PackageManager pm = context.getPackageManager();
		try {
			 list = pm.queryIntentActivities(intent, 0);
		} catch (Exception e) {
		}

		if (list != null) {
			for (ResolveInfo resolveInfo : list) {
				AppPreferences.addToWhiteList(context,
						resolveInfo.activityInfo.packageName);
			}
		}

	}
}
