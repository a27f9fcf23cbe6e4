/*
 * Reports a reached tutorial step, by name, to the shared SDK instance. A null SDK or an
 * unreadable argument is caught and printed, so the step goes untracked and ActionScript gets
 * null.
 */
package com.qualetra.sdk.airbridge;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.qualetra.android.FlareSDKMultiDexApplication;
import com.qualetra.sdk.IFlareSDK;

public class TrackTutorialStepFunction implements FREFunction {

    /**
     * Takes the tutorial step's name. Has no return value.
     */
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        IFlareSDK sdk = FlareSDKMultiDexApplication.getFlareSDK();
        try {
            sdk.trackTutorialStep(args[0].getAsString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
