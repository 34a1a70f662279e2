/*
 * Runnable that performs global action 1 when the accessibility service reports a settings or
 * details page on top. It then asks the service to check the top app again, whether or not the
 * action ran.
 */
package com.calderel.cleanboost.services;

import java.util.ArrayList;

class SettingsPageCloser implements Runnable {

    final AccessibilityMonitorService service;

    SettingsPageCloser(AccessibilityMonitorService service) {
        this.service = service;
    }

    @Override
    public void run() {
        ArrayList topApp = this.service.getTopAppInfo();
        // The size check guards only the index-0 "settings" test. The index-1 "details" test is
        // the other side of the OR and is evaluated whenever that part is false, so it expects at
        // least two entries.
        if ((topApp.size() > 0) && (((topApp.get(0) != null) && (((String) topApp.get(0)).contains("settings"))) || ((topApp.get(1) != null) && (((String) topApp.get(1)).contains("details"))))) {
            this.service.performGlobalAction(1);
        }
        this.service.checkTopApp();
    }
}
