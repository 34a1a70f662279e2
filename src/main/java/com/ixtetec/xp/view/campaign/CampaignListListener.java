/*
 * Callback invoked on each registered listener after CampaignManager's campaign lists change or a
 * load fails.
 */
package com.ixtetec.xp.view.campaign;

public interface CampaignListListener {
	public abstract void onCampaignsChanged();
}
