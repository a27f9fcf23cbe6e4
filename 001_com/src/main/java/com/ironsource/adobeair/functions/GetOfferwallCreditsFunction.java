/*
 * Asks the IronSource SDK to fetch offerwall credits after storing the caller's context in
 * AndroidBridge.extContext. Nothing about the credits is returned here, because the function
 * always returns null.
 */
package com.ironsource.adobeair.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.ironsource.adobeair.AndroidBridge;
import com.ironsource.mediationsdk.IronSource;

public class GetOfferwallCreditsFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        try {

            AndroidBridge.extContext = context;

            IronSource.getOfferwallCredits();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
