/*
 * Caches one list row's subviews so CampaignListAdapter can rebind a recycled row through plain
 * fields. ListRewardView.createViewItem fills the fields, and the holder is stored as the row's
 * tag.
 */
package com.ixtetec.xp.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ItemViewHolder {

	final ListRewardView rewardView;

	RelativeLayout rootLayout;
	LinearLayout bodyLayout;
	RelativeLayout badgeLayout;
	RelativeLayout footerLayout;
	TextView titleText;
	TextView subtitleText;
	TextView descriptionText;
	TextView actionText;
	ImageView iconView;

	ItemViewHolder(ListRewardView listRewardView) {
		rewardView = listRewardView;
	}
}
