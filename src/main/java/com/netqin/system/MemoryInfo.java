/*
 * Stateless static helpers that read memory and storage sizes from Android system services and
 * /proc/meminfo, and turn byte counts into display text. Every call queries the system afresh.
 */
package com.netqin.system;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;

/**
 * Memory and storage figures, in bytes.
 */
public class MemoryInfo {
    /** Memory that apps can still get, as the system reports it. */
    public static long getAvailableMemory(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills the passed object in place, and availMem is read from it afterwards.
        manager.getMemoryInfo(info);
        return info.availMem;
    }

    /** Free memory; the system counts it as available memory. */
    public static long getFreeMemory(Context context) {
        return getAvailableMemory(context);
    }

    /** MemTotal from /proc/meminfo, or 0 when it can't be read. */
    public static long getTotalMemory() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith("MemTotal:")) {
                        // A line such as "MemTotal: 3913532 kB" becomes 3913532 once every
                        // non-digit is stripped, and multiplying by 1024 turns those kilobytes
                        // into bytes.
                        return Long.parseLong(line.replaceAll("\\D+", "")) * 1024;
                    }
                }
            } finally {
                // Closing in finally releases the reader even when the MemTotal match returns
                // early.
                reader.close();
            }
        } catch (Exception e) {
        }
        // 0 is returned when the file has no MemTotal line, and also after any exception, such as
        // an unreadable file or a number that won't parse.
        return 0;
    }

    /** Size of the internal data storage. */
    public static long getTotalStorage() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Both getters return long, so the block count times the block size is computed in long
        // arithmetic.
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    /** For example 1536 gives "1.50 KB" and 3 * 1024 * 1024 gives "3.00 MB". */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        String[] units = { "KB", "MB", "GB", "TB" };
        double value = size;
        // Trace for 5 * 1024^3: three divisions give 5.0 with unit 2, so the result is "5.00 GB".
        // The guard on unit stops at TB, so 2048 TB prints as "2048.00 TB". Values below 1024,
        // negatives included, never reach this loop.
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal separator a dot whatever the device locale is.
        return String.format(Locale.US, "%.2f %s", value, units[unit]);
    }
}
