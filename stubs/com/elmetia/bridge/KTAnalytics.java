// Stand-in for the social SDK's analytics (part of the bridge dex, see ElmeTia here): keeps the
// user properties and the events logged, and sends nothing anywhere.
package com.elmetia.bridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KTAnalytics {

    private static final Map<String, Object> userProperties = new HashMap<>();
    private static final List<String> events = new ArrayList<>();

    public static void setUserProperty(String key, Object value) {
        userProperties.put(key, value);
    }

    public static void logEvent(String eventName, Map<?, ?> parameters) {
        events.add(eventName + " " + parameters);
    }
}
