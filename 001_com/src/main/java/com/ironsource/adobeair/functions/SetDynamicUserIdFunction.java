/*
 * Sets the dynamic user ID from args[0] and returns the SDK's success flag as an ActionScript
 * Boolean. The result is null, not false, when reading the argument or the SDK call throws, so
 * null marks a call that threw.
 */
package com.ironsource.adobeair.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.ironsource.mediationsdk.IronSource;

public class SetDynamicUserIdFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        FREObject isSuccessfulObject = null;

        try {
            String userId = args[0].getAsString();

            boolean isSuccessful = IronSource.setDynamicUserId(userId);

            if (isSuccessful) {
                isSuccessfulObject = FREObject.newObject(true);
            } else {
                isSuccessfulObject = FREObject.newObject(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSuccessfulObject;
    }
}
