// Stand-in for the Facebook SDK's LoggingBehavior (com.facebook): what the SDK may log.
// The SDK is served, but it talks only to Facebook's service, which can't be reached from here, and
// no test may send anything off this machine.
package com.facebook;

/**
 * Only two of the SDK's logging behaviors are declared here.
 */
public enum LoggingBehavior {
    REQUESTS,
    APP_EVENTS
}
