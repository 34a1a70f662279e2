package com.calderel.cleanboost.junkfilemanager.ui;

import java.util.Calendar;

/**
 * Shows the folder being scanned. When an earlier scan's time is known, the bar shows the share
 * of that time gone by, held below 100 until the scans end.
 */
class ProgressTextUpdater implements Runnable {
    final JunkCleanActivity activity;
    final int dirCount;
    final String path;

    ProgressTextUpdater(JunkCleanActivity activity, int dirCount, String path) {
        this.activity = activity;
        this.dirCount = dirCount;
        this.path = path;
    }

    @Override
    public void run() {
        activity.progressText.setText(path);
        if (activity.lastCleanTime > 0) {
            long elapsed = Calendar.getInstance().getTimeInMillis() - activity.scanStartTime;
            activity.progressBar.setProgress((int) Math.min(99, elapsed * 100 / activity.lastCleanTime));
        }
    }
}
