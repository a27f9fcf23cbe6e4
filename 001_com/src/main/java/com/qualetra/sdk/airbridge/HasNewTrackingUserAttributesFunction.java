/*
 * Tells ActionScript whether the SDK reports new tracking user attributes by wrapping the SDK's
 * answer in an FREObject. A wrong-thread failure prints the stack trace and returns null instead.
 */
package com.qualetra.sdk.airbridge;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.qualetra.android.FlareSDKMultiDexApplication;
import com.qualetra.sdk.IFlareSDK;

public class HasNewTrackingUserAttributesFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        IFlareSDK sdk = FlareSDKMultiDexApplication.getFlareSDK();
        FREObject resRet = null;
        try {
            resRet = FREObject.newObject(sdk.hasNewTrackingUserAttributes());
        } catch (FREWrongThreadException e) {
            e.printStackTrace();
        }
        return resRet;
    }

}
