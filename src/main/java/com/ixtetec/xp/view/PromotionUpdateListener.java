/*
 * Reacts to campaign list changes by putting the first visible promotion, or none, into the
 * promotion view and then refreshing its UI.
 */
package com.ixtetec.xp.view;

import com.ixtetec.xp.common.util.Logger;
import com.ixtetec.xp.model.CampaignItem;
import com.ixtetec.xp.view.campaign.CampaignListListener;

final class PromotionUpdateListener implements CampaignListListener {
    final PromotionCampaignView promotionView;

	PromotionUpdateListener(PromotionCampaignView promotionCampaignView) {
		promotionView = promotionCampaignView;
	}
	@Override
	public final void onCampaignsChanged() {
		if (promotionView.listManager.getVisiblePromotions().size() > 0) {
			CampaignItem promotion = promotionView.listManager.getVisiblePromotions().get(0);
			// Only a positive time or exactly -1 keeps the promotion; for example, 0 or -5 hides
			// it.
			if (promotion.getPromotionTime() > 0
					|| promotion.getPromotionTime() == -1) {
				promotionView.setPromotionItem(promotion);
			} else {
				Logger.debug("promotion time now is 0, hide");
		      	promotionView.setPromotionItem(null);
			}
		} else {
			promotionView.setPromotionItem(null);
		}
		promotionView.updateUi();
	}
}
