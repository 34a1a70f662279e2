/*
 * A list of event maps that becomes the JSON array uploaded as one batch. Each map turns into one
 * object whose keys are the column names EventDBAdapter read.
 */
package com.ixtetec.xp.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/** Recorded shows and clicks, each a map of the fields sent to the server. */
public class EventItemList extends ArrayList<HashMap<String, String>> {
    public JSONArray getJsonArray() {
        JSONArray array = new JSONArray();
        for (HashMap<String, String> event : this) {
            array.put(new JSONObject(event));
        }
        return array;
    }
}
