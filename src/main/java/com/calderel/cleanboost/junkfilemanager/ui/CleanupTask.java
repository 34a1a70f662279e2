package com.calderel.cleanboost.junkfilemanager.ui;

import java.util.ArrayList;

/**
 * Deletes the ticked files off the UI thread; the app caches were already freed when cachesFreed
 * is set.
 */
class CleanupTask implements Runnable {
    final JunkCleanActivity activity;
    final ArrayList files;
    final boolean cachesFreed;

    CleanupTask(JunkCleanActivity activity, ArrayList files, boolean cachesFreed) {
        this.activity = activity;
        this.files = files;
        this.cachesFreed = cachesFreed;
    }

    @Override
    public void run() {
        activity.deleteFiles(files);
    }
}
