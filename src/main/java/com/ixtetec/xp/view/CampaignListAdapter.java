/*
 * Binds a campaign list to the reward wall's ListView and reuses row views through an
 * ItemViewHolder stored as each row's tag. Every bind attaches fresh click listeners for the row
 * and its action button, and each listener carries the campaign at that position.
 */
package com.ixtetec.xp.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixtetec.xp.common.util.Logger;
import com.ixtetec.xp.model.CampaignItem;
import com.ixtetec.xp.model.CampaignList;

final class CampaignListAdapter extends BaseAdapter {

	final ListRewardView rewardView;
	/**
	 * Held by reference, not copied; ChangeCampaignListStatusTask swaps it through setCampaigns
	 * and then calls notifyDataSetChanged.
	 */
	private CampaignList campaigns;
	Context context;
	public CampaignListAdapter(ListRewardView listRewardView, Context context, CampaignList list) {
		this.rewardView = listRewardView;
		this.context = context;
		campaigns = list;
	}

	public final void setCampaigns(CampaignList list) {
		campaigns = list;
	}

	@Override
	public final int getCount() {
		return campaigns.size();
	}

	@Override
	public final Object getItem(int position) {
		return campaigns.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are plain positions, so they shift whenever the list is replaced.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		Logger.debug("ListViewAdapter.getView:" + position);
		CampaignItem campaign = campaigns.get(position);
		ItemViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ItemViewHolder(rewardView);
			convertView = rewardView.createViewItem(parent, viewHolder);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ItemViewHolder) convertView.getTag();
		}

		// The tag and both listeners are set on every bind, so a recycled row never keeps the
		// previous campaign's URL or click target.
		viewHolder.iconView.setTag(campaign.getIconUrl());
		rewardView.mImageLoader.loadImage(campaign.getIconUrl(),viewHolder.iconView, 0);
		viewHolder.titleText.setText(campaign.getTitle());
		viewHolder.descriptionText.setText(campaign.getDescription());
		viewHolder.actionText.setOnClickListener(new ButtonClickListener(
				this, campaign));
		convertView.setOnClickListener(new ItemClickListener(
						this, campaign));
		return convertView;
	}
}
