/*
 * Button handler for the open-callblocker dialog; a click only writes a log line through the
 * transfer's log method.
 */
package com.calderel.cleanboost.ui;

import android.content.DialogInterface;

class OkClickListener implements DialogInterface.OnClickListener {
    final CallBlockDataTransfer transfer;

    OkClickListener(CallBlockDataTransfer transfer) {
        this.transfer = transfer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CallBlockDataTransfer.log("好的");
    }
}
