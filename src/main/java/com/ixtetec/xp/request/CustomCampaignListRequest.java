/*
 * Requests specific campaigns by id: the body is the common fields plus a campaignIds array,
 * wrapped under requestKey, compressed and sent as request type 3. Replies are parsed by
 * BaseRequest.handleResponse.
 */
package com.ixtetec.xp.request;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixtetec.CommonDefine;
import com.ixtetec.common.task.RequestListener;
import com.ixtetec.common.test.TestSettings;
import com.ixtetec.xp.common.util.AppUtils;
import com.ixtetec.xp.common.util.Logger;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CustomCampaignListRequest extends BaseRequest {

    public CustomCampaignListRequest(Context context, RequestListener listener, Bundle cookie, List campaignIds) {
        super(context, listener, cookie);
        this.campaignIds = campaignIds;
    }

    /**
     * Copies the ids into a JSON array. Null or empty input gives an empty array, and an element
     * that is not a String raises a ClassCastException that is logged, keeping the ids added
     * before it.
     */
    private Object buildCampaignIds() {
        JSONArray ja = new JSONArray();
        try {
            if (campaignIds != null && campaignIds.size() > 0) {
                for (String campaignId : (List<String>) campaignIds) {
                    ja.put(campaignId);
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return ja;
    }

    @Override
    public final String getUrl() {
        // Two test URLs are tried in order, the custom one first and then the fallback one, before
        // the configured custom campaign URL.
        if (CommonDefine.ENABLE_EXTRA_TEST_FILE &&
                !TextUtils.isEmpty(TestSettings.getInstance().getSettings().customCampaignListUrl)) {
            return TestSettings.getInstance().getSettings().customCampaignListUrl;
        }
        if (CommonDefine.ENABLE_EXTRA_TEST_FILE &&
                !TextUtils.isEmpty(TestSettings.getInstance().getSettings().fallbackCampaignListUrl)) {
            return TestSettings.getInstance().getSettings().fallbackCampaignListUrl;
        }
        return AppUtils.getCustomCampaignUrl();
    }

    @Override
    protected final byte[] buildRequestBody() throws UnsupportedEncodingException, JSONException {
        JSONObject jsonObject = buildBaseJson();
        jsonObject.put("campaignIds", buildCampaignIds());
        JSONObject object = new JSONObject();
        object.put(requestKey, jsonObject);
        Logger.info("Get custom campaign list json:" + object.toString());
        return compress(object.toString().getBytes("UTF-8"));
    }

    /**
     * Raw list of id strings from the caller, kept as the same list object.
     */
    private List campaignIds;

    @Override
    public final int getType() {
        return 3;
    }

}
