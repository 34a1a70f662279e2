/*
 * Removes the notification a dialog was opened from, given that notification's id, once the dialog
 * has finished.
 */
package com.netqin.dialog;

import android.app.NotificationManager;
import android.content.Context;

/**
 * A dialog opened from a notification is done once it closes: its notification is removed.
 */
public class DialogTracker {
    public static void onDialogFinished(Context context, int notificationId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService may return null, and then the cancel is skipped.
        if (manager != null) {
            manager.cancel(notificationId);
        }
    }
}
