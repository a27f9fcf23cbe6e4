/*
 * Five constants, with UNDEFINED last, so its ordinal is higher than ERROR's.
 */
package com.qualetra.sdk.util;

/**
 * Log levels in rising severity; Logger compares their ordinals, so the order matters. UNDEFINED
 * means no level was set, and the build type's default applies.
 */
public enum LogLevel {
    DEBUG,
    INFO,
    WARN,
    ERROR,
    UNDEFINED
}
