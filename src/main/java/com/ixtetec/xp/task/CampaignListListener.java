/*
 * Callback contract for the campaign list task: onSuccess gets the result bundle, and onFailure
 * takes no arguments.
 */
package com.ixtetec.xp.task;

import android.os.Bundle;

public interface CampaignListListener {
    void onSuccess(Bundle bundle);

    void onFailure();
}
