/*
 * Forwards a tap to the promotion view's clickCampaign with the promotion item current at tap
 * time; nothing happens while that item is null.
 */
package com.ixtetec.xp.view;

import android.view.View;

final class PromotionClickListener implements View.OnClickListener {
    final PromotionCampaignView promotionView;
	PromotionClickListener(PromotionCampaignView promotionCampaignView) {
    	super();
		promotionView = promotionCampaignView;
	}
	@Override
	public final void onClick(View view) {
        if (promotionView.promotionItem != null)
        	promotionView.clickCampaign(promotionView.promotionItem);
	}
}
