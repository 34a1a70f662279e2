/*
 * Handles a tap on a campaign row's action button. An installed package is simply launched.
 * Otherwise the click is written to the event table, an event upload is started, an analytics
 * click is tracked, the click is saved and the campaign's download URL is opened. All shared view
 * state is reached through the adapter's rewardView.
 */
package com.ixtetec.xp.view;

import android.view.View;

import com.ixtetec.common.util.AppLauncher;
import com.ixtetec.xp.analytics.AnalyticsFactory;
import com.ixtetec.xp.common.event.AnalyticsEvent;
import com.ixtetec.xp.common.util.AppUtils;
import com.ixtetec.xp.common.util.Logger;
import com.ixtetec.xp.model.CampaignItem;
import com.ixtetec.xp.task.EventUploadTask;

final class ButtonClickListener implements View.OnClickListener {

	final CampaignListAdapter adapter;

	final CampaignItem item;

	ButtonClickListener(CampaignListAdapter listAdapter, CampaignItem campaignItem) {
		adapter = listAdapter;
		item = campaignItem;
	}

	@Override
	public final void onClick(View view) {
		Logger.debug("Click campaign");
		adapter.rewardView.isUiVisible = true;
		if (AppUtils.isAppInstalled(adapter.context, item
				.getPackageName())) {
			Logger.debug("Run app");
			AppLauncher.launchApp(adapter.context,
					item.getPackageName());
		} else {
			Logger.debug("Download app and insert click event");
			// Cleared only on the not-installed path; launching an installed app leaves it
			// unchanged.
			adapter.rewardView.isUploaded = false;
			// The steps run in order inside one try, so a failure stops the rest: if insertEvent
			// throws, no upload starts, no click is saved and the download URL is never opened.
			try {
				adapter.rewardView.eventDBAdapter.insertEvent(
						item.getId(), item.getAdId(), 1, 0,
						item.getName(), AppUtils
								.getNetworkType(adapter.rewardView.getContext()),
						item.getChannel(), item.getExtra());
				Logger.debug("Execute upload event task");
				EventUploadTask.uploadEvents(adapter.context, true,
						null);
				AnalyticsFactory.getAnalytics().trackEvent(
						adapter.rewardView.getContext(),
						new AnalyticsEvent("Ad Clicks",
								"Rewards Wall Ad Click", item.getName(),
								null));
				adapter.rewardView.clickDBAdapter.saveClick(item);
				AppLauncher.openUrl(adapter.context,
						item.getDownloadUrl());
			} catch (Exception e) {
				Logger.error(e);
			}
		}
	}		
}
