/*
 * Orders campaigns by weight, highest first, and breaks ties by campaign type, also highest first.
 */
package com.ixtetec.xp.view.campaign;

import com.ixtetec.xp.model.CampaignItem;

import java.util.Comparator;

final class CampaignComparator implements Comparator {
	final CampaignManager manager;
	CampaignComparator(CampaignManager campaignManager)
    {
    	super();
		manager = campaignManager;
    }

    @Override
    public final int compare(Object o1, Object o2)
    {
        CampaignItem lhs = (CampaignItem)o1;
        CampaignItem rhs = (CampaignItem)o2;
        // Example: lhs weight 3 and rhs weight 5 give 2, so lhs sorts after rhs.
        int result = rhs.getWeight() - lhs.getWeight();
        if(result == 0){	
        	result = rhs.getCampaignType() - lhs.getCampaignType();
        }
        return result;
    }
}
