/*
 * Records that the user clicked a campaign, as a row in the "clicks" table of the database that
 * CampaignDBAdapter.Helper opens, stamped with the time of the save.
 */
package com.ixtetec.xp.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixtetec.xp.model.CampaignItem;

/** The campaigns the user clicked, with when. */
public class ClickDBAdapter {
    private final CampaignDBAdapter.Helper helper;

    public ClickDBAdapter(Context context) {
        helper = CampaignDBAdapter.Helper.get(context);
    }

    public void saveClick(CampaignItem item) {
        ContentValues values = new ContentValues();
        values.put("id", item.getId());
        values.put("package_name", item.getPackageName());
        values.put("time", System.currentTimeMillis());
        // On a constraint conflict the old row is replaced by this one instead of the insert
        // failing, so saving the same click again refreshes its time.
        helper.getWritableDatabase().insertWithOnConflict("clicks", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
