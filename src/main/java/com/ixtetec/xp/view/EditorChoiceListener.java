/*
 * Image-load callback that puts ImageResources' shared editor-choice bitmap into the promotion
 * view's editorChoice image, and skips this while that view is null.
 */
package com.ixtetec.xp.view;

import com.ixtetec.xp.view.campaign.ImageLoadListener;
import com.ixtetec.xp.view.campaign.ImageResources;

final class EditorChoiceListener implements ImageLoadListener {
	final PromotionCampaignView promotionView;
	EditorChoiceListener(PromotionCampaignView promotionCampaignView) {
    	super();
		promotionView = promotionCampaignView;
	}
	@Override
	public final void onImageLoaded() {
        if (promotionView.editorChoice != null) {
        	promotionView.editorChoice.setImageBitmap(ImageResources.editorChoiceBitmap);
        }
	}
}
