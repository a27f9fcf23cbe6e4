// Stand-in for the Facebook SDK's LoggingBehavior (com.facebook, not served): what the SDK may log.
package com.facebook;

public enum LoggingBehavior {
    REQUESTS,
    APP_EVENTS
}
