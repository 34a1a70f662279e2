/*
 * Reloads promotion campaigns from the campaign database on a background thread, entirely under
 * CampaignManager's lock. New promotions keep the show-recorded state of old ones with the same id
 * and are flagged as promotions, and the database is then cleaned up. Clicked and installed flags
 * are refreshed afterwards, and ListUpdateRunnable is posted.
 */
package com.ixtetec.xp.view.campaign;

import android.content.Context;

import com.ixtetec.xp.common.util.AppUtils;
import com.ixtetec.xp.common.util.Logger;
import com.ixtetec.xp.model.CampaignItem;
import com.ixtetec.xp.model.CampaignList;

final class PromotionLoadThread extends Thread {
    final CampaignManager manager;
    Context context;

    PromotionLoadThread(CampaignManager campaignManager, Context context) {
		super();
		manager = campaignManager;
		this.context = context;
	}

	@Override
	public final void run() {
		synchronized (manager.lock) {
			Logger.debug("execute promotion loader");
			CampaignList oldPromotionCampaigns = manager.promotionCampaigns;
			// The field is replaced with a new list rather than cleared, so the old list stays
			// intact for the carry-over below.
			manager.promotionCampaigns = manager.campaignDb.getPromotionCampaigns();

			// carry over the show-recorded state of promotions that were already loaded
			for (CampaignItem newPromotionCampaign : manager.promotionCampaigns) {
				CampaignItem oldPromotionCampaign = oldPromotionCampaigns.getCampaignItemById(newPromotionCampaign.getId());
				if (oldPromotionCampaign != null) {
					newPromotionCampaign.setShowRecorded(oldPromotionCampaign.isShowRecorded());
				} else {
					newPromotionCampaign.setShowRecorded(false);
				}
			}
			for (CampaignItem promotionCampaign : manager.promotionCampaigns) {
		    	promotionCampaign.setPromotionFlag(1);
		    }

			manager.campaignDb.cleanUp();
	    	synchronized (manager.lock) {
	        	for (CampaignItem campaign : manager.allCampaigns) {
	    			if (manager.recentIds.contains(campaign.getId())) {
	    				campaign.setClicked(1);
	    			}
	    		}
	    	}

			synchronized (manager.lock) {
		    	Logger.debug("update list");
		    	for (CampaignItem campaign : manager.allCampaigns) {
		    		campaign.setInstalled(AppUtils.isAppInstalled(context, campaign.getPackageName()));
		    	}
		    	for (CampaignItem promotionCampaign : manager.promotionCampaigns) {
		    		promotionCampaign.setInstalled(AppUtils.isAppInstalled(context, promotionCampaign.getPackageName()));
		    	}
			}

		    // Posting while holding the lock only queues the rebuild; it runs on the main looper
		    // and takes the lock after this thread releases it.
		    if (manager.mainHandler != null) {
		    	manager.mainHandler.post(new ListUpdateRunnable(manager));
		    }
		}
	}
}
