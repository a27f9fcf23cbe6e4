/*
 * Exercises the attribution, purchase and crash plugins end to end through the AIR host. Each test
 * rebuilds the SDK, then drives it with extension calls or by launching the app entry activity
 * with an intent. It then reads the log lines under each plugin's tag or the tracking user
 * attributes. Tests that rebuild the SDK midway stand for a second app start, and they check what
 * the plugins keep across it.
 */
package com.qualetra.sdk;

import static air.AirHost.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.adobe.air.AppEntry;
import com.qualetra.sdk.airbridge.FlareSDKExtension;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import air.AirHost;

/** The attribution, purchase and crash plugins, in the SDK the app builds from flaresdk.json. */
@RunWith(RobolectricTestRunner.class)
public class FlareSDKPluginsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AirHost host;

    /** The SDK is built once a process; each test is a new app, so it is built again, as at a start. */
    @Before
    public void buildSdk() {
        AirHost.restartSdk();
        // The host is made after the restart, so its calls go to the SDK that was just built.
        host = new AirHost(new FlareSDKExtension(), null);
    }

    private void open(Intent intent) {
        // setup runs the activity through create, start and resume with the intent. Idling the
        // main looper then runs the work the plugins posted, so the attributes are in place before
        // a test reads them.
        Robolectric.buildActivity(AppEntry.class, intent.setClass(app, AppEntry.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JSONObject attributes() throws Exception {
        return new JSONObject(host.call("getTrackingUserAttributes").getAsString());
    }

    @Test
    public void trackPurchaseReachesThePurchasePluginsThatEnableIt() throws Exception {
        host.call("setPlatformUser", "player-7", "secret");
        host.call("trackPurchase", 0.99, "EUR", "gems", 2);
        // Only the last line under the tag is checked, since other lines may be logged under it
        // before this one.
        String appsFlyer = logged("AppsFlyer").get(logged("AppsFlyer").size() - 1);
        assertTrue(appsFlyer, appsFlyer.matches("event af_purchase \\{.*\\} for user player-7"));
        // The pairs are checked one by one because the regex fixes only the frame, not their order
        // in the braces; 0.99, EUR, gems and 2 map to revenue, currency, content id and quantity.
        for (String value : new String[] {"af_revenue=0.99", "af_currency=EUR", "af_content_id=gems", "af_quantity=2"}) {
            assertTrue(appsFlyer, appsFlyer.contains(value));
        }
        assertTrue(logged("Facebook").contains("event 100000000000001 purchase 0.99 {contentId=gems, currency=EUR, numItems=2}"));
    }

    @Test
    public void appsFlyerDeepLinksAndConversionDataBecomeUserAttributes() throws Exception {
        open(new Intent().setData(Uri.parse("castle://open?userattr[campaign]=spring")));
        assertEquals("the link's app open attribution", "spring", attributes().getString("campaign"));
        open(new Intent().setData(Uri.parse("castle://open?userattr[promo]=gold")));
        assertEquals("gold", attributes().getString("promo"));

        // This stands for a second start: the first start's link attributes are gone until the
        // platform user is set, which makes the conversion data arrive, and idling runs its
        // callback.
        buildSdk();
        assertTrue(attributes().isNull("campaign"));
        host.call("setPlatformUser", "player-7", "secret");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the install's conversion data: the first link brought it", "spring", attributes().getString("campaign"));
        assertEquals("with the last app open attribution's, kept", "gold", attributes().getString("promo"));
    }

    @Test
    public void facebookAppLinksDirectAndDeferredBecomeUserAttributes() throws Exception {
        // The deferred link is stored before the app opens, keyed by the same number the Facebook
        // log lines carry, so the start finds it alongside the direct link in the intent's
        // al_applink_data bundle.
        app.getSharedPreferences("com.facebook.applinks", Context.MODE_PRIVATE).edit()
                .putString("100000000000001", "castle://ad?userattr[ad]=summer").commit();
        Bundle appLink = new Bundle();
        appLink.putString("target_url", "castle://fb?userattr[fb_ad]=spring");
        open(new Intent().putExtra("al_applink_data", appLink));
        assertEquals("the app link the game was opened with", "spring", attributes().getString("fb_ad"));
        assertEquals("the deferred app link of the install's ad", "summer", attributes().getString("ad"));
    }

    @Test
    public void theCrashPluginReportsWithItsAppIdAndUser() throws Exception {
        host.call("setPlatformUser", "player-7", "secret");
        // The report is sent on the next open, not at the crash. The regex expects the app id, the
        // user, and a UTC timestamp in ISO-8601 form as the contact.
        crash("boom");
        open(new Intent());
        String report = logged("HockeyApp").get(logged("HockeyApp").size() - 1);
        assertTrue(report, report.matches("Crash report for castle-crash-reports, user player-7, contact \\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\dZ: java.lang.RuntimeException: boom"));

        // After a rebuild with no setPlatformUser call the report still names player-7, so the
        // user was stored for the next start.
        buildSdk();
        crash("again");
        open(new Intent());
        report = logged("HockeyApp").get(logged("HockeyApp").size() - 1);
        assertTrue("the user, kept for the next start: " + report, report.matches("Crash report for castle-crash-reports, user player-7, .*again"));
    }

    /**
     * Throws on a new thread so the exception goes uncaught there, as a real crash would. join
     * makes the test wait until that thread has ended before it opens the app.
     */
    private static void crash(String message) throws InterruptedException {
        Thread thread = new Thread(() -> {
            throw new RuntimeException(message);
        });
        thread.start();
        thread.join();
    }
}
