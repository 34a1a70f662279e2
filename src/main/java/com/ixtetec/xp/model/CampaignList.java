/*
 * A list of campaigns that can be built from the server's product array, searched by id and pruned
 * by package.
 */
package com.ixtetec.xp.model;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Iterator;

/** A list of campaigns. */
public class CampaignList extends ArrayList<CampaignItem> {
    public static CampaignList getCampaignListByJson(JSONArray products) throws JSONException {
        CampaignList list = new CampaignList();
        for (int i = 0; i < products.length(); i++) {
            // getJSONObject throws when an element is not an object, so one bad entry fails the
            // whole list.
            list.add(CampaignItem.fromJson(products.getJSONObject(i)));
        }
        return list;
    }

    public CampaignItem getCampaignItemById(String id) {
        for (CampaignItem item : this) {
            // The first match wins, and a null id argument never matches.
            if (item.getId() != null && item.getId().equals(id)) {
                return item;
            }
        }
        return null;
    }

    public void removeByPackageName(String packageName) {
        for (Iterator<CampaignItem> it = iterator(); it.hasNext(); ) {
            // Every entry with that package is removed, not just the first; removing through the
            // iterator avoids ConcurrentModificationException.
            if (it.next().getPackageName().equals(packageName)) {
                it.remove();
            }
        }
    }
}
