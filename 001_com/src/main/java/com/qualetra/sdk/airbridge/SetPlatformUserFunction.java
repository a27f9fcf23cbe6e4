/*
 * Passes a platform user id and its password from ActionScript to the SDK in one call. Both
 * arguments are read before the call, so if either is missing or unreadable the SDK receives
 * nothing.
 */
package com.qualetra.sdk.airbridge;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.qualetra.android.FlareSDKMultiDexApplication;
import com.qualetra.sdk.IFlareSDK;

public class SetPlatformUserFunction implements FREFunction {

    /**
     * Takes the platform user id and its password. Has no return value.
     */
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        IFlareSDK sdk = FlareSDKMultiDexApplication.getFlareSDK();
        try {
            sdk.setPlatformUser(args[0].getAsString(), args[1].getAsString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
