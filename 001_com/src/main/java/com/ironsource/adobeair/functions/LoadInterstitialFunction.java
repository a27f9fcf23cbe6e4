/*
 * Starts loading an interstitial in the IronSource SDK after storing the caller's context in
 * AndroidBridge.extContext. It returns null, so readiness has to be checked separately, for
 * example with IsInterstitialReadyFunction.
 */
package com.ironsource.adobeair.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.ironsource.adobeair.AndroidBridge;
import com.ironsource.mediationsdk.IronSource;

public class LoadInterstitialFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        try {
            AndroidBridge.extContext = context;
            IronSource.loadInterstitial();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
