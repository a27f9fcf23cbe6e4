// Stand-in for Google Analytics' Tracker (com.google.android.gms.analytics): keeps its
// fields (&tid, its tracking id, first) and sends each hit with them to its GoogleAnalytics; with
// advertising-id collection on, each hit also carries the device's advertising id (&adid).
// The SDK is served, but it talks only to Google Analytics' service, which can't be reached from
// here, and no test may send anything off this machine.
package com.google.android.gms.analytics;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final GoogleAnalytics analytics;
    private final Map<String, String> fields = new HashMap<>();
    private boolean advertisingIdCollection;

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        fields.put("&tid", trackingId);
    }

    public void set(String key, String value) {
        fields.put(key, value);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(fields);
        hit.putAll(params);
        if (advertisingIdCollection) {
            hit.put("&adid", AdvertisingIdClient.getAdvertisingIdInfo(analytics.application).getId());
        }
        analytics.send(hit);
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        advertisingIdCollection = enabled;
    }
}
