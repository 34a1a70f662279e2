/*
 * Scans each installed app's cache size and clears cache through hidden PackageManager methods
 * called by reflection. scanCache resets the shared counters and queries each package. Each answer
 * reaches PackageSizeObserver, which adds apps with cache to cacheItems and totalCacheSize under
 * lock, posts onFinished while an activity is attached, and sends handler message 3 once
 * scannedCount equals the number of installed apps. freeStorage ends in message 4, directly on API
 * 23 and above or through ClearCacheObserver below that.
 */
package com.calderel.cleanboost.phoneaccelerate.sysclean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;

import com.calderel.cleanboost.util.CollectionUtils;
import com.calderel.cleanboost.util.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CacheManager {
	PackageManager packageManager;
	Context context;
	List installedApps;
	int scannedCount = 0;
	ArrayList cacheItems = new ArrayList();
	/**
	 * Guards cacheItems and totalCacheSize, which callbacks change while the UI reads them. It is
	 * static, so every manager shares it.
	 */
	static public Object lock = new Object();
	private List pendingItems;
	CacheActivity activity = null;
	private PackageSizeObserver statsObserver = null;
	private boolean cancelled = false;
	boolean checkWhitelist = false;
	Handler handler;
	Runnable onFinished;
	/**
	 * Static, so there is one running total for all managers; scanCache resets it to 0.
	 */
	static public long totalCacheSize;

	public CacheManager(Context context, Handler handler, Runnable onFinished) {
		this.context = context;
		this.pendingItems = new ArrayList();
		this.handler = handler;
		this.onFinished = onFinished;
		packageManager = context.getPackageManager();
	}

	public CacheManager(CacheActivity cacheActivity, Context context, Handler handler, Runnable onFinished) {
		this.context = context;
		this.pendingItems = new ArrayList();
		this.handler = handler;
		this.onFinished = onFinished;
		packageManager = context.getPackageManager();
		activity = cacheActivity;
	}

	public static String formatTotalSize() {
		synchronized (lock) {
			return SizeFormatter.formatSize(totalCacheSize);
		}
	}

	/**
	 * Returns a shallow copy taken under the lock, so the UI iterates a snapshot while callbacks
	 * keep adding.
	 */
	public ArrayList getCacheItems() {
		ArrayList clone;
		synchronized (lock) {
			clone = (ArrayList) cacheItems.clone();
		}
		return clone;
	}

	/**
	 * get cache size of app
	 * 
	 * @param packageName
	 */
	public void queryPackageSize(String packageName) {

		if (context != null) {

			final PackageManager pm = context.getPackageManager();
			try {
				Method getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);

				if (statsObserver == null) {
					statsObserver = new PackageSizeObserver(this);
				}
				getPackageSizeInfo.invoke(pm, packageName, statsObserver);
			} catch (Exception ex) {
				ex.printStackTrace();
				// Newer systems refuse the hidden call: the app counts as scanned without a cache,
				// so the scan still ends.
				new PackageSizeObserver(this).onGetStatsCompleted(null, false);
			}
		}
	}

	/**
	 * query cache size of apps
	 */
	public void scanCache(boolean whiteListChecked) {
		// The flag also lists packages removed with their data kept; the scan ends only when the
		// callback count reaches this list's size.
		installedApps = packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		totalCacheSize = 0;
		scannedCount = 0;
		checkWhitelist = whiteListChecked;
		for (Iterator iterator = installedApps.iterator(); iterator.hasNext();) {
			if (cancelled) {
				return;
			}
			ApplicationInfo appInfo = (ApplicationInfo) iterator.next();
			// Locks the same list the observer holds while counting, so a query is never issued in
			// the middle of a callback's update.
			synchronized (installedApps) {
				LogUtil.log("CacheManager", "cache checke : " + appInfo.packageName);
				queryPackageSize(appInfo.packageName);
			}
		}
	}

	public void cancel() {
		// The scan loop checks this before each query; callbacks already under way still arrive
		// but find no activity to refresh.
		cancelled = true;
		CollectionUtils.clear(pendingItems);
		synchronized (lock) {
			CollectionUtils.clear(cacheItems);
		}
		statsObserver = null;
		activity = null;
	}

	/**
	 * Total size of the data partition, block count times block size: 1,000,000 blocks of 4096
	 * bytes give 4,096,000,000.
	 */
	private long getDataPartitionSize() {
		String path = Environment.getDataDirectory().getPath();
		StatFs stat = new StatFs(path);
		long blockSize = stat.getBlockSize();
		long availableSize = stat.getBlockCount() * blockSize;
		return availableSize;
	}

	/**
	 * clean phone cache
	 * 
	 * @param context
	 */
	public void freeStorage(Context context) {
		// From API 23 no system call is made; the finish message is just sent after 200 ms.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			handler.sendEmptyMessageDelayed(4, 200);
		} else {
			try {
				scannedCount = 0;
				PackageManager pm = context.getApplicationContext().getPackageManager();
				Method method = pm.getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
				// Requests the whole partition size less one byte as free space.
				Long totalSize = this.getDataPartitionSize() - 1;
				method.invoke(pm, new Object[] { totalSize, new ClearCacheObserver(this) });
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
			}
		}
	}
}
