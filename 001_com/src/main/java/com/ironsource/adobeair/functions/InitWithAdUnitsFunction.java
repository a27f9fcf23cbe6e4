/*
 * Initializes the IronSource SDK with the app key in args[0] and only the ad units named in the
 * ActionScript array args[1]. The caller's context is stored in AndroidBridge.extContext first.
 * Each name is matched case-insensitively and translated into an IronSource.AD_UNIT value, and the
 * collected values go to a single init call.
 */
package com.ironsource.adobeair.functions;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.ironsource.adobeair.AndroidBridge;
import com.ironsource.mediationsdk.IronSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class InitWithAdUnitsFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        try {

            AndroidBridge.extContext = context;

            String appKey = args[0].getAsString();

            // If the second argument is not an array, this cast throws ClassCastException, which
            // is caught below, so init is never called.
            FREArray adUnitsArray = (FREArray)args[1];
            List<IronSource.AD_UNIT> adUnitsToInit = new ArrayList<>();

            for (int i = 0; i < adUnitsArray.getLength(); i++)
            {
                FREObject adUnit = adUnitsArray.getObjectAt(i);
                // Locale.ROOT keeps lowercasing independent of the device language, so
                // INTERSTITIAL still matches under a Turkish locale. Unrecognized names are
                // skipped and repeated names are added twice; for example, RewardedVideo, BANNER
                // and foo yield REWARDED_VIDEO and BANNER.
                switch (adUnit.getAsString().toLowerCase(Locale.ROOT))
                {
                    case "rewardedvideo":
                        adUnitsToInit.add(IronSource.AD_UNIT.REWARDED_VIDEO);
                        break;
                    case "interstitial":
                        adUnitsToInit.add(IronSource.AD_UNIT.INTERSTITIAL);
                        break;
                    case "offerwall":
                        adUnitsToInit.add(IronSource.AD_UNIT.OFFERWALL);
                        break;
                    case "banner":
                        adUnitsToInit.add(IronSource.AD_UNIT.BANNER);
                }
            }

            IronSource.init(context.getActivity(), appKey, adUnitsToInit.toArray(
                    new IronSource.AD_UNIT[adUnitsToInit.size()]));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
