/*
 * Package-private AnalyticsService whose three methods ignore their arguments and return at once,
 * so no event is ever kept or sent.
 */
package com.ixtetec.xp.analytics;

import android.content.Context;

import com.ixtetec.xp.common.event.AnalyticsEvent;

/** Analytics when no analytics library is on the class path: hits go nowhere. */
final class NoopAnalyticsService implements AnalyticsService {
    @Override
    public void recordEvent(Context context, AnalyticsEvent event) {
    }

    @Override
    public void dispatchHits(Context context) {
    }

    @Override
    public void trackEvent(Context context, AnalyticsEvent event) {
    }
}
