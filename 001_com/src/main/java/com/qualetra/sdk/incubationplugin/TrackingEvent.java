/*
 * Carries one event to the gateway. With no getters or setters, the constructor sets every field
 * and Gson reads them reflectively.
 */
package com.qualetra.sdk.incubationplugin;

import java.util.Map;

/**
 * One event as the Incubation Gateway receives it. Gson maps the field names to JSON keys, so they
 * are the wire format: e.g. {"type":"EVENT","sessionId":"s1","appVersion":"1.0",
 * "metaData":{"eventName":"PlayerLevel"},"properties":{"level":5}}. Null fields are left out.
 */
public class TrackingEvent {
    private String type;
    private String sessionId;
    private String appVersion;
    private Map<String, Object> metaData;
    private Map<String, Object> properties;

    public TrackingEvent(String type, String sessionId, String appVersion, Map<String, Object> metaData, Map<String, Object> properties) {
        this.type = type;
        this.sessionId = sessionId;
        this.appVersion = appVersion;
        // The maps are kept by reference, so changes the caller makes before serialising show up
        // in the JSON.
        this.metaData = metaData;
        this.properties = properties;
    }
}
