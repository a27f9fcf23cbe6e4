// Stand-in for Google Analytics' Logger (com.google.android.gms.analytics): writes to
// the Android log, under the tag Analytics, the messages at or above its level.
// The SDK is served, but it talks only to Google Analytics' service, which can't be reached from
// here, and no test may send anything off this machine.
package com.google.android.gms.analytics;

import android.util.Log;

public class Logger {

    public static class LogLevel {
        public static final int VERBOSE = 0;
        public static final int INFO = 1;
        public static final int WARNING = 2;
        public static final int ERROR = 3;
    }

    private static final int[] PRIORITIES = {Log.VERBOSE, Log.INFO, Log.WARN, Log.ERROR};

    private int logLevel = LogLevel.WARNING;

    public void setLogLevel(int level) {
        logLevel = level;
    }

    public int getLogLevel() {
        return logLevel;
    }

    void log(int level, String message) {
        if (level >= logLevel) {
            Log.println(PRIORITIES[level], "Analytics", message);
        }
    }
}
