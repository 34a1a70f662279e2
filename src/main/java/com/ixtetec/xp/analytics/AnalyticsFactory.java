/*
 * Lazily picks one shared analytics implementation: the Google-backed service when the Google
 * Analytics Tracker class is on the class path, otherwise a no-op one.
 */
package com.ixtetec.xp.analytics;

import com.ixtetec.xp.common.util.Logger;

public final class AnalyticsFactory {

	private static AnalyticsService analytics;

	public synchronized static AnalyticsService getAnalytics() {
		// The synchronized check caches the choice, so the class probe runs at most once.
		if (analytics == null) {
			try {
				Class.forName("com.google.android.gms.analytics.Tracker");
				analytics = new GoogleAnalyticsService();
				Logger.info("google analytics active");
			} catch (ClassNotFoundException e) {
				Logger.info("com.google.android.gms.analytics.Tracker not found in class path,google analytics disabled");
				analytics = new NoopAnalyticsService();
			}
		}
		return analytics;
	}
}
