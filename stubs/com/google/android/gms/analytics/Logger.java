// Stand-in for Google Analytics (com.google.android.gms.analytics): keeps the hits it is sent instead
// of sending them to a server.
package com.google.android.gms.analytics;

public class Logger {
    int logLevel;

    public void setLogLevel(int level) {
        // Stored; nothing logs here.
        logLevel = level;
    }
}
