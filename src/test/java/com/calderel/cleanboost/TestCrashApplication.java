/*
 * Runs the normal startup between a reset of static state and a scan of every live thread, joining
 * each version-check thread for at most ten seconds.
 */
package com.calderel.cleanboost;

/**
 * The app as tests start it: onCreate first drops what an earlier test left in the app's static
 * fields, and then waits for the version check, so that thread does not outlive its test.
 */
public class TestCrashApplication extends CrashApplication {
    @Override
    public void onCreate() {
        TestApps.reset();
        super.onCreate();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof VersionCheckThread) {
                try {
                    thread.join(10000);
                } catch (InterruptedException e) {
                    // Keeps the interrupt flag set so the test runner still sees the interruption
                    // after the wait is cut short.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }
}
