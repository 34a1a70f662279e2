/*
 * A Robolectric shadow of ActivityManager that answers getProcessMemoryInfo with one fresh
 * Debug.MemoryInfo for each requested pid, in the same order, with only dalvikPss set.
 */
package com.calderel.cleanboost;

import android.app.ActivityManager;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * The test device's activity manager also answers how much memory each process uses, which
 * Robolectric leaves to the system: 20 MB of PSS a process.
 */
@Implements(ActivityManager.class)
public class ShadowProcessMemory extends ShadowActivityManager {
    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            infos[i] = new Debug.MemoryInfo();
            // dalvikPss counts kilobytes, so 20 * 1024 is 20 MB, and every pid gets the same
            // figure.
            infos[i].dalvikPss = 20 * 1024;
        }
        return infos;
    }
}
