package com.calderel.cleanboost.phoneaccelerate.sysclean;

import android.view.View;

import com.calderel.cleanboost.R;

/**
 * Refreshes the cache list on the main thread and is posted by the manager after each size result.
 */
class CacheRefreshTask implements Runnable {
	final CacheActivity activity;

	CacheRefreshTask(CacheActivity activity) {
		this.activity = activity;
	}

	public void run() {
		if (activity.isAlive) {
			// The snapshot and the total are read under one lock, so the count and size shown
			// match.
			synchronized (CacheManager.lock) {
				activity.appList = activity.cacheManager.getCacheItems();
				activity.cacheSizeText = CacheManager.formatTotalSize();
			}
			if (activity.appList != null) {
				// The first non-empty result leaves cache-only mode and reveals the list and
				// button.
				if (activity.cacheOnly && activity.appList.size() > 0) {
					activity.cacheOnly = false;
					activity.cacheList.setVisibility(View.VISIBLE);
					activity.clearButton.setVisibility(View.VISIBLE);
					activity.cacheText.setVisibility(View.GONE);
				}
				activity.cacheTip.setText(String.format(activity.getString(R.string.speed_cache_tip), activity.appList.size(), activity.cacheSizeText));

				activity.adapter.setItems(activity.appList);
				// Attaches the adapter when onCreate left it off in cache-only mode.
				if (activity.adapter != activity.cacheList.getAdapter()) {
					activity.cacheList.setAdapter(activity.adapter);
				}
				activity.adapter.notifyDataSetChanged();
			}
		}
	}
}
