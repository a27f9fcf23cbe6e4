/*
 * Sets the IronSource user ID from the string in args[0], storing the caller's context in
 * AndroidBridge.extContext first. Read or SDK failures are printed rather than reported, and null
 * is always returned.
 */
package com.ironsource.adobeair.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.ironsource.adobeair.AndroidBridge;
import com.ironsource.mediationsdk.IronSource;

public class SetUserIdFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context,  FREObject[] args) {

        try {
            AndroidBridge.extContext = context;

            String userId = args[0].getAsString();
            IronSource.setUserId(userId);
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
