/*
 * Reports a purchase to the SDK, reading the price as a double, the currency and product as
 * strings, and the quantity as an int, in that argument order. All four are read before the call,
 * so one bad argument skips the whole purchase.
 */
package com.qualetra.sdk.airbridge;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.qualetra.android.FlareSDKMultiDexApplication;
import com.qualetra.sdk.IFlareSDK;

public class TrackPurchaseFunction implements FREFunction {

    /**
     * Takes price, ISO currency code, product id and quantity. Has no return value.
     */
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        IFlareSDK sdk = FlareSDKMultiDexApplication.getFlareSDK();
        try {
            sdk.trackPurchase(args[0].getAsDouble(), args[1].getAsString(), args[2].getAsString(), args[3].getAsInt());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
