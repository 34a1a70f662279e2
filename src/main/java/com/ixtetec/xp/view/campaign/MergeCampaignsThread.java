/*
 * Replaces CampaignManager's allCampaigns with a supplied list on a background thread, using the
 * same steps as a successful load. The list is sorted with CampaignComparator, ids found in
 * recentIds are marked clicked, and installed flags on campaigns and promotions are refreshed.
 * ListUpdateRunnable is then posted.
 */
package com.ixtetec.xp.view.campaign;

import android.content.Context;

import com.ixtetec.xp.common.util.AppUtils;
import com.ixtetec.xp.common.util.Logger;
import com.ixtetec.xp.model.CampaignItem;
import com.ixtetec.xp.model.CampaignList;

import java.util.Collections;

final class MergeCampaignsThread extends Thread {
	final CampaignManager manager;
	final CampaignList campaigns;
	final Context context;

	MergeCampaignsThread(CampaignManager campaignManager, CampaignList list, Context context) {
    	super();
		manager = campaignManager;
		campaigns = list;
		this.context = context;
	}

	@Override
	public final void run() {
		// Each step takes the lock on its own, so other holders of the lock can run between steps.
		synchronized (manager.lock) {
			manager.allCampaigns.clear();
			// A null list leaves allCampaigns empty.
			if(campaigns != null) {
				manager.allCampaigns.addAll(campaigns);
			}
		}
		
		synchronized (manager.lock) {
			if (manager.allCampaigns.size() == 0) {
	    		Logger.debug("campaignList size is 0");
	    	} else {
	    		Collections.sort(manager.allCampaigns, new CampaignComparator(manager));
	    	}
		}

		synchronized (manager.lock) {
			for (CampaignItem campaign : manager.allCampaigns) {
				if (manager.recentIds.contains(campaign.getId())) {
					campaign.setClicked(1);
				}
			}
		}

		synchronized (manager.lock) {
	    	Logger.debug("update list");
	    	// Installed checks run while the lock is held, so readers wait until every package
	    	// query has finished.
	    	for (CampaignItem campaign : manager.allCampaigns) {
	    		campaign.setInstalled(AppUtils.isAppInstalled(context, campaign.getPackageName()));
	    	}
	    	for (CampaignItem promotionCampaign : manager.promotionCampaigns) {
	    		promotionCampaign.setInstalled(AppUtils.isAppInstalled(context, promotionCampaign.getPackageName()));
	    	}
		}

	    if (manager.mainHandler != null) {
	    	manager.mainHandler.post(new ListUpdateRunnable(manager));
	    }
	    Logger.warn("finish merge & update list");
	}
}
