/*
 * Sends analytics events through the Google Analytics library. recordEvent turns an event's
 * category, action and optional label and value into a hit and hands it to a tracker that is built
 * once and kept in a static field. trackEvent records the event and then asks the library to
 * dispatch locally queued hits at once. Each public method catches and logs its own exceptions
 * instead of passing them to the caller.
 */
package com.ixtetec.xp.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.ixtetec.CommonDefine;
import com.ixtetec.xp.common.event.AnalyticsEvent;
import com.ixtetec.xp.common.util.AppUtils;
import com.ixtetec.xp.common.util.Logger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

public final class GoogleAnalyticsService implements AnalyticsService {

    private static Tracker tracker;

    /**
     * Package-private constructor; AnalyticsFactory creates the instance.
     */
    GoogleAnalyticsService() {
    }

    /**
     * Builds the tracker on first use. When no tracking id is configured it returns null without
     * caching anything, so the next call tries again, and recordEvent drops the event meanwhile.
     */
    private static synchronized Tracker getTracker(Context context) {
        if (tracker == null) {
            GoogleAnalytics instance = GoogleAnalytics.getInstance(context);
            if (CommonDefine.PRINT_LOG) {
                instance.getLogger().setLogLevel(0);
            }
            String trackingId = AppUtils.getTrackingId(context);
            if (TextUtils.isEmpty(trackingId)) {
                return null;
            }
            Tracker newTracker = instance.newTracker(trackingId);
            newTracker.enableAdvertisingIdCollection(true);
            tracker = newTracker;
        }
        return tracker;
    }

    @Override
    public final void dispatchHits(Context context) {
        try {
            Logger.info("dispatchEvent");
            GoogleAnalytics.getInstance(context).dispatchLocalHits();
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    @Override
    public final synchronized void trackEvent(Context context, AnalyticsEvent event) {
        try {
            recordEvent(context, event);
            dispatchHits(context);
        } catch (Exception ex) {
            Logger.error(ex);
        }
    }

    @Override
    public final void recordEvent(Context context, AnalyticsEvent event) {
        try {
            Logger.info("recordEvent:" + (event == null ? null : event.getCategory()));

            Tracker activeTracker = getTracker(context);
            if (activeTracker != null) {
                Map<String, String> hit;
                // A null event still sends a hit, built from an empty map.
                if (event == null) {
                    hit = new HashMap<String, String>();
                } else {
                    HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
                    builder.setCategory(event.getCategory()).setAction(event.getAction());
                    // Label and value are set only when present, so absent fields are left out of
                    // the hit.
                    if (event.getLabel() != null) {
                        builder.setLabel(event.getLabel());
                    }
                    if (event.getValue() != null) {
                        builder.setValue(event.getValue());
                    }
                    hit = builder.build();
                }
                activeTracker.send(hit);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
