/*
 * Returns an ActionScript Boolean for whether the IronSource offerwall is currently available, and
 * reads no arguments. If the SDK query or the FREObject creation throws, the exception is printed
 * and null is returned, which callers must tell apart from false.
 */
package com.ironsource.adobeair.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.ironsource.mediationsdk.IronSource;

public class IsOfferwallAvailableFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        FREObject offerwallAvailableObject = null;

        try {
            boolean isOfferwallAvailable = IronSource.isOfferwallAvailable();

            if (isOfferwallAvailable) {
                offerwallAvailableObject = FREObject.newObject(true);
            } else {
                offerwallAvailableObject = FREObject.newObject(false);
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return offerwallAvailableObject;
    }
}
