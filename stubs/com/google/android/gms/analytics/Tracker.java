// Stand-in for Google Analytics (com.google.android.gms.analytics): keeps the hits it is sent instead
// of sending them to a server.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final GoogleAnalytics analytics;
    private final String trackingId;
    private boolean advertisingIdCollection;

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        this.trackingId = trackingId;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        advertisingIdCollection = enabled;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> kept = new HashMap<String, String>(hit);
        kept.put("tid", trackingId);
        synchronized (analytics) {
            // Hits wait here until dispatchLocalHits; the library also dispatches them on its own.
            analytics.pendingHits.add(kept);
        }
    }
}
