/*
 * Returns an ActionScript Boolean saying whether IronSource.isInterstitialReady reports an
 * interstitial as ready. It reads no arguments and yields null instead of a Boolean if the query
 * or the conversion throws.
 */
package com.ironsource.adobeair.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.ironsource.mediationsdk.IronSource;

public class IsInterstitialReadyFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        FREObject isReadyObject = null;

        try {
            boolean isInterstitialReady = IronSource.isInterstitialReady();

            if (isInterstitialReady) {
                isReadyObject = FREObject.newObject(true);
            } else {
                isReadyObject = FREObject.newObject(false);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return isReadyObject;
    }
}
