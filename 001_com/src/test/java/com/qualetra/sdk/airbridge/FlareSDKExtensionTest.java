/*
 * Tests the FlareSDK AIR extension against the SDK the application builds from its config. It
 * covers the SDK class and plugins chosen, the incubation and live modes set by meta-data, version
 * and debug information, event routing, tracking user attributes fed by the deep-link proxy
 * activity, and the social page calls. Each test rebuilds the SDK before it runs, and build can
 * set a meta-data flag first. install and opened act as other apps on the device: the first
 * registers a viewer for a scheme, the second takes the next activity the app started.
 */
package com.qualetra.sdk.airbridge;

import static air.AirHost.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.Base64;

import com.elmetia.open.ElmeTia;
import com.qualetra.android.FlareSDKMultiDexApplication;
import com.qualetra.sdk.FlareIncubationSDK;
import com.qualetra.sdk.FlareSDK;
import com.qualetra.sdk.FlareSDKApplication;
import com.qualetra.sdk.FlareSDKBuilder;
import com.qualetra.sdk.FlareSDKDeeplinkProxy;
import com.qualetra.sdk.IFlareSDK;
import com.qualetra.sdk.ktplayplugin.ElmeTiaPlugin;
import com.qualetra.sdk.ktplayplugin.IElmeTiaPlugin;
import com.qualetra.sdk.pushmessageplugin.PushMessagePlugin;
import com.qualetra.sdk.social.SocialSystem;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import air.AirHost;

