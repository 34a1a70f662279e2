/*
 * Base for the SDK's JSON requests: it assembles the common request fields, compresses outgoing
 * bodies and parses the shared response envelope into responseBundle. Subclasses supply getUrl,
 * getType and buildRequestBody, usually starting from buildBaseJson and wrapping the result under
 * requestKey before calling compress. handleResponse inflates the reply when compressed is set,
 * reads the object under responseKey, rejects error replies, then copies device id, protocol,
 * connect intervals, configuration and the product list into responseBundle.
 */
package com.ixtetec.xp.request;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixtetec.common.task.RequestListener;
import com.ixtetec.common.task.RequestTask;
import com.ixtetec.common.util.AppLauncher;
import com.ixtetec.xp.common.info.DeviceInfo;
import com.ixtetec.xp.common.util.AppUtils;
import com.ixtetec.xp.common.util.IoUtils;
import com.ixtetec.xp.common.util.Logger;
import com.ixtetec.xp.model.CampaignList;
import com.ixtetec.xp.model.MobileInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequest extends RequestTask {

    public BaseRequest(Context context, RequestListener listener, Bundle cookie) {
        super(listener, cookie);
        this.context = context;
    }

    /**
     * When true, handleResponse inflates the reply with IoUtils.decompress before decoding it as
     * UTF-8.
     */
    protected boolean compressed = true;

    protected Context context;

    /**
     * Returns the IoUtils-compressed bytes, or null when compression throws; subclasses return
     * that null as their body.
     */
    protected static byte[] compress(byte[] content) {
        byte[] data = null;
        ByteArrayInputStream is = null;
        try {
            is = new ByteArrayInputStream(content);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            IoUtils.compress(is, os);
            data = os.toByteArray();

            os.flush();
            os.close();

            is.close();
        } catch (Exception e) {
            Logger.error(e);
            data = null;
        }
        return data;
    }

    /**
     * Keys of the JSON envelope: outgoing bodies are wrapped under requestKey, and replies are
     * read under responseKey with their status under returnCodeKey.
     */
    public String requestKey = "request";

    public String responseKey = "response";

    public String returnCodeKey = "returnCode";

    @Override
    protected boolean handleResponse(byte[] content) throws UnsupportedEncodingException, JSONException {
        // Null or empty input, or a decompression failure, counts as a failed response.
        if (content == null) {
            return false;
        }
        if (content.length == 0) {
            return false;
        }
        if (compressed) {
            try {
                ByteArrayInputStream is = new ByteArrayInputStream(content);
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                IoUtils.decompress(is, os);
                content = os.toByteArray();

                os.flush();
                os.close();
                is.close();

            } catch (Exception e) {
                Logger.error(e);
                return false;
            }
        }
        if (content == null || content.length <= 0) {
            return false;
        }

        String document = null;
        document = new String(content, "UTF-8");


        if (TextUtils.isEmpty(document)) {
            return false;
        }

        Logger.info("url: " + getUrl() + "\nResponse document:" + document);

        // Malformed JSON, a missing response object, or a type or return code that is not numeric
        // throws out of this method rather than returning false.
        JSONObject response = new JSONObject(document);

        // response
        JSONObject jo = response.getJSONObject(responseKey);

        // type
        final int responseType = Integer.parseInt(jo.getString("type"));

        // type -1 or a non-zero returnCode marks an error response
        if (responseType == -1 || Integer.parseInt(jo.getString(returnCodeKey)) != 0) {
            // The error marker is added and the reply counts as a failure.
            if (response.length() != 0) {
                try {
                    responseBundle.putString("sdkerro", "统一的错误回复报文类型");
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
            Logger.info("set Erro");
            return false;
        }

        // Device id and protocol are copied only as a pair; a reply with just one of them stores
        // neither.
        if (jo.has("deviceId") && jo.has("protocol")) {
            responseBundle.putString("deviceId", jo.getString("deviceId"));
            responseBundle.putString("protocol", jo.getString("protocol"));
        }

        // connectIntervals
        if (jo.has("connectIntervals")) {
            // Intervals are stored as the strings the server sent, with no parsing here.
            JSONObject ji = jo.getJSONObject("connectIntervals");
            if (ji.has("failBgRetryInterval")) {
                responseBundle.putString("failBgRetryInterval", ji.getString("failBgRetryInterval"));
            }
            if (ji.has("successInterval")) {
                responseBundle.putString("successInterval", ji.getString("successInterval"));
            }
            if (ji.has("rotationInterval")) {
                responseBundle.putString("rotationInterval", ji.getString("rotationInterval"));
            }
        }


        // A reply of type 2 stops here after the envelope and intervals, so any configuration or
        // products in it are ignored; for example type "2" returns true with only deviceId,
        // protocol and intervals stored.
        if (Integer.parseInt(jo.getString("type")) == 2) {
            return true;
        }


        // configuration
        if (jo.has("configuration")) {
            JSONObject ji = jo.getJSONObject("configuration");

            // autoActive
            if (ji.has("autoActive")) {
                responseBundle.putString("autoActive", ji.getString("autoActive"));
            }
        }

        // products
        if (jo.has("products")) {
            JSONArray ja = jo.getJSONArray("products");

            // An empty products array adds nothing, while a parse failure on a non-empty one fails
            // the whole response.
            if (ja.length() != 0) {
                try {
                    responseBundle.putSerializable("campaignListItems", CampaignList.getCampaignListByJson(ja));
                } catch (Exception e) {
                    Logger.error(e);
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected byte[] buildRequestBody() throws UnsupportedEncodingException, JSONException {
        // No body by default; the subclasses that post data override this.
        return null;
    }

    public int getType() {
        return 1;
    }

    /**
     * Common fields for every request body, all written as strings; type comes from the subclass's
     * getType, so getType 3 is sent as "3".
     */
    public final JSONObject buildBaseJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("protocol", "3.2.16");
        jsonObject.put("type", String.valueOf(getType()));
        jsonObject.put("deviceId", DeviceInfo.getInstance(context).getDeviceId());
        jsonObject.put("appId", AppUtils.getAppId(context));

        jsonObject.put("sdkInfo", DeviceInfo.getInstance(context).getSdkInfo());
        jsonObject.put("mobileInfo", MobileInfo.toJson(context));

        jsonObject.put("appInfo", new JSONObject().put("version",
                AppLauncher.getVersionName(context)));
        return jsonObject;
    }
}
