// Stand-in for Google Analytics (com.google.android.gms.analytics): keeps the hits it is sent instead
// of sending them to a server.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private final Logger logger = new Logger();
    final List<Map<String, String>> pendingHits = new ArrayList<Map<String, String>>();
    private final List<Map<String, String>> dispatchedHits = new ArrayList<Map<String, String>>();

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Logger getLogger() {
        return logger;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }

    /** Moves the hits kept so far to the dispatched ones. */
    public synchronized void dispatchLocalHits() {
        // Nothing is sent over the network, unlike the library, whose dispatch sends queued hits
        // to Google Analytics servers.
        dispatchedHits.addAll(pendingHits);
        pendingHits.clear();
    }

    public synchronized List<Map<String, String>> getDispatchedHits() {
        return new ArrayList<Map<String, String>>(dispatchedHits);
    }
}
