/*
 * Shows a one-button dialog saying the call blocker can be switched on; it only informs and starts
 * nothing.
 */
package com.calderel.cleanboost.util;

import com.calderel.cleanboost.BaseActivity;
import com.calderel.cleanboost.R;
import com.calderel.cleanboost.ui.dialog.DialogFactory;

public class CallBlockerHelper {
    /** Tells the user that the call blocker can be switched on. */
    public static void showOpenDialog(BaseActivity activity) {
        // The button's listener is null, so a press triggers no action of this code.
        DialogFactory.createBuilder(activity)
                .setTitle(R.string.callblocker_data_transfer_dialog_title)
                .setMessage(R.string.callblocker_data_transfer_open_callblocker_dialog_msg)
                .setPositiveButton(R.string.callblocker_data_transfer_open_callblocker_dialog_ok, null)
                .create(true).show();
    }
}
