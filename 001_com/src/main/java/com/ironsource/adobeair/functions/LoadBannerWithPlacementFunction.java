/*
 * Loads and shows a banner for the placement named in args[2], with size in args[0] and position
 * in args[1]. BannerHelper receives them as position, placement, size. The context is stored in
 * AndroidBridge.extContext first, and null is always returned.
 */
package com.ironsource.adobeair.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.ironsource.adobeair.AndroidBridge;
import com.ironsource.adobeair.BannerHelper;

public class LoadBannerWithPlacementFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        try {
            AndroidBridge.extContext = context;

            int size = args[0].getAsInt();
            int position = args[1].getAsInt();
            String placementName = args[2].getAsString();
            BannerHelper.getInstance().loadAndShowBanner(position, placementName, size);
        }

        catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
