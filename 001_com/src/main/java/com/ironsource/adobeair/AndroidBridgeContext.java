/*
 * Supplies the native functions that the ActionScript side may call, keyed by the exact string
 * names it uses. getFunctions builds a new HashMap of 39 name-to-FREFunction entries, each a new
 * function object, and the runtime looks calls up by name in that map. AndroidBridge.createContext
 * returns an instance of this class for every context type, so every context exposes this same
 * table. dispose has nothing to release and does nothing.
 */
package com.ironsource.adobeair;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.ironsource.adobeair.functions.ClearRewardedVideoServerParametersFunction;
import com.ironsource.adobeair.functions.DestroyBannerFunction;
import com.ironsource.adobeair.functions.DisplayBannerFunction;
import com.ironsource.adobeair.functions.GetAdvertiserIdFunction;
import com.ironsource.adobeair.functions.GetOfferwallCreditsFunction;
import com.ironsource.adobeair.functions.GetRewardedVideoPlacementInfoFunction;
import com.ironsource.adobeair.functions.HideBannerFunction;
import com.ironsource.adobeair.functions.InitFunction;
import com.ironsource.adobeair.functions.InitWithAdUnitsFunction;
import com.ironsource.adobeair.functions.IsBannerPlacementCappedFunction;
import com.ironsource.adobeair.functions.IsInterstitialPlacementCappedFunction;
import com.ironsource.adobeair.functions.IsInterstitialReadyFunction;
import com.ironsource.adobeair.functions.IsOfferwallAvailableFunction;
import com.ironsource.adobeair.functions.IsRewardedVideoAvailableFunction;
import com.ironsource.adobeair.functions.IsRewardedVideoPlacementCappedFunction;
import com.ironsource.adobeair.functions.LoadBannerFunction;
import com.ironsource.adobeair.functions.LoadBannerWithPlacementFunction;
import com.ironsource.adobeair.functions.LoadInterstitialFunction;
import com.ironsource.adobeair.functions.OnPauseFunction;
import com.ironsource.adobeair.functions.OnResumeFunction;
import com.ironsource.adobeair.functions.SetAdaptersDebugFunction;
import com.ironsource.adobeair.functions.SetAgeFunction;
import com.ironsource.adobeair.functions.SetDynamicUserIdFunction;
import com.ironsource.adobeair.functions.SetGenderFunction;
import com.ironsource.adobeair.functions.SetIronSourceClientSideCallbacksFunction;
import com.ironsource.adobeair.functions.SetIronSourceOfferwallCustomParamsFunction;
import com.ironsource.adobeair.functions.SetMediationSegmentFunction;
import com.ironsource.adobeair.functions.SetPluginDataFunction;
import com.ironsource.adobeair.functions.SetRewardedVideoServerParametersFunction;
import com.ironsource.adobeair.functions.SetSegmentFunction;
import com.ironsource.adobeair.functions.SetUserIdFunction;
import com.ironsource.adobeair.functions.ShouldTrackNetworkStateFunction;
import com.ironsource.adobeair.functions.ShowInterstitialFunction;
import com.ironsource.adobeair.functions.ShowInterstitialWithPlacementFunction;
import com.ironsource.adobeair.functions.ShowOfferwallFunction;
import com.ironsource.adobeair.functions.ShowOfferwallWithPlacementFunction;
import com.ironsource.adobeair.functions.ShowRewardedVideoFunction;
import com.ironsource.adobeair.functions.ShowRewardedVideoWithPlacementFunction;
import com.ironsource.adobeair.functions.ValidateIntegrationFunction;

import java.util.HashMap;
import java.util.Map;

public class AndroidBridgeContext extends FREContext {

