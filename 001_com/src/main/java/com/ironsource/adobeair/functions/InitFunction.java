/*
 * Initializes the IronSource SDK with the app key in args[0] and the caller's activity, without
 * naming any ad units. The context is stored in AndroidBridge.extContext first; failures are
 * printed and null is returned.
 */
package com.ironsource.adobeair.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.ironsource.adobeair.AndroidBridge;
import com.ironsource.mediationsdk.IronSource;

public class InitFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        try {

            AndroidBridge.extContext = context;

            String appKey = args[0].getAsString();
            IronSource.init(context.getActivity(), appKey);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
