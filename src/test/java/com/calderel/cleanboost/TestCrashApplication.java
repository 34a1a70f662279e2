package com.calderel.cleanboost;

/**
 * The app as tests start it: onCreate also waits for the version check, so that thread does not
 * outlive the test that started it.
 */
public class TestCrashApplication extends CrashApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof VersionCheckThread) {
                try {
                    thread.join(10000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }
}
