/*
 * Rechecks on a background thread whether each campaign's and each promotion's package is
 * installed. It then posts ListUpdateRunnable so the visible lists drop newly installed apps and
 * regain uninstalled ones.
 */
package com.ixtetec.xp.view.campaign;

import android.content.Context;

import com.ixtetec.xp.common.util.AppUtils;
import com.ixtetec.xp.common.util.Logger;
import com.ixtetec.xp.model.CampaignItem;

final class RefreshInstallStateThread extends Thread {
	final CampaignManager manager;
	final Context context;

    RefreshInstallStateThread(CampaignManager campaignManager, Context context) {
		super();
		manager = campaignManager;
		this.context = context;
	}

	@Override
	public final void run() {
		synchronized (manager.lock) {
			Logger.debug("update list");
	    	for (CampaignItem campaign : manager.allCampaigns) {
	    		campaign.setInstalled(AppUtils.isAppInstalled(context, campaign.getPackageName()));
	    	}
	    	for (CampaignItem promotionCampaign : manager.promotionCampaigns) {
	    		promotionCampaign.setInstalled(AppUtils.isAppInstalled(context, promotionCampaign.getPackageName()));
	    	}
		}

	    // The rebuild reads only the installed flags, so clicked state and order stay unchanged.
	    if (manager.mainHandler != null) {
	    	manager.mainHandler.post(new ListUpdateRunnable(manager));
	    }
	}
}
