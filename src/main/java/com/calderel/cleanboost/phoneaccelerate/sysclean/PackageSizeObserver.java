package com.calderel.cleanboost.phoneaccelerate.sysclean;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Message;

import com.calderel.cleanboost.util.LogUtil;
import com.calderel.cleanboost.whitelist.WhiteListHelper;

import java.util.Calendar;

/**
 * Receives one result per queryPackageSize call, off the UI thread.
 */
class PackageSizeObserver extends android.content.pm.IPackageStatsObserver.Stub {
	final CacheManager manager;

	PackageSizeObserver(CacheManager manager) {
		this.manager = manager;
	}

	public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
		// Counting and the completion check run for one callback at a time.
		synchronized (manager.installedApps) {
			manager.scannedCount++;
			// Only apps with cache count. Above API level 16 a size of exactly 12288 is skipped
			// too.
			// A package that is gone by now is left out, and the completion check still runs.
			cacheEntry:
			if (pStats != null && pStats.cacheSize > 0 && (com.netqin.system.SystemInfo.getApiLevel() > 16 ? pStats.cacheSize != 12288 : true)) {
				ApplicationInfo appInfo = null;
				try {
					appInfo = manager.packageManager.getApplicationInfo(pStats.packageName, PackageManager.GET_ACTIVITIES);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					break cacheEntry;
				}
				CacheItem item = new CacheItem();
				item.setLabel(appInfo.loadLabel(manager.packageManager).toString());
				item.setCacheSizeText(SizeFormatter.formatSize(pStats.cacheSize));
				item.setPackageName(pStats.packageName);
				LogUtil.trace("bai", "检测白名单 --?" + manager.checkWhitelist);
				// The whitelist lookup runs only when scanCache was called with true.
				if (manager.checkWhitelist) {
					long strattt = Calendar.getInstance().getTimeInMillis();
					item.setState(WhiteListHelper.queryType(manager.context, appInfo.packageName));
					long endddd = Calendar.getInstance().getTimeInMillis();

					LogUtil.trace("bai", "检测白名单 耗时：" + (endddd - strattt));
				}
				synchronized (CacheManager.lock) {
					CacheManager.totalCacheSize += pStats.cacheSize;
					manager.cacheItems.add(item);
				}
			}

			// After the last expected result, message 3 carries the item count in arg1 and the
			// total, a Long, in obj.
			if (manager.scannedCount == manager.installedApps.size()) {
				Message message = Message.obtain();
				message.what = 3;
				message.arg1 = manager.cacheItems.size();
				message.obj = CacheManager.totalCacheSize;
				manager.handler.sendMessage(message);
			}

			// Posted after every result, so the list grows while the scan runs. This stops after
			// cancel() clears the activity.
			if (manager.activity != null && manager.onFinished != null) {
				manager.handler.post(manager.onFinished);
			}
		}
	}
}
