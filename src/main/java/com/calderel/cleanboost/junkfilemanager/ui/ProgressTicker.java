package com.calderel.cleanboost.junkfilemanager.ui;

/**
 * Updates the total of the ticked files whenever a tick changes.
 */
class ProgressTicker implements SelectionListener {
    final JunkCleanActivity activity;

    ProgressTicker(JunkCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChanged() {
        activity.updateTotalSize();
    }
}
