/*
 * Requests the campaign list. The body adds to the common fields whether the connection is active
 * ("1" or "0"), the installed app list from AppInfo and, for the default or alternate promotion,
 * the promotion number plus stored networking and rendering times. The body is wrapped under
 * requestKey and compressed, and the reply goes through BaseRequest's parsing unchanged. The
 * subclasses change the URL, and the alternate one also changes the type.
 */
package com.ixtetec.xp.request;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixtetec.CommonDefine;
import com.ixtetec.common.task.RequestListener;
import com.ixtetec.common.test.TestSettings;
import com.ixtetec.xp.common.AppPreferences;
import com.ixtetec.xp.common.util.AppUtils;
import com.ixtetec.xp.common.util.Logger;
import com.ixtetec.xp.model.AppInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class CampaignListRequest extends BaseRequest {

    /**
     * Promotion selectors; any value other than DEFAULT or ALTERNATE, such as UNSET, leaves the
     * promotion and timing fields out of the body.
     */
    public static int PROMOTION_UNSET = -1;

    public static int PROMOTION_DEFAULT = 0;

    public static int PROMOTION_ALTERNATE = 1;

    private boolean activeConnect;

    private int promotionType;

    public CampaignListRequest(Context context, RequestListener listener, Bundle cookie,
                               boolean isActiveConnect, int promType) {
        super(context, listener, cookie);
        activeConnect = isActiveConnect;
        promotionType = promType;
    }

    @Override
    protected final boolean handleResponse(byte[] content) throws UnsupportedEncodingException, JSONException {
        // Declared final so subclasses keep BaseRequest's parsing.
        return super.handleResponse(content);
    }

    @Override
    public String getUrl() {
        // With the extra test file enabled, a non-empty test URL replaces the configured campaign
        // URL.
        if (CommonDefine.ENABLE_EXTRA_TEST_FILE &&
                !TextUtils.isEmpty(TestSettings.getInstance().getSettings().campaignListUrl)) {
            return TestSettings.getInstance().getSettings().campaignListUrl;
        }
        return AppUtils.getCampaignUrl();
    }

    @Override
    protected final byte[] buildRequestBody() throws UnsupportedEncodingException, JSONException {
        JSONObject jsonObject = buildBaseJson();
        jsonObject.put("isActiveConnect", activeConnect ? "1" : "0");
        jsonObject.put("installedAppList", AppInfo.getRequestAppsJsonObject(context));
        if (promotionType == PROMOTION_DEFAULT) {//默认广告
            jsonObject.put("promotion", String.valueOf(promotionType));
            // A stored value of -1, which is also the default when nothing is stored, omits the
            // field; a saved 350 is sent as networkingTime "350".
            long requestTime = AppPreferences.getInstance(context).getLong("015", -1L);
            long showTime = AppPreferences.getInstance(context).getLong("016", -1L);
            if (requestTime != -1) {
                jsonObject.put("networkingTime", String.valueOf(requestTime));
            }
            if (showTime != -1) {
                jsonObject.put("renderingTime", String.valueOf(showTime));
            }
        } else if (promotionType == PROMOTION_ALTERNATE) {//备用广告
            jsonObject.put("promotion", String.valueOf(promotionType));
            // Same handling as the default branch, but reading a separate pair of preference keys.
            long requestTime = AppPreferences.getInstance(context).getLong("019", -1L);
            long showTime = AppPreferences.getInstance(context).getLong("020", -1L);
            if (requestTime != -1) {
                jsonObject.put("networkingTime", String.valueOf(requestTime));
            }
            if (showTime != -1) {
                jsonObject.put("renderingTime", String.valueOf(showTime));
            }
        }

        JSONObject object = new JSONObject();
        object.put(requestKey, jsonObject);
        Logger.info("Get campaign list json:" + object.toString());
        return compress(object.toString().getBytes("UTF-8"));
    }
}
