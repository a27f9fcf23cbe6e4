/*
 * Passes a purchase receipt to the SDK for validation: product id, currency, receipt and
 * signature, all as strings in that order. The outcome is not returned here. A failure to read any
 * of the four arguments is printed and skips the call.
 */
package com.qualetra.sdk.airbridge;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.qualetra.android.FlareSDKMultiDexApplication;
import com.qualetra.sdk.IFlareSDK;

public class ValidateReceiptFunction implements FREFunction {

    /**
     * Takes product id, ISO currency code, receipt and signature. Has no return value.
     */
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        IFlareSDK sdk = FlareSDKMultiDexApplication.getFlareSDK();
        try {
            sdk.validateReceipt(args[0].getAsString(), args[1].getAsString(), args[2].getAsString(), args[3].getAsString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
