package com.ixtetec.xp.analytics;

import android.content.Context;

import com.ixtetec.xp.common.event.AnalyticsEvent;

/** Where the SDK's analytics hits go. */
public interface AnalyticsService {
    /** Keeps a hit to send later. */
    void recordEvent(Context context, AnalyticsEvent event);

    /** Sends the hits kept so far. */
    void dispatchHits(Context context);

    /** Keeps a hit and sends it at once. */
    void trackEvent(Context context, AnalyticsEvent event);
}
