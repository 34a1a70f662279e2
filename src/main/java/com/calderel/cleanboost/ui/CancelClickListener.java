/*
 * Cancel button handler for the retry dialog; a click is logged through the transfer's log method
 * and nothing else runs.
 */
package com.calderel.cleanboost.ui;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final CallBlockDataTransfer transfer;

    CancelClickListener(CallBlockDataTransfer transfer) {
        this.transfer = transfer;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        CallBlockDataTransfer.log("关闭对话框");
    }
}
