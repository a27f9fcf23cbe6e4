/*
 * Clears any rewarded video server parameters held by the IronSource SDK. It takes no arguments,
 * returns null on every path, and prints any exception instead of passing it back.
 */
package com.ironsource.adobeair.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.ironsource.mediationsdk.IronSource;

public class ClearRewardedVideoServerParametersFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        try {
            IronSource.clearRewardedVideoServerParameters();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
