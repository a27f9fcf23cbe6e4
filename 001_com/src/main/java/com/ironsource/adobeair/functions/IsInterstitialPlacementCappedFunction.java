/*
 * Returns an ActionScript Boolean telling whether the interstitial placement named in args[0] is
 * capped. A missing or non-string argument, or any SDK exception, is printed and yields null
 * rather than false.
 */
package com.ironsource.adobeair.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.ironsource.mediationsdk.IronSource;

public class IsInterstitialPlacementCappedFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        FREObject isCappedObject = null;

        try {
            String placementName = args[0].getAsString();

            boolean isCapped = IronSource.isInterstitialPlacementCapped(placementName);

            if (isCapped) {
                isCappedObject = FREObject.newObject(true);
            } else {
                isCappedObject = FREObject.newObject(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isCappedObject;
    }
}
