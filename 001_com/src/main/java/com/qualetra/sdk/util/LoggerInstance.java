/*
 * Binds a fixed tag so callers can log without repeating it; each method forwards to the matching
 * static Logger method, so level filtering and printers are decided there.
 */
package com.qualetra.sdk.util;

public class LoggerInstance {

    // Holds the tag for the logs
    private String logTag = "";


    // Constructor
    public LoggerInstance( String tag ) {

        // There is no setter, so every message from this instance uses the tag given here.
        this.logTag = tag;
    }

    // Logging - Debug
    public void debug(String message) {
        Logger.debug(this.logTag, message);
    }

    public void debug(String message, Throwable throwable) {
        Logger.debug(this.logTag, message, throwable);
    }

    // Logging - Info
    public void info(String message) {
        Logger.info(this.logTag, message);
    }

    public void info(String message, Throwable throwable) {
        Logger.info(this.logTag, message, throwable);
    }

    // Logging - Warn
    public void warn(String message) {
        Logger.warn(this.logTag, message);
    }

    public void warn(String message, Throwable throwable) {
        Logger.warn(this.logTag, message, throwable);
    }

    // Logging - Error
    public void error(String message) {
        Logger.error(this.logTag, message);
    }

    public void error(String message, Throwable throwable) {
        Logger.error(this.logTag, message, throwable);
    }
}
