/*
 * Rebuilds the visible lists from the full lists on the main thread, then calls every listener in
 * registration order.
 */
package com.ixtetec.xp.view.campaign;

import com.ixtetec.xp.common.util.Logger;
import com.ixtetec.xp.model.CampaignItem;

import java.util.Iterator;

final class ListUpdateRunnable implements Runnable {
	final CampaignManager manager;
	ListUpdateRunnable(CampaignManager campaignManager) {
    	super();
		manager = campaignManager;
	}
	@Override
	public final void run() {
	    synchronized (manager.lock) {
	    	manager.visiblePromotions.clear();
	    	for (CampaignItem promotion : manager.promotionCampaigns) {
	    		if (!promotion.isInstalled()) {
	    			manager.visiblePromotions.add(promotion);
	    		}
	    	}

	        manager.visibleCampaigns.clear();
	        for (CampaignItem campaign : manager.allCampaigns) {
	            if (!campaign.isInstalled()) {
	            	manager.visibleCampaigns.add(campaign);
	            }
	        }

	    	// Any campaign that shares a package with any promotion is removed, installed or not;
	    	// for example, an installed promotion for package p still hides a not-installed
	    	// campaign for p.
	    	for (CampaignItem promotion : manager.promotionCampaigns) {
	    		manager.visibleCampaigns.removeByPackageName(promotion.getPackageName());
	    		Logger.debug("mFeaturedApps remove " + promotion.getPackageName());
	    	}
	    }
	    // Listeners run after the lock has been released.
	    Iterator iter = manager.listeners.iterator();
	    do {
	    	if (!iter.hasNext()) {
	    		break;
	    	}
	    	final CampaignListListener listener = (CampaignListListener)iter.next();
	    	listener.onCampaignsChanged();
	    } while (true);
	}
}
