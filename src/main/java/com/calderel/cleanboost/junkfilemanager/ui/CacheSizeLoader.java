package com.calderel.cleanboost.junkfilemanager.ui;

/**
 * On the first scan ever no earlier scan time is known, so this steps the bar on its own, a
 * point every 100 ms up to 95, while the scans run.
 */
class CacheSizeLoader implements Runnable {
    final JunkCleanActivity activity;

    CacheSizeLoader(JunkCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        for (int progress = 1; progress <= 95 && (activity.fileScanPending || activity.cacheScanPending)
                && !activity.isFinishing(); progress++) {
            final int value = progress;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity.progressBar.getProgress() < value) {
                        activity.progressBar.setProgress(value);
                    }
                }
            });
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
