/*
 * Keeps one level for all tags. setLogLevel stores it, and getLogLevel returns it and ignores the
 * tag, unless the stored level is UNDEFINED.
 */
package com.qualetra.sdk.util;

/**
 * One level for every tag. Until a level is set (or after UNDEFINED is set), debug builds log
 * everything and release builds only warnings and errors.
 */
public class DefaultLogConfig implements ILogConfig {

    private LogLevel logLevel = LogLevel.UNDEFINED;

    @Override
    public LogLevel getLogLevel(BuildConfigLevel buildConfigLevel, String tag) {
        if (logLevel != LogLevel.UNDEFINED) {
            return logLevel;
        }
        // Example: with no level set, a RELEASE build answers WARN, so DEBUG and INFO fall below
        // the lowest level let through.
        return buildConfigLevel == BuildConfigLevel.DEBUG ? LogLevel.DEBUG : LogLevel.WARN;
    }

    @Override
    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }
}
