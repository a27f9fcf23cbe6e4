/*
 * Reports the player's level to the SDK. The argument is read with getAsInt, so a value that
 * getAsInt rejects throws inside the try, is printed, and nothing is tracked.
 */
package com.qualetra.sdk.airbridge;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.qualetra.android.FlareSDKMultiDexApplication;
import com.qualetra.sdk.IFlareSDK;

public class TrackPlayerLevelFunction implements FREFunction {

    /**
     * Takes the level as an int. Has no return value.
     */
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        IFlareSDK sdk = FlareSDKMultiDexApplication.getFlareSDK();
        try {
            sdk.trackPlayerLevel(args[0].getAsInt());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
