package com.calderel.cleanboost.services;

import java.util.ArrayList;

/**
 * Presses Back (global action 1) when the top entry contains "settings" or the second contains
 * "details". It then always calls checkTopApp.
 */
class SettingsPageCloser implements Runnable {

    final AccessibilityMonitorService service;

    SettingsPageCloser(AccessibilityMonitorService service) {
        this.service = service;
    }

    @Override
    public void run() {
        ArrayList localArrayList = this.service.getTopAppInfo();
        if ((localArrayList.size() > 0) && (((localArrayList.get(0) != null) && (((String) localArrayList.get(0)).contains("settings"))) || ((localArrayList.get(1) != null) && (((String) localArrayList.get(1)).contains("details"))))) {
            this.service.performGlobalAction(1);
        }
        this.service.checkTopApp();
    }
}