@RunWith(RobolectricTestRunner.class)
public class FlareSDKExtensionTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AirHost host;

    /** The SDK is built once a process; each test is a new app, so it is built again for it. */
    @Before
    public void buildSdk() {
        build(null, false);
    }

    /**
     * The meta-data is set before the restart so the rebuilt SDK reads it; a null name leaves the
     * meta-data as it is.
     */
    private void build(String metaData, boolean value) {
        if (metaData != null) {
            AirHost.meta(metaData, value);
        }
        AirHost.restartSdk();
        host = new AirHost(new FlareSDKExtension(), null);
    }

    /** As if an app that views links of the scheme were installed. */
    private void install(String scheme) throws Exception {
        // Each scheme gets its own viewer package, so installing https and fb adds two separate
        // activities; the filter needs the default category to match implicit view intents.
        ComponentName viewer = new ComponentName("viewer." + scheme, "Viewer");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    private String opened() {
        // Each call consumes one started activity, so it returns what the last social call opened,
        // or null if nothing was started.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }

    @Test
    public void theApplicationBuildsTheSdkFromTheConfig() {
        IFlareSDK sdk = FlareSDKMultiDexApplication.getFlareSDK();
        // Without the incubation meta-data the plain FlareSDK class is built, and the log line
        // shows the version and the environment.
        assertEquals(FlareSDK.class, sdk.getClass());
        assertTrue(sdk.getPlugins().getSocialPlugin() instanceof SocialSystem);
        assertTrue(sdk.getPlugins().getPushMessagePlugin() instanceof PushMessagePlugin);
        assertTrue("found by the scan, as the config names it", sdk.getPlugins().getElmeTiaPlugin() instanceof ElmeTiaPlugin);
        assertTrue(logged("FlareSDK").contains("FlareSDK 2.0.1 initializing for environment: staging"));
    }

    @Test
    public void aPluginEnabledByAPlainValueLoads() {
        // A plugin entry may be just true rather than an object of settings.
        IFlareSDK sdk = new FlareSDKBuilder(app, "{\"plugins\": {\"ElmeTiaPlugin\": true}}").build();
        assertTrue(sdk.getPlugins().getElmeTiaPlugin() instanceof ElmeTiaPlugin);
    }

    @Test
    public void incubationModeComesFromTheMetaDataAndGetsTheReceipts() throws Exception {
        host.call("validateReceipt", "gems", "EUR", "receipt", "signature");
        // In the default mode this call only logs that it has no effect.
        assertTrue(logged("FlareSDK").contains("This method (validateReceipt) has no effect in the current FlareSDK mode"));

        build("FlareSDKIncubationMode", true);
        assertEquals(FlareIncubationSDK.class, FlareSDKMultiDexApplication.getFlareSDK().getClass());
        host.call("validateReceipt", "gems", "EUR", "receipt", "signature");
        host.call("setGameUserId", "g-1");
        // The incubation SDK logs each call with its arguments, in call order.
        assertEquals("[validateReceipt: gems EUR receipt signature, setGameUserId: g-1]", logged("FlareIncubationSDK").toString());
    }

    @Test
    public void withoutAConfigTheSdkIsUninitializedAndOpensNothing() throws Exception {
        // Replaces the application's SDK with one built from a null config, without a restart.
        // https is installed first, so a false answer comes from the SDK and not from there being
        // no app to view the link.
        FlareSDKApplication.sdk = new FlareSDKBuilder(app, null).build();
        install("https");
        // toString of the answer gives the JSON string form, hence the quotes.
        assertEquals("\"FlareSDK: No configuration file provided.\"", host.call("sdkVersion").toString());
        assertFalse(host.call("socialOpenSocialPage", "https://castle.example/news").getAsBool());
        assertFalse(host.call("hasNewTrackingUserAttributes").getAsBool());
        assertNull(opened());
    }

    @Test
    public void debugLoggingLetsTheSdkLogInTheLiveEnvironment() throws Exception {
        build("FlareSDKLiveEnvironment", true);
        // Clears the build's own log lines so only the three setPlatformUser calls count: p1 and
        // p3 run with debug logging off and log nothing in the live environment, while p2 is
        // logged.
        ShadowLog.clear();
        host.call("setPlatformUser", "p1", "pw");
        host.call("setDebugLogging", true);
        host.call("setPlatformUser", "p2", "pw");
        host.call("setDebugLogging", false);
        host.call("setPlatformUser", "p3", "pw");
        assertEquals("live logs warnings only, unless debug logging is on", "[setPlatformUser: p2]", logged("FlareSDK").toString());
    }

    @Test
    public void versionAndDebugInformationWithThePlatformUser() throws Exception {
        assertEquals("\"2.0.1\"", host.call("sdkVersion").toString());
        host.call("setPlatformUser", "player-7", "secret");
        JSONObject debug = new JSONObject(host.call("getDebugInformation").getAsString());
        assertEquals("player-7", debug.getString("platformUserId"));
        assertTrue("the advertising id, or its fetch under way", debug.has("deviceId"));
    }

    @Test
    public void anEventsJsonPayloadReachesTheEventPlugins() throws Exception {
        // The config turns PlayerLevel into the Facebook level event and its level field into
        // fb_level, with the value passed on as the string 7.
        host.call("trackEventWithPayload", "PlayerLevel", "{\"level\":\"7\"}");
        List<String> sent = logged("Facebook");
        assertEquals("its level, in the event the config makes of it", "event 100000000000001 fb_mobile_level_achieved {fb_level=7}", sent.get(sent.size() - 1));
    }

    @Test
    public void trackingUserAttributesAreNewOnlyWhenADeepLinkChangesThem() throws Exception {
        // Reading the attributes clears their newness: the answer is true before the first read
        // and false after it while nothing changes.
        assertTrue(host.call("hasNewTrackingUserAttributes").getAsBool());
        JSONObject attributes = new JSONObject(host.call("getTrackingUserAttributes").getAsString());
        assertEquals("1.0", attributes.getString("client_version"));
        assertTrue("the push plugin reports to the attributes too", attributes.getBoolean("push_notifications_enabled"));
        assertFalse(host.call("hasNewTrackingUserAttributes").getAsBool());

        // The payload is the Base64 of a query fragment holding another user attribute, and
        // NO_WRAP keeps line breaks out of the URL. Attributes from the link's query and from the
        // decoded payload both end up in the result.
        String payload = Base64.encodeToString("userattr[source]=mail".getBytes("UTF-8"), Base64.NO_WRAP);
        Intent link = new Intent(app, FlareSDKDeeplinkProxy.class).setData(Uri.parse("castle://open?userattr[tier]=gold&fg_payload=" + payload));
        Robolectric.buildActivity(FlareSDKDeeplinkProxy.class, link).setup();
        assertEquals("the game gets the link", link.getData(), shadowOf(app).getNextStartedActivity().getData());
        assertTrue(host.call("hasNewTrackingUserAttributes").getAsBool());
        attributes = new JSONObject(host.call("getTrackingUserAttributes").getAsString());
        assertEquals("gold", attributes.getString("tier"));
        assertEquals("mail", attributes.getString("source"));

        Robolectric.buildActivity(FlareSDKDeeplinkProxy.class, link).setup();
        assertFalse("the same attributes again are not new", host.call("hasNewTrackingUserAttributes").getAsBool());
    }

    @Test
    public void aLinkThatDoesNotDecodeKeepsWhatWasReadBeforeIt() throws Exception {
        // Read first so that any later newness comes only from the links.
        host.call("getTrackingUserAttributes");
        Robolectric.buildActivity(FlareSDKDeeplinkProxy.class, new Intent(app, FlareSDKDeeplinkProxy.class)
                .setData(Uri.parse("castle://open?userattr[tier]=gold&fg_payload=not*base64"))).setup();
        assertEquals("gold", new JSONObject(host.call("getTrackingUserAttributes").getAsString()).getString("tier"));

        Robolectric.buildActivity(FlareSDKDeeplinkProxy.class, new Intent(app, FlareSDKDeeplinkProxy.class)
                .setData(Uri.parse("castle://open?userattr[tier]=silver&off=50%"))).setup();
        assertFalse("a stray % stops the parse before the attributes", host.call("hasNewTrackingUserAttributes").getAsBool());
    }

    @Test
    public void withoutTheUserAttributesPluginALinkStillOpensTheGame() {
        // Without a version name the plugin doesn't initialise.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = null;
        // Restarted after the version name is cleared, so the new SDK starts without that plugin.
        AirHost.restartSdk();
        Intent link = new Intent(app, FlareSDKDeeplinkProxy.class).setData(Uri.parse("castle://open?userattr[tier]=gold"));
        Robolectric.buildActivity(FlareSDKDeeplinkProxy.class, link).setup();
        assertEquals(link.getData(), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void socialFunctionsOpenTheConfiguredPageOrItsFallback() throws Exception {
        assertFalse("nothing views the link", host.call("socialFacebookOpenPage", "castle").getAsBool());
        // With https viewable, each call opens its service's web address built from the handle
        // castle.
        install("https");
        String[][] expected = {
                {"socialOpenSocialPage", "https://castle.example/news"},
                {"socialFacebookOpenPage", "https://www.facebook.com/castle"},
                {"socialTwitterOpenPage", "https://twitter.com/castle"},
                {"socialInstagramOpenPage", "https://www.instagram.com/castle"},
                {"socialRedditOpenPage", "https://www.reddit.com/r/castle"},
                {"socialSnapchatOpenPage", "https://www.snapchat.com/add/castle"},
                {"socialImgurOpenPage", "https://imgur.com/user/castle"},
                {"socialTumblrOpenPage", "https://castle.tumblr.com"},
                {"socialGiphyOpenPage", "https://giphy.com/castle"},
                {"socialPinterestOpenPage", "https://www.pinterest.com/castle"},
                {"socialTwitchOpenChannel", "https://www.twitch.tv/castle"},
                {"socialYoutubeOpenChannel", "https://www.youtube.com/channel/castle"},
                {"socialMobcrushOpenChannel", "https://www.mobcrush.com/castle"},
        };
        for (String[] call : expected) {
            // socialOpenSocialPage takes the full address; the other calls take only the handle.
            String argument = call[0].equals("socialOpenSocialPage") ? call[1] : "castle";
            assertTrue(call[0], host.call(call[0], argument).getAsBool());
            assertEquals(call[0], call[1], opened());
        }
        assertTrue(host.call("socialOpenSocialPageWithFallback", "castle://news", "https://castle.example/news").getAsBool());
        assertEquals("https://castle.example/news", opened());

        // Once the fb scheme has a viewer, the app link is chosen over the web page.
        install("fb");
        assertTrue(host.call("socialFacebookOpenPage", "castle").getAsBool());
        assertEquals("the app, once it is there", "fb://page/castle", opened());
    }

    @Test
    public void theSocialPluginHandsTheRegionToTheBridge() {
        IElmeTiaPlugin plugin = FlareSDKMultiDexApplication.getFlareSDK().getPlugins().getElmeTiaPlugin();
        // The bridge is started with its keys first, so setRegion has a started bridge to pass the
        // region to.
        ElmeTia.startWithAppKey(app, "app-key", "app-secret");
        assertTrue(plugin.setRegion("DE"));
    }
}
