/*
 * Static read of the reward list from the database that CampaignDBAdapter keeps.
 */
package com.ixtetec.xp;

import com.ixtetec.xp.common.db.CampaignDBAdapter;
import com.ixtetec.xp.common.util.StorageHelper;
import com.ixtetec.xp.model.CampaignList;

/** The reward campaigns that RewardListTask last fetched. */
public final class RewardSdk {
    /** Empty until a task of the SDK has started. */
    public static CampaignList getAvailableApps() {
        if (StorageHelper.getContext() == null) {
            return new CampaignList();
        }
        // Each call opens a new adapter over the shared database helper and reads the reward rows
        // afresh.
        return new CampaignDBAdapter(StorageHelper.getContext()).getRewardCampaigns();
    }
}
