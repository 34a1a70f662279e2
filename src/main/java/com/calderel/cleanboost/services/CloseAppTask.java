/*
 * Runnable that reads the foreground app from the accessibility service. If the foreground app is
 * another app, it clears the service's found-app list and performs global action 1. When the first
 * cached key equals the last matched value, it calls checkTopApp first. It stops the service in
 * every case.
 */
package com.calderel.cleanboost.services;

import android.text.TextUtils;

import com.calderel.cleanboost.taskmanager.DelayedAction;

import java.util.ArrayList;
import java.util.Set;

class CloseAppTask implements Runnable {

    final AccessibilityMonitorService service;

    CloseAppTask(AccessibilityMonitorService service) {
        this.service = service;
    }

    @Override
    public void run() {
        ArrayList topApp = this.service.getTopAppInfo();

        // Acts only when the list is non-empty and its first entry is a non-null String that does
        // not contain this app's own package name.
        if ((topApp.size() > 0) && (topApp.get(0) != null) && (!((String) topApp.get(0)).contains(this.service.getPackageName()))) {
            DelayedAction.tag = AccessibilityMonitorService.lastMatched;
            AccessibilityMonitorService.foundApps.clear();

            Set set = AccessibilityMonitorService.appCache.keySet();
            // toArray()[0] is the first key in the key set's iteration order. Both branches
            // perform global action 1; only the matching one runs checkTopApp before it.
            if ((!set.isEmpty()) && (TextUtils.equals(set.toArray()[0].toString(), AccessibilityMonitorService.lastMatched))) {
                this.service.checkTopApp();
                this.service.performGlobalAction(1);
            } else {
                this.service.performGlobalAction(1);
            }
        }
        this.service.stopSelf();
    }
}
