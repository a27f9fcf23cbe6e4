// Stand-in for the ironSource mediation SDK (an ad service, not rebuilt). It keeps what the app sets
// and the state of the ads it serves, and calls the registered listeners as the SDK would: each ad
// unit that init starts has an ad to show, each show plays through to its close, and a banner's
// listener hears on the main thread. No ad network is asked: what the SDK would send to its servers
// (the init request, the reward and offerwall callbacks) goes to the log, tag IronSource.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.config.ConfigFile;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedInterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.ironsource.mediationsdk.sdk.SegmentListener;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class IronSource {

    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, OFFERWALL, BANNER }

    private static final String TAG = "IronSource";

    // The placements of each ad unit, as the app's dashboard defines them, keyed "unit/name" ("unit/"
    // for the default), and the impressions a session shows of each before it is capped (0: never).
    private static final Map<String, Placement> placements = new HashMap<>();
    private static final Map<String, Integer> caps = new HashMap<>();

    static {
        dashboard(AD_UNIT.REWARDED_VIDEO, new Placement(0, "Default", "Coins", 10), 0);
        dashboard(AD_UNIT.REWARDED_VIDEO, new Placement(1, "Daily", "Coins", 50), 1);
        dashboard(AD_UNIT.INTERSTITIAL, new Placement(0, "Default", "", 0), 0);
        dashboard(AD_UNIT.INTERSTITIAL, new Placement(1, "Daily", "Coins", 50), 1);
        dashboard(AD_UNIT.OFFERWALL, new Placement(0, "Default", "Coins", 10), 0);
        dashboard(AD_UNIT.OFFERWALL, new Placement(1, "Daily", "Coins", 50), 1);
        dashboard(AD_UNIT.BANNER, new Placement(0, "Default", "", 0), 0);
        dashboard(AD_UNIT.BANNER, new Placement(1, "Daily", "", 0), 1);
    }

    private static RewardedVideoListener rewardedVideoListener;
    private static InterstitialListener interstitialListener;
    private static RewardedInterstitialListener rewardedInterstitialListener;
    private static OfferwallListener offerwallListener;
    private static SegmentListener segmentListener;

    private static final Set<AD_UNIT> initialised = EnumSet.noneOf(AD_UNIT.class);
    private static boolean paused;
    private static String userId, dynamicUserId, gender, mediationSegment;
    private static Integer age;
    private static IronSourceSegment segment;
    private static boolean adaptersDebug;
    private static Map<String, String> rewardedVideoServerParameters;
    private static boolean rewardedVideoAvailable, interstitialReady;
    private static final Map<String, Integer> impressions = new HashMap<>();
    // Per user: the offerwall credits earned, and those the app has taken.
    private static final Map<String, int[]> offerwallCredits = new HashMap<>();
    private static boolean trackNetworkState;
    private static Context networkContext;

    private static final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            boolean available = network != null && network.isConnected();
            if (trackNetworkState && initialised.contains(AD_UNIT.REWARDED_VIDEO) && available != rewardedVideoAvailable) {
                rewardedVideoAvailability(available);
            }
        }
    };

    private static void dashboard(AD_UNIT unit, Placement placement, int cap) {
        placements.put(unit + "/" + placement.getPlacementName(), placement);
        caps.put(unit + "/" + placement.getPlacementName(), cap);
        if (placement.getPlacementId() == 0) {
            placements.put(unit + "/", placement);
        }
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setRewardedInterstitialListener(RewardedInterstitialListener listener) {
        rewardedInterstitialListener = listener;
    }

    public static void setOfferwallListener(OfferwallListener listener) {
        offerwallListener = listener;
    }

    public static void setSegmentListener(SegmentListener listener) {
        segmentListener = listener;
    }

    /** Starts a session of the given ad units (all of them when none is given). */
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        initialised.clear();
        initialised.addAll(Arrays.asList(adUnits.length > 0 ? adUnits : AD_UNIT.values()));
        impressions.clear();
        rewardedVideoAvailable = interstitialReady = paused = false;
        Log.i(TAG, "init " + appKey + " " + initialised + ": user " + userId + ", age " + age + ", gender " + gender
                + ", segment " + segment + ", mediation segment " + mediationSegment + ", plugin " + ConfigFile.getConfigFile()
                + ", client-side callbacks " + SupersonicConfig.getConfigObj().getClientSideCallbacks()
                + ", adapters debug " + adaptersDebug);
        Object segmentName = segment != null && segment.values.containsKey("segmentName") ? segment.values.get("segmentName") : mediationSegment;
        if (segmentName != null) {
            segmentListener.onSegmentReceived(segmentName.toString());
        }
        // This stub announces rewarded video as available before init returns; the real SDK
        // reports availability later, once it has fetched its configuration and loaded a video,
        // and it can report false when there is no ad.
        if (initialised.contains(AD_UNIT.REWARDED_VIDEO)) {
            rewardedVideoAvailability(true);
        }
        if (initialised.contains(AD_UNIT.OFFERWALL)) {
            offerwallListener.onOfferwallAvailable(true);
        }
    }

    public static void onPause(Activity activity) {
        paused = true;
    }

    public static void onResume(Activity activity) {
        paused = false;
    }

    public static void setUserId(String userId) {
        IronSource.userId = userId;
    }

    public static boolean setDynamicUserId(String dynamicUserId) {
        if (dynamicUserId == null || dynamicUserId.isEmpty()) {
            return false;
        }
        IronSource.dynamicUserId = dynamicUserId;
        return true;
    }

    public static void setAge(int age) {
        IronSource.age = age;
    }

    public static void setGender(String gender) {
        IronSource.gender = gender;
    }

    public static void setSegment(IronSourceSegment segment) {
        IronSource.segment = segment;
    }

    public static void setMediationSegment(String segment) {
        mediationSegment = segment;
    }

    public static void setAdaptersDebug(boolean enabled) {
        adaptersDebug = enabled;
    }

    /** When tracking, rewarded video becomes unavailable while the device has no network. */
    public static void shouldTrackNetworkState(Context context, boolean track) {
        trackNetworkState = track;
        if (track && networkContext != context.getApplicationContext()) {
            networkContext = context.getApplicationContext();
            networkContext.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /** The device's advertising id. */
    public static String getAdvertiserId(Context context) {
        return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
    }

    // Rewarded video

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    public static void showRewardedVideo() {
        showRewardedVideo(null);
    }

    public static void showRewardedVideo(String placementName) {
        Placement placement = placement(AD_UNIT.REWARDED_VIDEO, placementName);
        IronSourceError error = impression(AD_UNIT.REWARDED_VIDEO, placement, rewardedVideoAvailable);
        if (error != null) {
            rewardedVideoListener.onRewardedVideoAdShowFailed(error);
            return;
        }
        // Here the whole show reaches the listener before this method returns, in a fixed order
        // with the reward before the close. The real SDK plays the ad in its own activity and
        // calls these later, and its reward callback can come after the close.
        rewardedVideoListener.onRewardedVideoAdOpened();
        rewardedVideoAvailability(false);
        rewardedVideoListener.onRewardedVideoAdStarted();
        rewardedVideoListener.onRewardedVideoAdEnded();
        Log.i(TAG, "reward " + placement.getPlacementName() + " to " + (dynamicUserId != null ? dynamicUserId : userId)
                + " " + rewardedVideoServerParameters);
        rewardedVideoListener.onRewardedVideoAdRewarded(placement);
        rewardedVideoListener.onRewardedVideoAdClosed();
        // The next video is loaded.
        rewardedVideoAvailability(true);
    }

    public static boolean isRewardedVideoPlacementCapped(String placementName) {
        return isCapped(AD_UNIT.REWARDED_VIDEO, placementName);
    }

    public static Placement getRewardedVideoPlacementInfo(String placementName) {
        return placements.get(AD_UNIT.REWARDED_VIDEO + "/" + placementName);
    }

    public static void setRewardedVideoServerParameters(Map<String, String> parameters) {
        rewardedVideoServerParameters = parameters;
    }

    public static void clearRewardedVideoServerParameters() {
        rewardedVideoServerParameters = null;
    }

    // Interstitial

    public static void loadInterstitial() {
        if (!initialised.contains(AD_UNIT.INTERSTITIAL)) {
            interstitialListener.onInterstitialAdLoadFailed(notInitialised(AD_UNIT.INTERSTITIAL));
            return;
        }
        interstitialReady = true;
        interstitialListener.onInterstitialAdReady();
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        showInterstitial(null);
    }

    public static void showInterstitial(String placementName) {
        Placement placement = placement(AD_UNIT.INTERSTITIAL, placementName);
        IronSourceError error = impression(AD_UNIT.INTERSTITIAL, placement, interstitialReady);
        if (error != null) {
            interstitialListener.onInterstitialAdShowFailed(error);
            return;
        }
        // As with rewarded video, this stub runs the interstitial's open, success and close within
        // the call, where the real SDK shows the ad in its own activity and reports these events
        // later.
        interstitialReady = false;
        interstitialListener.onInterstitialAdOpened();
        interstitialListener.onInterstitialAdShowSucceeded();
        if (placement.getRewardAmount() > 0) {
            rewardedInterstitialListener.onInterstitialAdRewarded();
        }
        interstitialListener.onInterstitialAdClosed();
    }

    public static boolean isInterstitialPlacementCapped(String placementName) {
        return isCapped(AD_UNIT.INTERSTITIAL, placementName);
    }

    // Offerwall

    public static boolean isOfferwallAvailable() {
        return initialised.contains(AD_UNIT.OFFERWALL);
    }

    public static void showOfferwall() {
        showOfferwall(null);
    }

    /** The user completes an offer on the wall: the placement's reward is credited to the user. */
    public static void showOfferwall(String placementName) {
        Placement placement = placement(AD_UNIT.OFFERWALL, placementName);
        IronSourceError error = impression(AD_UNIT.OFFERWALL, placement, true);
        if (error != null) {
            offerwallListener.onOfferwallShowFailed(error);
            return;
        }
        Log.i(TAG, "offerwall " + placement.getPlacementName() + " for " + userId + " "
                + SupersonicConfig.getConfigObj().getOfferwallCustomParams());
        offerwallListener.onOfferwallOpened();
        offerwallCredits.computeIfAbsent(userId, user -> new int[2])[0] += placement.getRewardAmount();
        if (SupersonicConfig.getConfigObj().getClientSideCallbacks()) {
            creditOfferwall();
        }
        offerwallListener.onOfferwallClosed();
    }

    /** Reports the credits the app hasn't taken yet; with client-side callbacks off, the server does. */
    public static void getOfferwallCredits() {
        if (!initialised.contains(AD_UNIT.OFFERWALL)) {
            offerwallListener.onGetOfferwallCreditsFailed(notInitialised(AD_UNIT.OFFERWALL));
        } else if (!SupersonicConfig.getConfigObj().getClientSideCallbacks()) {
            offerwallListener.onGetOfferwallCreditsFailed(new IronSourceError(1, "Client-side callbacks are off"));
        } else {
            creditOfferwall();
        }
    }

    private static void creditOfferwall() {
        int[] credits = offerwallCredits.computeIfAbsent(userId, user -> new int[2]);
        if (offerwallListener.onOfferwallAdCredited(credits[0] - credits[1], credits[0], false)) {
            credits[1] = credits[0];
        }
    }

    // Banner

    public static IronSourceBannerLayout createBanner(Activity activity, EBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        loadBanner(banner, null);
    }

    public static void loadBanner(final IronSourceBannerLayout banner, String placementName) {
        final Placement placement = placement(AD_UNIT.BANNER, placementName);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (banner.destroyed) {
                    return;
                }
                IronSourceError error = impression(AD_UNIT.BANNER, placement, true);
                if (error != null) {
                    banner.listener.onBannerAdLoadFailed(error);
                    return;
                }
                // The ad: a plain grey placeholder.
                banner.setBackgroundColor(Color.GRAY);
                banner.listener.onBannerAdLoaded();
            }
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.destroyed = true;
    }

    public static boolean isBannerPlacementCapped(String placementName) {
        return isCapped(AD_UNIT.BANNER, placementName);
    }

    // Placements

    /** The placement named, or the unit's default for no name or an unknown one. */
    private static Placement placement(AD_UNIT unit, String placementName) {
        Placement placement = placements.get(unit + "/" + placementName);
        return placement != null ? placement : placements.get(unit + "/");
    }

    private static boolean isCapped(AD_UNIT unit, String placementName) {
        Integer cap = caps.get(unit + "/" + placementName);
        Integer shown = impressions.get(unit + "/" + placementName);
        return cap != null && cap > 0 && shown != null && shown >= cap;
    }

    /** Counts an impression at the placement and returns null, or returns why the ad can't show. */
    private static IronSourceError impression(AD_UNIT unit, Placement placement, boolean ready) {
        String name = placement.getPlacementName();
        if (!initialised.contains(unit)) {
            return notInitialised(unit);
        } else if (paused) {
            return new IronSourceError(2, "The app is paused");
        } else if (isCapped(unit, name)) {
            return new IronSourceError(3, "Placement " + name + " is capped");
        } else if (!ready) {
            return new IronSourceError(2, "No ads to show");
        }
        impressions.merge(unit + "/" + name, 1, Integer::sum);
        return null;
    }

    private static IronSourceError notInitialised(AD_UNIT unit) {
        return new IronSourceError(1, unit + " is not initialised");
    }

    private static void rewardedVideoAvailability(boolean available) {
        rewardedVideoAvailable = available;
        rewardedVideoListener.onRewardedVideoAvailabilityChanged(available);
    }
}
