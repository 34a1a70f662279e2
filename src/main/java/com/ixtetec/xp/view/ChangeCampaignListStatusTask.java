/*
 * Rebuilds the reward wall's lists on a background thread and then applies them on the UI thread.
 * doInBackground fetches the available apps from RewardSdk and sorts each one into an
 * installed-and-not-hidden list or a not-installed list, both stored on ListRewardView.
 * onPostExecute shows or hides the list and hands the not-installed list to the adapter. Show
 * events and one impression count are recorded only while the view's isShowEvent flag is false,
 * and this task then sets that flag.
 */
package com.ixtetec.xp.view;

import android.os.AsyncTask;
import android.view.View;

import com.ixtetec.xp.RewardSdk;
import com.ixtetec.xp.analytics.AnalyticsFactory;
import com.ixtetec.xp.common.event.AnalyticsEvent;
import com.ixtetec.xp.common.util.AppUtils;
import com.ixtetec.xp.common.util.Logger;
import com.ixtetec.xp.model.CampaignItem;
import com.ixtetec.xp.model.CampaignList;

final class ChangeCampaignListStatusTask extends AsyncTask {

	final ListRewardView rewardView;

	ChangeCampaignListStatusTask(ListRewardView listRewardView) {
		rewardView = listRewardView;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		try {
			Logger.debug("ChangeCampaignListStatusTask doInBackground");
			rewardView.mCampaignList = RewardSdk.getAvailableApps();
			// An empty result returns before isShowEvent is set, so the first non-empty load still
			// records show events.
			if (rewardView.mCampaignList.size() == 0)
				return params;

			rewardView.mInstalledAppsList = new CampaignList();
			rewardView.mUninstallAppsList = new CampaignList();

			// Example: one installed visible app, one installed hidden app and one missing app
			// give one entry in each list; the hidden app lands in neither.
			for (CampaignItem campaign : rewardView.mCampaignList) {
				if (AppUtils.isAppInstalled(rewardView.mContext, campaign.getPackageName())) {
					Logger.debug(campaign.getPackageName() + " apk is installed");
					if (!AppUtils.isAppHidden(rewardView.mContext, campaign.getPackageName())) {
						Logger.debug(campaign.getPackageName() + " is not hide app");
						rewardView.mInstalledAppsList.add(campaign);
					}
				} else {
					if (!rewardView.isShowEvent) {
						Logger.debug("isShowEvent:" + rewardView.isShowEvent);
						try {
							rewardView.eventDBAdapter.insertEvent(campaign
									.getId(), campaign.getAdId(), 0, 0, campaign
									.getName(), AppUtils.getNetworkType(rewardView
									.getContext()), campaign.getChannel(), campaign.getExtra());
						} catch (Exception e) {
							Logger.error(e);
						}
					}
					rewardView.mUninstallAppsList.add(campaign);
				}
			}
			// The impression value is the not-installed count, so 4 missing apps send 4.
			if (!rewardView.isShowEvent)
				AnalyticsFactory.getAnalytics().trackEvent(rewardView.getContext(), new AnalyticsEvent(
						"Ad Impressions",
						"Rewards Wall Ad Show",
						null,
						Long.valueOf(rewardView.mUninstallAppsList.size())));
			rewardView.isShowEvent = true;
			Logger.debug("mUninstallAppsList.size():" + rewardView.mUninstallAppsList.size());
		} catch (Exception e) {
			// A failure is only logged and the task still returns, so onPostExecute proceeds with
			// whatever lists were already assigned.
			Logger.error(e);
		}
		return params;
	}

	@Override
	protected final void onPostExecute(Object result) {
		Logger.debug("ChangeCampaignListStatusTask onPostExecute");
		super.onPostExecute(result);
		// The list and its divider are hidden when no campaigns came back.
		if (rewardView.mCampaignList.size() == 0) {
			rewardView.listView.setVisibility(View.GONE);
			rewardView.viewLine.setVisibility(View.GONE);
		} else {
			rewardView.listView.setVisibility(View.VISIBLE);
			rewardView.viewLine.setVisibility(View.VISIBLE);
			// The adapter is created once; after that it only receives the new list and is told to
			// refresh.
			if (rewardView.listAdapter == null) {
				rewardView.listAdapter = new CampaignListAdapter(rewardView,
						rewardView.mContext, rewardView.mUninstallAppsList);
				rewardView.listView.setAdapter(rewardView.listAdapter);
			} else {
				rewardView.listAdapter.setCampaigns(rewardView.mUninstallAppsList);
				rewardView.listAdapter.notifyDataSetChanged();
			}
		}
		rewardView.changeCampaignListStatusTask = null;
	}

	@Override
	protected final void onProgressUpdate(Object values[]) {
		Logger.debug("ChangeCampaignListStatusTask onProgressUpdate");
		super.onProgressUpdate(values);
	}
}
