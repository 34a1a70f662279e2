/*
 * Main-thread handler for scan and clear results. It holds the activity through a weak reference
 * and drops messages once the activity is gone or no longer alive. Message 3 marks the end of the
 * scan and stores the item count from arg1 together with the formatted total. Message 4 marks the
 * end of the clear: it hides the list, button and header and shows the finish text with the last
 * stored total.
 */
package com.calderel.cleanboost.phoneaccelerate.sysclean;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.calderel.cleanboost.R;

import java.lang.ref.WeakReference;

class CacheHandler extends Handler {
	WeakReference activityRef;

	CacheHandler(CacheActivity activity) {
		activityRef = new WeakReference(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		CacheActivity activity = (CacheActivity) activityRef.get();
		if (activity == null || !activity.isAlive) {
			return;
		}
		switch (msg.what) {
		case 3:
			activity.itemCount = msg.arg1;
			activity.cacheSizeText = CacheManager.formatTotalSize();
			String total = CacheActivity.normalizeSize(activity.cacheSizeText);
			break;
		case 4:
			String clear = String.format(activity.getString(R.string.speed_phone_cache_clear_finsh), activity.cacheSizeText);
			activity.cacheList.setVisibility(View.GONE);
			activity.clearButton.setVisibility(View.GONE);
			activity.cacheText.setVisibility(View.VISIBLE);
			activity.listHeader.setVisibility(View.GONE);
			activity.cacheText.setText(clear);
			total = CacheActivity.normalizeSize(activity.cacheSizeText);
			break;
		}
	}
}
