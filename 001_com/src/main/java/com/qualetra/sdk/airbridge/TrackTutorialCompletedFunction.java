/*
 * Forwards a tutorial-completed event to the SDK, ignoring any ActionScript arguments, and returns
 * null so the caller receives no value.
 */
package com.qualetra.sdk.airbridge;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.qualetra.android.FlareSDKMultiDexApplication;
import com.qualetra.sdk.IFlareSDK;

public class TrackTutorialCompletedFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        IFlareSDK sdk = FlareSDKMultiDexApplication.getFlareSDK();
        sdk.trackTutorialCompleted();
        return null;
    }

}
