/*
 * Runs one event upload off the main thread for CampaignEventRecorder. It then reports any pending
 * show count as one impression event, resets the count to 0 and dispatches analytics hits.
 */
package com.ixtetec.xp.view.campaign;

import android.content.Context;

import com.ixtetec.xp.analytics.AnalyticsFactory;
import com.ixtetec.xp.common.event.AnalyticsEvent;
import com.ixtetec.xp.common.util.Logger;
import com.ixtetec.xp.task.EventUploadTask;

final class EventUploadThread extends Thread {

	final CampaignEventRecorder recorder;
	final Context context;
	EventUploadThread(CampaignEventRecorder campaignEventRecorder, Context context) {
    	super();
		recorder = campaignEventRecorder;
		this.context = context;
	}

	@Override
	public final void run() {
		try {
			Logger.debug("Execute upload event task");
			// The upload uses the recorder's context, while the analytics calls use the context
			// passed to this thread.
			EventUploadTask.uploadEvents(recorder.context, true, null);
			if(recorder.pendingShowCount > 0) {
				AnalyticsFactory.getAnalytics().recordEvent(context,
						new AnalyticsEvent(
								"Ad Impressions",
								"Feature App Ad Show",
								null,
								Long.valueOf(recorder.pendingShowCount)));
				recorder.pendingShowCount = 0;
			}
			AnalyticsFactory.getAnalytics().dispatchHits(context);
		} catch (Exception e) {
			Logger.error(e);
		}
	}
}
