/*
 * Checks AndroidBridge, the AIR bridge to the ironSource mediation SDK, through AirHost. The call
 * helper idles the main looper after each function so posted callbacks land in host.events as
 * "name level" strings, and events() drains them. The SDK's settings are checked through its last
 * logcat line, read via ShadowLog. AirHost.network switches connectivity, and Robolectric lets the
 * tests read BannerHelper's views directly.
 */
package com.ironsource.adobeair;

import static air.AirHost.network;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.adobe.fre.FREObject;
import com.ironsource.mediationsdk.EBannerSize;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import air.AirHost;

@RunWith(RobolectricTestRunner.class)
public class AndroidBridgeTest {

    private final AirHost host = new AirHost(new AndroidBridge(), null);

    /**
     * Returns the result's text, or null when the function returns nothing, only after the looper
     * has idled.
     */
    private String call(String function, Object... args) throws Exception {
        FREObject result = host.call(function, args);
        shadowOf(Looper.getMainLooper()).idle();
        return result == null ? null : result.toString();
    }

    /** The events heard since the last look. */
    private List<String> events() {
        // Copies and then clears the list, so each look returns only the events raised since the
        // previous one.
        List<String> events = new ArrayList<>(host.events);
        host.events.clear();
        return events;
    }

    private static String log(String tag) {
        // Returns the newest message logged under the tag, and throws if nothing was logged under
        // it.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.get(logs.size() - 1).msg;
    }

    /**
     * Builds an expected error level with the code as a string. For example, error(2, "No ads to
     * show") gives {"error_description":"No ads to show","error_code":"2"}, and the key order
     * matters because the assertions compare text.
     */
    private static String error(int code, String description) {
        return "{\"error_description\":\"" + description + "\",\"error_code\":\"" + code + "\"}";
    }

    @Test
    public void initSendsWhatTheAppSetAndStartsEveryAdUnit() throws Exception {
        call("setUserId", "u1");
        call("setAge", 30);
        call("setGender", "male");
        // The segment uses single quotes. Its iapt key is logged as iapTotal, alongside level 3
        // and vip 7.
        call("setSegment", "{'level':3,'iapt':9.5,'vip':7}");
        call("setMediationSegment", "casual");
        call("setPluginData", "AdobeAir", "6.8", "1.0");
        call("setAdaptersDebug", true);
        call("setIronSourceClientSideCallbacks", true);
        // init with no ad units starts all four, logged in the order REWARDED_VIDEO, INTERSTITIAL,
        // OFFERWALL, BANNER.
        call("init", "key");
        assertEquals(Arrays.asList("onSegmentReceived casual", "onRewardedVideoAvailabilityChanged true",
                "onOfferwallAvailable true"), events());
        assertEquals("init key [REWARDED_VIDEO, INTERSTITIAL, OFFERWALL, BANNER]: user u1, age 30, gender male, segment "
                + "{level=3, iapTotal=9.5, vip=7}, mediation segment casual, plugin AdobeAir 6.8 1.0, client-side callbacks true, "
                + "adapters debug true", log("IronSource"));
        assertEquals("true", call("isRewardedVideoAvailable"));
        assertEquals("true", call("isOfferwallAvailable"));

        // The advertiser id has 36 characters and is the same on a second call.
        String advertiserId = host.call("getAdvertiserId").getAsString();
        assertEquals(36, advertiserId.length());
        assertEquals(advertiserId, host.call("getAdvertiserId").getAsString());
    }

    @Test
    public void theSegmentNameIsTheSegmentReceivedAndIsPayingIsANumber() throws Exception {
        // segmentName replaces the mediation segment as the one received, isPaying 2 is logged as
        // true, and the quoted level '7' is logged as 7.
        call("setSegment", "{'segmentName':'whales','isPaying':2,'level':'7'}");
        call("init", "key");
        assertEquals("onSegmentReceived whales", events().get(0));
        assertTrue(log("IronSource").contains("segment {segmentName=whales, isPaying=true, level=7}"));

        // A segment that does not parse leaves the earlier one in force.
        call("setSegment", "{'segmentName':");
        call("init", "key");
        assertEquals("malformed JSON keeps the segment", "onSegmentReceived whales", events().get(0));
    }

    @Test
    public void initWithAdUnitsStartsOnlyTheNamedOnes() throws Exception {
        // Names match regardless of case, unknown names such as foo are dropped, and the given
        // order is kept.
        call("initWithAdUnits", "key", Arrays.asList("Interstitial", "foo", "BANNER"));
        assertTrue(log("IronSource").startsWith("init key [INTERSTITIAL, BANNER]"));
        events();
        assertEquals("false", call("isRewardedVideoAvailable"));
        assertEquals("false", call("isOfferwallAvailable"));
        call("showOfferwall");
        call("loadInterstitial");
        // The offerwall was not started, so showing it fails with code 1, while the started
        // interstitial loads.
        assertEquals(Arrays.asList("onOfferwallShowFailed " + error(1, "OFFERWALL is not initialised"),
                "onInterstitialAdReady "), events());
    }

