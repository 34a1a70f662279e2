/*
 * Retry button handler: starts a new transfer for the same activity, which shows the waiting
 * dialog again and reruns all three inserts.
 */
package com.calderel.cleanboost.ui;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final CallBlockDataTransfer transfer;

    RetryClickListener(CallBlockDataTransfer transfer) {
        this.transfer = transfer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CallBlockDataTransfer.startTransfer(transfer.activity);
    }
}
