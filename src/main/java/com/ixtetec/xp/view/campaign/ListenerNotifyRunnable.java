/*
 * Posted when a list load fails; it calls each registered listener without rebuilding any list, so
 * listeners see the previous visible lists.
 */
package com.ixtetec.xp.view.campaign;

import java.util.Iterator;

final class ListenerNotifyRunnable implements Runnable {

	final CampaignTaskListener callback;
	ListenerNotifyRunnable(CampaignTaskListener taskListener) {
    	super();
		callback = taskListener;
	}
	@Override
	public final void run() {
		Iterator callbackIter = callback.manager.listeners.iterator();
        do {
            if (!callbackIter.hasNext())
                break;
            final CampaignListListener listener = (CampaignListListener) callbackIter.next();
            listener.onCampaignsChanged();
        } while (true);
	}
}