    @Test
    public void initWithAdUnitsMatchesTheNamesInATurkishLocale() throws Exception {
        // In a Turkish locale, a locale-sensitive upper-casing turns "i" into a dotted capital I,
        // which would not match INTERSTITIAL. The default locale is restored in finally so later
        // tests are unaffected.
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            call("initWithAdUnits", "key", Arrays.asList("Interstitial"));
        } finally {
            Locale.setDefault(locale);
        }
        assertTrue(log("IronSource").startsWith("init key [INTERSTITIAL]"));
    }

    @Test
    public void rewardedVideoPlaysThroughAndRewardsThePlacementUntilItIsCapped() throws Exception {
        call("init", "key");
        // Daily's info carries reward Coins 50, and an unknown placement gives null.
        JSONObject info = new JSONObject(host.call("getRewardedVideoPlacementInfo", "Daily").getAsString());
        assertEquals("Coins", info.getString("reward_name"));
        assertEquals(50, info.getInt("reward_amount"));
        assertNull(call("getRewardedVideoPlacementInfo", "Nowhere"));
        // An empty dynamic user id is refused.
        assertEquals("false", call("setDynamicUserId", ""));
        assertEquals("true", call("setDynamicUserId", "d1"));
        // The second, malformed parameter string is ignored, so the log later still shows
        // {level=12}.
        call("setRewardedVideoServerParameters", "{'level':12}");
        call("setRewardedVideoServerParameters", "{'level'");
        events();

        call("showRewardedVideoWithPlacement", "Daily");
        assertEquals(Arrays.asList("onRewardedVideoAdOpened ", "onRewardedVideoAvailabilityChanged false",
                "onRewardedVideoAdStarted ", "onRewardedVideoAdEnded ",
                "onRewardedVideoAdRewarded {\"placement_reward_name\":\"Coins\",\"placement_name\":\"Daily\","
                        + "\"placement_reward_amount\":\"50\",\"placement_id\":\"1\"}",
                "onRewardedVideoAdClosed ", "onRewardedVideoAvailabilityChanged true"), events());
        // The reward log names the placement, the dynamic user id and the server parameters.
        assertEquals("reward Daily to d1 {level=12}", log("IronSource"));
        // One show caps Daily, while Default stays open, so a second Daily show fails with code 3.
        assertEquals("true", call("isRewardedVideoPlacementCapped", "Daily"));
        assertEquals("false", call("isRewardedVideoPlacementCapped", "Default"));
        call("showRewardedVideoWithPlacement", "Daily");
        assertEquals(Arrays.asList("onRewardedVideoAdShowFailed " + error(3, "Placement Daily is capped")), events());

        // Once the parameters are cleared they log as null. A show without a placement uses
        // Default, whose reward is again the fifth event.
        call("clearRewardedVideoServerParameters");
        call("showRewardedVideo");
        assertTrue(events().get(4).contains("\"placement_name\":\"Default\""));
        assertEquals("reward Default to d1 null", log("IronSource"));
    }

    @Test
    public void anInterstitialShowsOncePerLoadAndItsRewardedPlacementRewards() throws Exception {
        call("init", "key");
        events();
        // Showing before any load fails with code 2. After a load, one show with the Daily
        // placement also raises onInterstitialAdRewarded, clears readiness and caps Daily.
        assertEquals("false", call("isInterstitialReady"));
        call("showInterstitial");
        call("loadInterstitial");
        assertEquals("true", call("isInterstitialReady"));
        call("showInterstitialWithPlacement", "Daily");
        assertEquals(Arrays.asList("onInterstitialAdShowFailed " + error(2, "No ads to show"), "onInterstitialAdReady ",
                "onInterstitialAdOpened ", "onInterstitialAdShowSucceeded ", "onInterstitialAdRewarded ",
                "onInterstitialAdClosed "), events());
        assertEquals("false", call("isInterstitialReady"));
        assertEquals("true", call("isInterstitialPlacementCapped", "Daily"));

        // The plain show that follows a reload raises no reward event.
        call("loadInterstitial");
        call("showInterstitial");
        assertEquals(Arrays.asList("onInterstitialAdReady ", "onInterstitialAdOpened ", "onInterstitialAdShowSucceeded ",
                "onInterstitialAdClosed "), events());
    }

    @Test
    public void offerwallCreditsReachTheAppOnlyWithClientSideCallbacks() throws Exception {
        call("setUserId", "wall-user");
        // With client-side callbacks off, asking for credits fails with code 1, but the offerwall
        // still opens and closes.
        call("setIronSourceClientSideCallbacks", false);
        call("init", "key");
        call("setIronSourceOfferwallCustomParams", "{'campaign':'spring','n':5}");
        events();
        call("getOfferwallCredits");
        call("showOfferwall");
        assertEquals(Arrays.asList("onGetOfferwallCreditsFailed " + error(1, "Client-side callbacks are off"),
                "onOfferwallOpened ", "onOfferwallClosed "), events());
        // The custom params come from a map whose order is not fixed, so both orders are accepted.
        assertTrue(log("IronSource").matches("offerwall Default for wall-user \\{(campaign=spring, n=5|n=5, campaign=spring)}"));

        call("setIronSourceClientSideCallbacks", true);
        call("getOfferwallCredits");
        // With callbacks on, credits come through as 10, with totalCreditsFlag false.
        assertEquals(Arrays.asList("onOfferwallAdCredited {\"totalCredits\":\"10\",\"credits\":\"10\",\"totalCreditsFlag\":\"false\"}"), events());
        call("showOfferwallWithPlacement", "Daily");
        assertTrue(log("IronSource").startsWith("offerwall Daily for wall-user"));
    }

    @Test
    public void aBannerLoadsAtEachSizeAndPositionOverTheActivity() throws Exception {
        call("init", "key");
        events();
        BannerHelper banner = BannerHelper.getInstance();
        // Each row is a size code, the expected width and the expected height. Codes 1 to 3 map to
        // EBannerSize index code minus 1, and 5 maps to index 3; for example, code 3 gives
        // values()[2] at 300 by 250.
        int[][] sizes = {{1, ViewGroup.LayoutParams.MATCH_PARENT, 50}, {2, ViewGroup.LayoutParams.MATCH_PARENT, 90},
                {3, 300, 250}, {5, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT}};
        for (int[] size : sizes) {
            // Each load replaces the previous banner, so the layout keeps exactly one child;
            // position 0 places it at the bottom centre.
            call("loadBanner", size[0], 0);
            assertEquals(1, banner.mLinearLayout.getChildCount());
            assertEquals(EBannerSize.values()[size[0] == 5 ? 3 : size[0] - 1], banner.mBannerLayout.getSize());
            assertEquals(size[1], banner.mBannerLayout.getLayoutParams().width);
            assertEquals(size[2], banner.mBannerLayout.getLayoutParams().height);
        }
        assertEquals(Gravity.CENTER | Gravity.BOTTOM, banner.mLinearLayout.getGravity());
        // The banner's layout is added to the activity's content view.
        assertEquals(host.activity.findViewById(android.R.id.content), banner.mLinearLayout.getParent());
        assertEquals(Arrays.asList("onBannerAdLoaded ", "onBannerAdLoaded ", "onBannerAdLoaded ", "onBannerAdLoaded "), events());

        call("hideBanner");
        assertEquals(View.GONE, banner.mLinearLayout.getVisibility());
        call("displayBanner");
        assertEquals(View.VISIBLE, banner.mLinearLayout.getVisibility());
        // Destroying removes the banner but keeps the layout in place.
        call("destroyBanner");
        assertEquals(0, banner.mLinearLayout.getChildCount());

        // Position 1 moves the layout to the top centre, and one load caps Daily.
        call("loadBannerWithPlacement", 3, 1, "Daily");
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, banner.mLinearLayout.getGravity());
        assertEquals("true", call("isBannerPlacementCapped", "Daily"));
        assertEquals("false", call("isBannerPlacementCapped", "Default"));
        // The load on the capped placement fails with code 3.
        call("loadBannerWithPlacement", 1, 1, "Daily");
        assertEquals(Arrays.asList("onBannerAdLoaded ", "onBannerAdLoadFailed " + error(3, "Placement Daily is capped")), events());
        assertTrue("a failed load lets the next one through", banner.mCanLoad);
    }

    @Test
    public void noAdShowsWhileTheAppIsPaused() throws Exception {
        call("init", "key");
        call("loadInterstitial");
        events();
        // A show while paused fails with code 2, and the loaded ad survives it, so the show after
        // resuming succeeds.
        call("onPause");
        call("showInterstitial");
        call("onResume");
        call("showInterstitial");
        assertEquals(Arrays.asList("onInterstitialAdShowFailed " + error(2, "The app is paused"), "onInterstitialAdOpened ",
                "onInterstitialAdShowSucceeded ", "onInterstitialAdClosed "), events());
    }

    @Test
    public void trackedNetworkLossMakesRewardedVideoUnavailable() throws Exception {
        call("init", "key");
        // While tracking is on, losing the network reports rewarded video unavailable and
        // regaining it reports it available. After tracking is off, a loss sends nothing.
        call("shouldTrackNetworkState", true);
        events();
        network(false);
        assertEquals("false", call("isRewardedVideoAvailable"));
        network(true);
        call("shouldTrackNetworkState", false);
        network(false);
        assertEquals(Arrays.asList("onRewardedVideoAvailabilityChanged false", "onRewardedVideoAvailabilityChanged true"), events());
    }

    @Test
    public void validateIntegrationChecksTheManifest() throws Exception {
        call("validateIntegration");
        // The check of the manifest is reported on the IntegrationHelper log tag.
        assertEquals("android.permission.ACCESS_NETWORK_STATE is requested", log("IntegrationHelper"));
    }
}
