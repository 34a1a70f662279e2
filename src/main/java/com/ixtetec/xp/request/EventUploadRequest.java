/*
 * Uploads events as request type 2: the body is the common fields plus an actions array taken from
 * the EventItemList stored under eventData in requestBundle, wrapped under requestKey and
 * compressed. Replies are parsed by BaseRequest.handleResponse.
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
import com.ixtetec.xp.model.EventItemList;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventUploadRequest extends BaseRequest {

    public EventUploadRequest(Context context, RequestListener listener, Bundle cookie) {
        super(context, listener, cookie);
    }

    @Override
    protected final boolean handleResponse(byte[] content) throws UnsupportedEncodingException, JSONException {
        return super.handleResponse(content);
    }

    @Override
    public final String getUrl() {
        if (CommonDefine.ENABLE_EXTRA_TEST_FILE &&
                !TextUtils.isEmpty(TestSettings.getInstance().getSettings().eventUploadUrl)) {
            return TestSettings.getInstance().getSettings().eventUploadUrl;
        }
        return AppUtils.getEventUrl();
    }

    @Override
    protected final byte[] buildRequestBody() throws UnsupportedEncodingException, JSONException {
        JSONObject jsonObject = buildBaseJson();

        // eventData must be present in requestBundle; a missing entry leaves itemList null, and
        // getJsonArray then throws a NullPointerException out of this method.
        EventItemList itemList = (EventItemList) requestBundle.getSerializable("eventData");
        jsonObject.put("actions", itemList.getJsonArray());

        JSONObject request = new JSONObject();
        request.put(requestKey, jsonObject);
        Logger.info("Upload event json:" + request.toString());
        return compress(request.toString().getBytes("UTF-8"));
    }

    @Override
    public final int getType() {
        // Type 2 reaches the body's type field through buildBaseJson.
        return 2;
    }
}
