/*
 * Records campaign show and click events in local databases and uploads them on a background
 * thread. recordShow inserts one show event per item, guarded by the item's showRecorded flag, and
 * counts it for the next impression report. recordClick records a show if one is needed, saves the
 * click and a click event, then starts an upload. The uploading flag lets one upload start per
 * batch of newly recorded events.
 */
package com.ixtetec.xp.view.campaign;

import android.content.Context;

import com.ixtetec.xp.analytics.AnalyticsFactory;
import com.ixtetec.xp.common.db.CampaignDBAdapter;
import com.ixtetec.xp.common.db.ClickDBAdapter;
import com.ixtetec.xp.common.db.EventDBAdapter;
import com.ixtetec.xp.common.event.AnalyticsEvent;
import com.ixtetec.xp.common.util.AppUtils;
import com.ixtetec.xp.common.util.Logger;
import com.ixtetec.xp.model.CampaignItem;

public final class CampaignEventRecorder {

	private static CampaignEventRecorder instance;
	Context context;
	private boolean uploading;
	private ClickDBAdapter clickDb;
	private CampaignDBAdapter campaignDb;
	private EventDBAdapter eventDb;
	int pendingShowCount;

	private CampaignEventRecorder(Context context) {
		this.context = context;
		eventDb = new EventDBAdapter(this.context);
		clickDb = new ClickDBAdapter(this.context);
		campaignDb = new CampaignDBAdapter(this.context);
	}

	public final static CampaignEventRecorder getInstance(Context ctx) {
		// The instance is replaced whenever a different Context object is passed, which drops the
		// old counter and flag.
		if (instance == null || ctx != instance.context) {
			instance = new CampaignEventRecorder(ctx);
		}
		return instance;
	}

	public final void recordShow(CampaignItem item) {
		if ((item != null) && (!item.isShowRecorded())) {
			Logger.debug("Record show event: " + item.getName());
			uploading = false;
			// EventUploadThread reads this count, reports it and resets it to 0.
			pendingShowCount++;
			item.setShowRecorded(true);
			try {
				eventDb.insertEvent(item.getId(),
	    				item.getAdId(),
						0, 
						0, 
						item.getName(), 
						AppUtils.getNetworkType(context),
						item.getChannel(),
						item.getExtra());
			} catch (Exception e) {
				Logger.warn(e);
			}
		}		
	}

	public final void uploadEvents(Context context) {
		Logger.debug("isUploaded:" + uploading);
		// This private flag is cleared only by recordShow or recordClick, so repeated calls with
		// no new events start nothing.
		if (uploading) {
			return;
		} else {
			uploading = true;
		}
		Thread thread = new EventUploadThread(this, context);
		thread.start();
	}

	public final void recordClick(CampaignItem item) {
		if (item != null) {
			uploading = false;
			Logger.debug("record click event: " + item.getName());
			recordShow(item);
			try {
				item.setClicked(1);
				item.setClickTime(System.currentTimeMillis());
				clickDb.saveClick(item);
				// Only campaigns of type 1 are also saved to the campaign table.
				if (item.getCampaignType() == 1) {
					campaignDb.saveCampaign(item);
				}
				eventDb.insertEvent(item.getId(),
	    				item.getAdId(),
						1, 
						0, 
						item.getName(), 
						AppUtils.getNetworkType(context),
						item.getChannel(),
						item.getExtra());
				AnalyticsFactory.getAnalytics().recordEvent(context, new AnalyticsEvent("Ad Clicks", "Feature App Ad Click", item.getName(), null));
			} catch (Exception e) {
				Logger.warn(e);
			}
			uploadEvents(context);
		}
	}
}
