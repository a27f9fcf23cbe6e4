/*
 * Serves as the native extension entry point and as the SDK listener for rewarded video,
 * interstitial, rewarded interstitial, offerwall and segment callbacks. initialize registers this
 * instance with IronSource, and createContext hands the runtime a new AndroidBridgeContext. Each
 * callback forwards its event to the ActionScript side through dispatchStatusEventAsync on the
 * static extContext, using the callback name as the event code. The level is an empty string, a
 * stringified boolean, a raw segment name, or a JSON object whose values are all strings. Each
 * handler dereferences extContext, so it must be assigned before the SDK raises events; dispose
 * clears it.
 */
package com.ironsource.adobeair;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedInterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.ironsource.mediationsdk.sdk.SegmentListener;

import java.util.HashMap;

import org.json.JSONObject;

public class AndroidBridge implements FREExtension, RewardedVideoListener, InterstitialListener,
        RewardedInterstitialListener, OfferwallListener, SegmentListener {

    /**
     * Read by every callback here and by BannerHelper; being static, it is not tied to any one
     * bridge instance.
     */
    public static FREContext extContext;

    @Override
    public void initialize() {
        // Register this bridge as the SDK listener for all ad units
        IronSource.setRewardedVideoListener(this);
        IronSource.setInterstitialListener(this);
        IronSource.setRewardedInterstitialListener(this);
        IronSource.setOfferwallListener(this);
        IronSource.setSegmentListener(this);
    }

    @Override
    public FREContext createContext(String contextType) {
        // contextType is ignored, so every requested context type gets the same function table.
        return new AndroidBridgeContext();
    }

    @Override
    public void dispose() {
        // Also clears the context BannerHelper reads, so extContext has to be assigned again
        // before further SDK events arrive.
        extContext = null;
    }

    // RewardedVideo Listener
    @Override
    public void onRewardedVideoAdOpened() {
        extContext.dispatchStatusEventAsync("onRewardedVideoAdOpened", "");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        extContext.dispatchStatusEventAsync("onRewardedVideoAdClosed", "");
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(boolean available) {
        // The flag travels as the string "true" or "false", which the ActionScript listener has to
        // parse back.
        extContext.dispatchStatusEventAsync("onRewardedVideoAvailabilityChanged", String.valueOf(available));
    }

    @Override
    public void onRewardedVideoAdStarted() {
        extContext.dispatchStatusEventAsync("onRewardedVideoAdStarted", "");
    }

    @Override
    public void onRewardedVideoAdEnded() {
        extContext.dispatchStatusEventAsync("onRewardedVideoAdEnded", "");
    }

    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {
        // Every placement field is stringified, so a reward amount of 10 arrives as "10", not as a
        // JSON number; key order in the output follows HashMap iteration, not the order of the
        // puts.
        HashMap<String, Object> params = new HashMap<String, Object>();
        String jsonParamsStr = "";
        // A null placement, or any failure while building or dispatching, lands in the catch,
        // which only prints the trace, so no event reaches ActionScript in that case.
        try {
            params.put("placement_id", String.valueOf(placement.getPlacementId()));
            params.put("placement_name", placement.getPlacementName());
            params.put("placement_reward_amount", String.valueOf(placement.getRewardAmount()));
            params.put("placement_reward_name", placement.getRewardName());

            JSONObject json = new JSONObject(params);
            jsonParamsStr = json.toString();
            extContext.dispatchStatusEventAsync("onRewardedVideoAdRewarded", jsonParamsStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoAdShowFailed(IronSourceError ironsourceError) {
        extContext.dispatchStatusEventAsync("onRewardedVideoAdShowFailed", parseErrorToEvent(ironsourceError));
    }

    @Override
    public void onRewardedVideoAdClicked(Placement placement) {
        // Builds the same four keys as onRewardedVideoAdRewarded; keep both in step so the two
        // events parse alike on the ActionScript side.
        HashMap<String, Object> params = new HashMap<String, Object>();
        String jsonParamsStr = "";
        try {
            params.put("placement_id", String.valueOf(placement.getPlacementId()));
            params.put("placement_name", placement.getPlacementName());
            params.put("placement_reward_amount", String.valueOf(placement.getRewardAmount()));
            params.put("placement_reward_name", placement.getRewardName());

            JSONObject json = new JSONObject(params);
            jsonParamsStr = json.toString();
            extContext.dispatchStatusEventAsync("onRewardedVideoAdClicked", jsonParamsStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Interstitial Listener
    @Override
    public void onInterstitialAdReady() {
        extContext.dispatchStatusEventAsync("onInterstitialAdReady", "");
    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError ironsourceError) {
        extContext.dispatchStatusEventAsync("onInterstitialAdLoadFailed", parseErrorToEvent(ironsourceError));
    }

    @Override
    public void onInterstitialAdOpened() {
        extContext.dispatchStatusEventAsync("onInterstitialAdOpened", "");
    }

    @Override
    public void onInterstitialAdClosed() {
        extContext.dispatchStatusEventAsync("onInterstitialAdClosed", "");
    }

    @Override
    public void onInterstitialAdShowSucceeded() {
        extContext.dispatchStatusEventAsync("onInterstitialAdShowSucceeded", "");
    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError ironsourceError) {
        extContext.dispatchStatusEventAsync("onInterstitialAdShowFailed", parseErrorToEvent(ironsourceError));
    }

    @Override
    public void onInterstitialAdClicked() {
        extContext.dispatchStatusEventAsync("onInterstitialAdClicked", "");
    }

    @Override
    public void onInterstitialAdRewarded() {
        extContext.dispatchStatusEventAsync("onInterstitialAdRewarded", "");
    }

    // Offerwall Listener

    @Override
    public void onOfferwallAvailable(boolean available) {
        extContext.dispatchStatusEventAsync("onOfferwallAvailable", String.valueOf(available));
    }

    @Override
    public void onOfferwallOpened() {
        extContext.dispatchStatusEventAsync("onOfferwallOpened", "");
    }

    @Override
    public void onOfferwallShowFailed(IronSourceError ironsourceError) {
        extContext.dispatchStatusEventAsync("onOfferwallShowFailed", parseErrorToEvent(ironsourceError));
    }

    @Override
    public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
        // Example: credits 5, totalCredits 120 and flag false give
        // {"credits":"5","totalCredits":"120","totalCreditsFlag":"false"} in some key order.
        HashMap<String, String> params = new HashMap<String, String>();
        String jsonParamsStr = "";
        try {
            params.put("credits", String.valueOf(credits));
            params.put("totalCredits", String.valueOf(totalCredits));
            params.put("totalCreditsFlag", String.valueOf(totalCreditsFlag));

            JSONObject json = new JSONObject(params);
            jsonParamsStr = json.toString();
            extContext.dispatchStatusEventAsync("onOfferwallAdCredited", jsonParamsStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sits after the try block, so true is returned even when building or dispatching the
        // payload threw.
        return true;
    }

    @Override
    public void onGetOfferwallCreditsFailed(IronSourceError ironsourceError) {
        extContext.dispatchStatusEventAsync("onGetOfferwallCreditsFailed", parseErrorToEvent(ironsourceError));
    }

    @Override
    public void onOfferwallClosed() {
        extContext.dispatchStatusEventAsync("onOfferwallClosed", "");
    }

    // Segment Listener
    @Override
    public void onSegmentReceived(String segmentName) {
        // The segment name is passed through as the raw event level, not wrapped in JSON.
        extContext.dispatchStatusEventAsync("onSegmentReceived", segmentName);
    }


    /**
     * Shared by every error callback here; error code 7 with message "x" becomes
     * {"error_code":"7","error_description":"x"}, the same keys BannerHelper uses. A null error
     * throws before the try, inside the calling listener, while a JSON failure returns the empty
     * string.
     */
    private String parseErrorToEvent(final IronSourceError error) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        String jsonParamsStr = "";
        int errorCode = error.getErrorCode();
        String errorDescription = error.getErrorMessage();
        try {
            params.put("error_code", String.valueOf(errorCode));
            params.put("error_description", errorDescription);

            JSONObject json = new JSONObject(params);
            jsonParamsStr = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonParamsStr;
    }

}
