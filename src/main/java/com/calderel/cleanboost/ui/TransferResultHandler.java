/*
 * Delivers run's final outcome on the UI thread and passes it to onTransferFinished only while the
 * transfer is still active.
 */
package com.calderel.cleanboost.ui;

class TransferResultHandler implements Runnable {
    final CallBlockDataTransfer transfer;
    final boolean success;

    TransferResultHandler(CallBlockDataTransfer transfer, boolean success) {
        this.transfer = transfer;
        this.success = success;
    }

    @Override
    public void run() {
        if (transfer.active)
            transfer.onTransferFinished(success);
    }
}
