/*
 * Checks the GAnalytics extension against the GoogleAnalytics instance it uses. Hits not yet
 * dispatched are kept in that instance's localHits field. The tests cover the opt-out and dry-run
 * flags, hits built from JSON, per-tracker fields and the advertising ID, log-level names, and the
 * install referrer stored by a broadcast receiver. analytics() initializes through ffiInitGA and
 * returns the instance for the host activity.
 */
package com.dalvara.extensions.android.ganalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.analytics.GoogleAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import air.AirHost;

@RunWith(RobolectricTestRunner.class)
public class GAnalyticsTest {

    private final AirHost host = new AirHost(new GAnalyticsExtension(), null);

    private GoogleAnalytics analytics() throws Exception {
        host.call("ffiInitGA");
        return GoogleAnalytics.getInstance(host.activity);
    }

    @Test
    public void initThenOptOutAndDryRunAreSetAndReadBack() throws Exception {
        analytics();
        // Both flags are false after init.
        assertFalse(host.call("ffiGetOptOut").getAsBool());
        assertFalse(host.call("ffiGetDryRun").getAsBool());
        host.call("ffiSetOptOut", true);
        host.call("ffiSetDryRun", true);
        assertTrue(host.call("ffiGetOptOut").getAsBool());
        assertTrue(host.call("ffiGetDryRun").getAsBool());
    }

    @Test
    public void aHitIsSentWithTheStringFieldsOfItsJsonAndDispatched() throws Exception {
        GoogleAnalytics analytics = analytics();
        // Only string fields are kept: &ev is a number and x is an object, so both are dropped.
        // &tid is added from the tracker ID.
        host.call("ffiTrackHit", "UA-1", "{\"&t\":\"event\",\"&ec\":\"ui\",\"&ev\":5,\"x\":{}}");
        assertEquals(1, analytics.localHits.size());
        // TreeMap sorts the keys, so the string compare does not depend on map order.
        assertEquals("{&ec=ui, &t=event, &tid=UA-1}", new java.util.TreeMap<>(analytics.localHits.get(0)).toString());
        host.call("ffiTrackHit", "UA-1", "not json");
        // Unparseable JSON gives a hit holding only &tid.
        assertEquals("malformed JSON still sends a hit", "{&tid=UA-1}", analytics.localHits.get(1).toString());

        // The level is set to INFO before dispatching, and the "Dispatched 2 hits" message is then
        // read from the Analytics log tag.
        host.call("ffiSetLogLevel", "INFO");
        host.call("ffiForceDispatch");
        // Dispatching empties localHits.
        assertTrue(analytics.localHits.isEmpty());
        assertTrue(AirHost.logged("Analytics").contains("Dispatched 2 hits"));
    }

    @Test
    public void aTrackerFieldStaysOnLaterHitsOfThatTrackerOnly() throws Exception {
        GoogleAnalytics analytics = analytics();
        // Takes the field, the value and the tracker ID, and the field then stays on every later
        // hit of UA-1.
        host.call("ffiSetTrackerField", "&cd", "Menu", "UA-1");
        host.call("ffiTrackHit", "UA-1", "{\"&t\":\"screenview\"}");
        host.call("ffiTrackHit", "UA-1", "{\"&t\":\"event\"}");
        host.call("ffiTrackHit", "UA-2", "{\"&t\":\"event\"}");
        Map<String, String> later = analytics.localHits.get(1);
        assertEquals("Menu", later.get("&cd"));
        assertEquals("event", later.get("&t"));
        // Hits of another tracker don't get the field.
        assertFalse(analytics.localHits.get(2).containsKey("&cd"));
        assertEquals("UA-2", analytics.localHits.get(2).get("&tid"));
    }

    @Test
    public void advertisingIdCollectionAddsTheDevicesIdToTheTrackersHits() throws Exception {
        GoogleAnalytics analytics = analytics();
        // While collection is on, hits of UA-1 carry &adid; after it is turned off, they don't.
        host.call("ffiSetAdvertisingIdCollection", "UA-1", true);
        host.call("ffiTrackHit", "UA-1", "{\"&t\":\"event\"}");
        host.call("ffiSetAdvertisingIdCollection", "UA-1", false);
        host.call("ffiTrackHit", "UA-1", "{\"&t\":\"event\"}");
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(host.activity).getId(), analytics.localHits.get(0).get("&adid"));
        assertFalse(analytics.localHits.get(1).containsKey("&adid"));
    }

    @Test
    public void theLogLevelIsMappedFromItsName() throws Exception {
        GoogleAnalytics analytics = analytics();
        String[] names = {"VERBOSE", "INFO", "WARNING", "ERROR"};
        // The names map in order to 0 through 3: VERBOSE 0, INFO 1, WARNING 2, ERROR 3.
        for (int level = 0; level < names.length; level++) {
            host.call("ffiSetLogLevel", names[level]);
            assertEquals(names[level], level, analytics.getLogger().getLogLevel());
        }
        // Matching is case-sensitive, so lower-case verbose falls back to WARNING, which is 2.
        host.call("ffiSetLogLevel", "verbose");
        assertEquals("other names give WARNING", 2, analytics.getLogger().getLogLevel());
    }

    @Test
    public void theReferrerTheReceiverStoresIsReadBack() throws Exception {
        analytics();
        // The referrer is an empty string before any arrives.
        assertEquals("", host.call("ffiGetReferrer").getAsString());
        // Idling delivers the INSTALL_REFERRER broadcast, and its referrer extra is what
        // ffiGetReferrer then reads.
        host.activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=ads"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("utm_source=ads", host.call("ffiGetReferrer").getAsString());
    }
}
