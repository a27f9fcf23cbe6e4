/*
 * Contract for event-tracking plugins: one callback per event, with its name and payload map.
 */
package com.qualetra.sdk;

import java.util.Map;

/**
 * Plugins that track events. FlareSDK hands each one the events its "events" config selects.
 */
public interface IFlareSDKEventPlugin {
    void trackEvent(String eventName, Map<String, Object> eventPayload);
}
