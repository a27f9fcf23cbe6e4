// Stand-in for the Facebook SDK's LoggingBehavior (com.facebook, not served): what the SDK may log.
package com.facebook;

public enum LoggingBehavior {
    REQUESTS,
    CACHE,
    APP_EVENTS,
    DEVELOPER_ERRORS
}
