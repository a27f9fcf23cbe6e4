/*
 * Shows an offerwall for the placement named by the first argument. The context is written to the
 * static AndroidBridge.extContext before the string is read, so it is stored even when reading the
 * argument throws. The result is always null.
 */
package com.ironsource.adobeair.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.ironsource.adobeair.AndroidBridge;
import com.ironsource.mediationsdk.IronSource;

public class ShowOfferwallWithPlacementFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context,  FREObject[] args) {

        try {
            AndroidBridge.extContext = context;

            // args[0] is the placement name. A missing argument throws, and nothing is shown.
            String placementName = args[0].getAsString();
            IronSource.showOfferwall(placementName);
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
