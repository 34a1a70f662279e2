/*
 * Starts the cache clear when the button is tapped; the result comes back later as handler message
 * 4.
 */
package com.calderel.cleanboost.phoneaccelerate.sysclean;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
	final CacheActivity activity;

	ClearClickListener(CacheActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.cacheManager.freeStorage(activity.appContext);
	}
}
