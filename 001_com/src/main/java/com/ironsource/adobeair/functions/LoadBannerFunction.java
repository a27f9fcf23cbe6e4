/*
 * Loads and shows a banner with no placement name, reading size from args[0] and position from
 * args[1] as ints. BannerHelper takes position before size, so the two arrive in swapped order.
 */
package com.ironsource.adobeair.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.ironsource.adobeair.AndroidBridge;
import com.ironsource.adobeair.BannerHelper;

public class LoadBannerFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        try {
            AndroidBridge.extContext = context;

            int size = args[0].getAsInt();
            int position = args[1].getAsInt();
            BannerHelper.getInstance().loadAndShowBanner(position, null, size);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
