/*
 * Campaign list request sent as type 4 to the alternate campaign URL, or to a non-empty test URL
 * when the extra test file is enabled; the promotion type is passed through as given, so the body
 * follows CampaignListRequest.
 */
package com.ixtetec.xp.request;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixtetec.CommonDefine;
import com.ixtetec.common.task.RequestListener;
import com.ixtetec.common.test.TestSettings;
import com.ixtetec.xp.common.util.AppUtils;

public final class AlternateCampaignListRequest extends CampaignListRequest {

    public AlternateCampaignListRequest(Context context, RequestListener listener, Bundle cookie, boolean isActiveConnect, int promotionType) {
        super(context, listener, cookie, isActiveConnect, promotionType);
    }

    @Override
    public final String getUrl() {
        if (CommonDefine.ENABLE_EXTRA_TEST_FILE &&
                !TextUtils.isEmpty(TestSettings.getInstance().getSettings().alternateCampaignListUrl)) {
            return TestSettings.getInstance().getSettings().alternateCampaignListUrl;
        }
        return AppUtils.getAlternateCampaignUrl();
    }

    @Override
    public final int getType() {
        // Type 4 reaches the body's type field through buildBaseJson.
        return 4;
    }
}