    @Override
    public Map<String,FREFunction> getFunctions() {
        // A new map and new function objects are made on each call, so no function instance is
        // shared between two maps.
        Map<String,FREFunction> functions = new HashMap<String,FREFunction>();

        // Keys must match the ActionScript call names character for character; a misspelt key
        // leaves that call without a native handler, and a repeated key would replace the earlier
        // entry because HashMap keeps the last put.
        functions.put("setPluginData", new SetPluginDataFunction());
        functions.put("shouldTrackNetworkState", new ShouldTrackNetworkStateFunction());
        functions.put("setDynamicUserId", new SetDynamicUserIdFunction());
        functions.put("validateIntegration", new ValidateIntegrationFunction());
        functions.put("getAdvertiserId", new GetAdvertiserIdFunction());
        functions.put("getRewardedVideoPlacementInfo", new GetRewardedVideoPlacementInfoFunction());
        functions.put("setIronSourceClientSideCallbacks", new SetIronSourceClientSideCallbacksFunction());
        functions.put("setIronSourceOfferwallCustomParams", new SetIronSourceOfferwallCustomParamsFunction());
        functions.put("setAdaptersDebug", new SetAdaptersDebugFunction());
        functions.put("setRewardedVideoServerParameters", new SetRewardedVideoServerParametersFunction());
        functions.put("clearRewardedVideoServerParameters", new ClearRewardedVideoServerParametersFunction());
        functions.put("setSegment", new SetSegmentFunction());
        // The order of these puts has no effect on lookup, since HashMap neither keeps nor uses
        // insertion order; the grouping by ad type only aids reading.
        functions.put("init", new InitFunction());
        functions.put("initWithAdUnits", new InitWithAdUnitsFunction());
        functions.put("setUserId", new SetUserIdFunction());
        functions.put("onResume", new OnResumeFunction());
        functions.put("onPause", new OnPauseFunction());
        functions.put("setAge", new SetAgeFunction());
        functions.put("setGender", new SetGenderFunction());
        functions.put("setMediationSegment", new SetMediationSegmentFunction());
        // The rewarded video, interstitial and offerwall groups each pair a plain show key with a
        // WithPlacement key, so a new placement-aware call needs its own key rather than an extra
        // argument on an existing one.
        functions.put("showRewardedVideo", new ShowRewardedVideoFunction());
        functions.put("showRewardedVideoWithPlacement", new ShowRewardedVideoWithPlacementFunction());
        functions.put("isRewardedVideoAvailable", new IsRewardedVideoAvailableFunction());
        functions.put("isRewardedVideoPlacementCapped", new IsRewardedVideoPlacementCappedFunction());
        functions.put("loadInterstitial", new LoadInterstitialFunction());
        functions.put("showInterstitial", new ShowInterstitialFunction());
        functions.put("showInterstitialWithPlacement", new ShowInterstitialWithPlacementFunction());
        functions.put("isInterstitialReady", new IsInterstitialReadyFunction());
        functions.put("isInterstitialPlacementCapped", new IsInterstitialPlacementCappedFunction());
        functions.put("showOfferwall", new ShowOfferwallFunction());
        functions.put("showOfferwallWithPlacement", new ShowOfferwallWithPlacementFunction());
        functions.put("isOfferwallAvailable", new IsOfferwallAvailableFunction());
        functions.put("getOfferwallCredits", new GetOfferwallCreditsFunction());
        // This context's dispose leaves BannerHelper untouched, so banner views held by that
        // singleton stay in place when a context is disposed.
        functions.put("loadBanner", new LoadBannerFunction());
        functions.put("loadBannerWithPlacement", new LoadBannerWithPlacementFunction());
        functions.put("destroyBanner", new DestroyBannerFunction());
        functions.put("displayBanner", new DisplayBannerFunction());
        functions.put("hideBanner", new HideBannerFunction());
        functions.put("isBannerPlacementCapped", new IsBannerPlacementCappedFunction());

        return functions;
    }

    /**
     * Empty because this context allocates nothing to release; AndroidBridge.dispose is where the
     * shared extContext is cleared.
     */
    @Override
    public void dispose() {

    }

}
