/*
 * Callers pass the build type and the tag to getLogLevel, while setLogLevel takes a single level
 * with no tag.
 */
package com.qualetra.sdk.util;

/**
 * Decides the lowest level that Logger lets through for a tag.
 */
public interface ILogConfig {

    enum BuildConfigLevel {
        DEBUG,
        RELEASE
    }

    LogLevel getLogLevel(BuildConfigLevel buildConfigLevel, String tag);

    void setLogLevel(LogLevel logLevel);
}
