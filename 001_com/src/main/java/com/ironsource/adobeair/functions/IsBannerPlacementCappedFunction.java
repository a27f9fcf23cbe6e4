/*
 * Reports whether the banner placement named in args[0] is capped, as an ActionScript Boolean. It
 * returns null instead of false when reading the argument or querying the SDK throws, so callers
 * get one of three outcomes.
 */
package com.ironsource.adobeair.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.ironsource.mediationsdk.IronSource;

public class IsBannerPlacementCappedFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        FREObject isBannerPlacementCappedObj = null;

        try {
            String placementName = args[0].getAsString();

            boolean isBannerPlacementCapped = IronSource.isBannerPlacementCapped(placementName);

            if (isBannerPlacementCapped) {
                isBannerPlacementCappedObj = FREObject.newObject(true);
            } else {
                isBannerPlacementCappedObj = FREObject.newObject(false);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return isBannerPlacementCappedObj;
    }
}
