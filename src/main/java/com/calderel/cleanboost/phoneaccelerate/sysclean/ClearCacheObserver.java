/*
 * Receives the end of the system cache clear and sends message 4, which shows the finish screen;
 * the package name and success flag are ignored.
 */
package com.calderel.cleanboost.phoneaccelerate.sysclean;

import android.content.pm.IPackageDataObserver;

import com.calderel.cleanboost.util.LogUtil;

class ClearCacheObserver extends IPackageDataObserver.Stub {
	final CacheManager manager;

	ClearCacheObserver(CacheManager manager) {
		this.manager = manager;
	}

	public void onRemoveCompleted(String packageName, boolean succeeded) {
		LogUtil.log("CacheManager", "onRemoveCompleted");
		manager.handler.sendEmptyMessage(4);
	}
}
