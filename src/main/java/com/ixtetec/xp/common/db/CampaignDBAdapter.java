/*
 * Stores campaigns as JSON text in one campaigns table, each row tagged with its list name
 * (reward, promotion, custom or clicked) and its campaign id. Saving a list deletes that list's
 * rows and inserts the new ones in one transaction; reading parses the rows back in rowid order.
 * Every adapter shares one SQLiteOpenHelper, so creating adapters freely still uses one database.
 */
package com.ixtetec.xp.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixtetec.xp.model.CampaignItem;
import com.ixtetec.xp.model.CampaignList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the reward, promotion and custom campaign lists, each replaced whole when the server
 * sends it again, and the campaigns the user clicked.
 */
public class CampaignDBAdapter {
    static final String REWARD = "reward";
    static final String PROMOTION = "promotion";
    static final String CUSTOM = "custom";
    static final String CLICKED = "clicked";

    private final Helper helper;
    /**
     * Per adapter: false until savePromotionCampaigns runs on this instance.
     */
    private boolean updated;

    public CampaignDBAdapter(Context context) {
        // Helper.get returns the same helper for every adapter in the process.
        helper = Helper.get(context);
    }

    public void saveRewardCampaigns(CampaignList list) throws JSONException {
        replace(REWARD, list);
    }

    public void saveCustomCampaigns(CampaignList list) throws JSONException {
        replace(CUSTOM, list);
    }

    /** Replaces the promotions; isUpdated tells whether their ids changed. */
    public void savePromotionCampaigns(CampaignList list) throws JSONException {
        CampaignList old = read(PROMOTION);
        // Set when the count differs or any new id is absent from the stored list: stored {a,b}
        // and new {a,c} have equal size but c is missing, so updated is true; saving {b,a} over
        // {a,b} gives false.
        updated = old.size() != list.size();
        for (CampaignItem item : list) {
            updated |= old.getCampaignItemById(item.getId()) == null;
        }
        replace(PROMOTION, list);
    }

    public boolean isUpdated() {
        return updated;
    }

    /** Keeps a clicked campaign. */
    public void saveCampaign(CampaignItem item) throws JSONException {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Deleting first keeps one clicked row per id; saving the same campaign twice leaves only
        // the latest JSON.
        db.delete("campaigns", "list = ? AND id = ?", new String[] { CLICKED, item.getId() });
        db.insert("campaigns", null, values(CLICKED, item));
    }

    public CampaignList getPromotionCampaigns() {
        return read(PROMOTION);
    }

    public CampaignList getRewardCampaigns() {
        return read(REWARD);
    }

    /** Drops promotions whose time has run out (a time of 0). */
    public void cleanUp() {
        CampaignList promotions = read(PROMOTION);
        SQLiteDatabase db = helper.getWritableDatabase();
        for (CampaignItem item : promotions) {
            // Only a promotion time of exactly 0 is removed; each matching row is deleted with its
            // own statement.
            if (item.getPromotionTime() == 0) {
                db.delete("campaigns", "list = ? AND id = ?", new String[] { PROMOTION, item.getId() });
            }
        }
    }

    private void replace(String list, CampaignList items) throws JSONException {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The delete and the inserts commit together; if values throws a JSONException,
        // setTransactionSuccessful is skipped and endTransaction rolls back, leaving the old list.
        db.beginTransaction();
        try {
            db.delete("campaigns", "list = ?", new String[] { list });
            for (CampaignItem item : items) {
                db.insert("campaigns", null, values(list, item));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static ContentValues values(String list, CampaignItem item) throws JSONException {
        ContentValues values = new ContentValues();
        values.put("list", list);
        values.put("id", item.getId());
        values.put("json", item.toJson().toString());
        return values;
    }

    private CampaignList read(String list) {
        CampaignList items = new CampaignList();
        Cursor cursor = helper.getReadableDatabase().query("campaigns", new String[] { "json" }, "list = ?",
                new String[] { list }, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                items.add(CampaignItem.fromJson(new JSONObject(cursor.getString(0))));
            }
        } catch (JSONException e) {
            // A row whose JSON no longer parses makes the whole read fail with
            // IllegalStateException instead of being skipped.
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return items;
    }

    /** The SDK's database: campaigns, events and clicks. */
    static final class Helper extends SQLiteOpenHelper {
        private static Helper instance;

        private Helper(Context context) {
            // Built on the application context with schema version 1; onCreate runs only when the
            // database file is first made.
            super(context.getApplicationContext(), "xp_sdk.db", null, 1);
        }

        static synchronized Helper get(Context context) {
            if (instance == null) {
                instance = new Helper(context);
            }
            return instance;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // campaigns has no key, so one row per list and id is kept only by the
            // delete-then-insert steps above.
            db.execSQL("CREATE TABLE campaigns (list TEXT NOT NULL, id TEXT, json TEXT NOT NULL)");
            db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, ad_id TEXT, action INTEGER,"
                    + " type INTEGER, name TEXT, network TEXT, channel TEXT, extra TEXT, time INTEGER,"
                    + " status INTEGER NOT NULL DEFAULT 0)");
            db.execSQL("CREATE TABLE clicks (id TEXT PRIMARY KEY, package_name TEXT, time INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
