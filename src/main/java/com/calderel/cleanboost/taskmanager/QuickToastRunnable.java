/*
 * Shows QuickKillRunnable's result message as a toast on the dialog activity's context; the
 * literal 0 equals Toast.LENGTH_SHORT.
 */
package com.calderel.cleanboost.taskmanager;

import android.widget.Toast;

class QuickToastRunnable implements Runnable {
    final String message;
    final QuickKillRunnable owner;

    QuickToastRunnable(QuickKillRunnable quickKillRunnable, String message) {
        this.owner = quickKillRunnable;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(this.owner.activity.context, this.message, 0).show();
    }
}
