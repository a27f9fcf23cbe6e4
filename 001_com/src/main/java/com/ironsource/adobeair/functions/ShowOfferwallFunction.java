/*
 * Shows an offerwall, with no placement argument. Each call overwrites the shared static
 * AndroidBridge.extContext with its own context. Any exception is printed and swallowed, and
 * ActionScript always gets null.
 */
package com.ironsource.adobeair.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.ironsource.adobeair.AndroidBridge;
import com.ironsource.mediationsdk.IronSource;

public class ShowOfferwallFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        try {
            // The context is stored first, so the ad's events reach it. The call returns null.
            AndroidBridge.extContext = context;
            IronSource.showOfferwall();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
