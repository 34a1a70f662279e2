/*
 * Keeps a queue of show and click events in the "events" table and moves each batch through an
 * upload cycle. insertEvent adds rows as pending, and getPendingEvents reads them and marks them
 * as being sent. After the upload, the caller either sets the batch's final status with
 * updateStatus or returns it to pending with restorePendingEvents. Both of these act on every row
 * in status 2, so a second batch taken before the first is settled is settled together with it.
 */
package com.ixtetec.xp.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixtetec.xp.model.EventItemList;

import java.util.HashMap;

/**
 * Recorded shows (action 0) and clicks (action 1). Status: 0 pending, 2 being sent, 1 uploaded.
 */
public class EventDBAdapter {
    private final CampaignDBAdapter.Helper helper;

    public EventDBAdapter(Context context) {
        helper = CampaignDBAdapter.Helper.get(context);
    }

    public void insertEvent(String id, String adId, int action, int type, String name, String network,
            String channel, String extra) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("ad_id", adId);
        values.put("action", action);
        values.put("type", type);
        values.put("name", name);
        values.put("network", network);
        values.put("channel", channel);
        values.put("extra", extra);
        // The time is in ms since the epoch, and status 0 makes the next getPendingEvents pick the
        // row up.
        values.put("time", System.currentTimeMillis());
        values.put("status", 0);
        helper.getWritableDatabase().insert("events", null, values);
    }

    /**
     * The pending events, now marked as being sent. Reading and marking are one transaction, so an
     * event recorded in between is neither marked unsent nor skipped.
     */
    public EventItemList getPendingEvents() {
        SQLiteDatabase db = helper.getWritableDatabase();
        EventItemList events = new EventItemList();
        // These names become the keys of each event map and so the JSON field names in
        // EventItemList.getJsonArray; the local _id and status are not read.
        String[] columns = { "id", "ad_id", "action", "type", "name", "network", "channel", "extra", "time" };
        db.beginTransaction();
        try {
            Cursor cursor = db.query("events", columns, "status = ?", new String[] { "0" }, null, null, "_id");
            try {
                while (cursor.moveToNext()) {
                    HashMap<String, String> event = new HashMap<String, String>();
                    for (int i = 0; i < columns.length; i++) {
                        // getString turns integer columns such as action, type and time into text,
                        // so every value in the map is a String.
                        event.put(columns[i], cursor.getString(i));
                    }
                    events.add(event);
                }
            } finally {
                cursor.close();
            }
            ContentValues sending = new ContentValues();
            sending.put("status", 2);
            // This matches by status rather than by the ids just read. Inside the transaction no
            // other write can add a pending row between the query and this update, so exactly the
            // returned rows become status 2.
            db.update("events", sending, "status = ?", new String[] { "0" });
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return events;
    }

    /** Sets the status of the events being sent. */
    public void updateStatus(int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        // Only rows in status 2 change. For example, updateStatus(1) after a successful upload
        // marks the batch uploaded and leaves events recorded since then pending.
        helper.getWritableDatabase().update("events", values, "status = ?", new String[] { "2" });
    }

    /** Puts the events being sent back to pending, after a failed upload. */
    public void restorePendingEvents() {
        updateStatus(0);
    }
}
