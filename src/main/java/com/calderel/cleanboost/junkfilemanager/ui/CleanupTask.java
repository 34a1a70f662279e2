package com.calderel.cleanboost.junkfilemanager.ui;

import java.util.ArrayList;

/**
 * Deletes the ticked files off the UI thread. The caller's third argument (whether anything was
 * ticked) is not needed for the deletion.
 */
class CleanupTask implements Runnable {
    final JunkCleanActivity activity;
    final ArrayList files;

    CleanupTask(JunkCleanActivity activity, ArrayList files, boolean anySelected) {
        this.activity = activity;
        this.files = files;
    }

    @Override
    public void run() {
        activity.deleteFiles(files);
    }
}
