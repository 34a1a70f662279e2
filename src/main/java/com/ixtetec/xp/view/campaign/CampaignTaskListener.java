/*
 * Receives the results of CampaignManager's list task. onSuccess records the load duration,
 * replaces allCampaigns with the returned list, sorts it with CampaignComparator and marks ids
 * found in recentIds as clicked. It then refreshes installed flags on campaigns and promotions and
 * posts ListUpdateRunnable to the main thread. onFailure posts ListenerNotifyRunnable, which
 * notifies listeners without rebuilding any list.
 */
package com.ixtetec.xp.view.campaign;

import android.content.Context;
import android.os.Bundle;

import com.ixtetec.xp.common.AppPreferences;
import com.ixtetec.xp.common.util.AppUtils;
import com.ixtetec.xp.common.util.Logger;
import com.ixtetec.xp.model.CampaignItem;
import com.ixtetec.xp.model.CampaignList;
import com.ixtetec.xp.task.CampaignListListener;

import java.util.Collections;
import java.util.Iterator;

/**
 * Implements the task package's listener interface, not the CampaignListListener of this package.
 */
final class CampaignTaskListener implements CampaignListListener {

	final CampaignManager manager;
	final Context context;
	CampaignTaskListener(CampaignManager campaignManager, Context ctx) {
		manager = campaignManager;
		context = ctx;
	}
	@Override
	public final void onFailure() {
        manager.mainHandler.post(new ListenerNotifyRunnable(this));
	}

	@Override
	public final void onSuccess(Bundle bundle) {
        manager.lastUpdateTime = System.currentTimeMillis();
        AppPreferences preferences = AppPreferences.getInstance(context);
        // Example: a request started at 1000 ms that succeeds at 1450 ms stores 450 under key
        // "015".
        preferences.putLong("015", manager.lastUpdateTime - manager.requestStartTime);
        Logger.debug("task get list success");
        final CampaignList list = (CampaignList) bundle.getSerializable("campaignListItems");
		synchronized (manager.lock) {
			manager.allCampaigns.clear();
			// A null list leaves allCampaigns empty, so the visible list ends up empty too.
			if (list != null) {
				manager.allCampaigns.addAll(list);
			}
            synchronized (manager.lock) {
            	if (manager.allCampaigns.size() == 0) {
            		Logger.debug("campaignList size is 0");
            	} else {
            		Collections.sort(manager.allCampaigns, new CampaignComparator(manager));
            	}
            }

            synchronized (manager.lock) {
                Iterator it = manager.allCampaigns.iterator();
                do {
                    if (!it.hasNext())
                        break;
                    final CampaignItem campaign = (CampaignItem) it.next();
                    // This only adds clicked flags; a flag set earlier is never cleared here.
                    if (manager.recentIds.contains(campaign.getId())) {
                    	campaign.setClicked(1);
                    }
                } while (true);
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
            // The visible lists are rebuilt and listeners are called on the main looper, not on
            // this thread.
            if (manager.mainHandler != null) {
            	manager.mainHandler.post(new ListUpdateRunnable(manager));
            }
        }
	}
}
