/*
 * Sends each severity to android.util.Log under the caller's tag. Each level has one method
 * without a Throwable and one with it, and Log prints the Throwable's stack trace with the
 * message. getName answers a fixed label for this printer.
 */
package com.qualetra.sdk.util;

import android.util.Log;

/**
 * Prints to Android's log.
 */
public class LogcatPrinter implements ILogPrinter {

    @Override
    public String getName() {
        return "Logcat";
    }

    @Override
    public void debug(String tag, String message) {
        // Nothing here filters by level; every call goes straight to Log.
        Log.d(tag, message);
    }

    @Override
    public void debug(String tag, String message, Throwable tr) {
        Log.d(tag, message, tr);
    }

    @Override
    public void info(String tag, String message) {
        Log.i(tag, message);
    }

    @Override
    public void info(String tag, String message, Throwable tr) {
        Log.i(tag, message, tr);
    }

    @Override
    public void warn(String tag, String message) {
        Log.w(tag, message);
    }

    @Override
    public void warn(String tag, String message, Throwable tr) {
        Log.w(tag, message, tr);
    }

    @Override
    public void error(String tag, String message) {
        Log.e(tag, message);
    }

    @Override
    public void error(String tag, String message, Throwable tr) {
        Log.e(tag, message, tr);
    }
}
