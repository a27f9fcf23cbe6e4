/*
 * Wraps what the SDK's getTrackingUserAttributes returns in an FREObject for ActionScript. A
 * wrong-thread failure prints the stack trace and yields null, and any arguments passed in are
 * ignored.
 */
package com.qualetra.sdk.airbridge;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.qualetra.android.FlareSDKMultiDexApplication;
import com.qualetra.sdk.IFlareSDK;

public class GetTrackingUserAttributesFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        IFlareSDK sdk = FlareSDKMultiDexApplication.getFlareSDK();
        FREObject resRet = null;
        try {
            resRet = FREObject.newObject(sdk.getTrackingUserAttributes());
        } catch (FREWrongThreadException e) {
            e.printStackTrace();
        }
        return resRet;
    }

}
