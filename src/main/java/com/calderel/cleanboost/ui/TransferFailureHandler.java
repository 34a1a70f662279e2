/*
 * Posted by run on an IllegalArgumentException: it closes the waiting dialog, clears active so the
 * queued result is ignored, and asks about opening the blocker.
 */
package com.calderel.cleanboost.ui;

class TransferFailureHandler implements Runnable {
    final CallBlockDataTransfer transfer;

    TransferFailureHandler(CallBlockDataTransfer transfer) {
        this.transfer = transfer;
    }

    @Override
    public void run() {
        transfer.activity.dismissDialog();
        transfer.active = false;
        transfer.showOpenCallBlockerDialog();
    }
}
