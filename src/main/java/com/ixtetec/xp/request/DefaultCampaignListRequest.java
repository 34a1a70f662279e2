/*
 * Campaign list request for the default list: it posts with PROMOTION_UNSET, so the body carries
 * no promotion or timing fields, and it differs from its parent only in its URL, where a non-empty
 * test URL is checked first.
 */
package com.ixtetec.xp.request;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixtetec.CommonDefine;
import com.ixtetec.common.task.RequestListener;
import com.ixtetec.common.test.TestSettings;
import com.ixtetec.xp.common.util.AppUtils;

public final class DefaultCampaignListRequest extends CampaignListRequest {

    public DefaultCampaignListRequest(Context context, RequestListener listener,
                                      Bundle cookie, boolean isActiveConnect) {
        super(context, listener, cookie, isActiveConnect, PROMOTION_UNSET);
    }

    @Override
    public final String getUrl() {
        if (CommonDefine.ENABLE_EXTRA_TEST_FILE &&
                !TextUtils.isEmpty(TestSettings.getInstance().getSettings().defaultCampaignListUrl)) {
            return TestSettings.getInstance().getSettings().defaultCampaignListUrl;
        }
        return AppUtils.getDefaultCampaignUrl();
    }
}
