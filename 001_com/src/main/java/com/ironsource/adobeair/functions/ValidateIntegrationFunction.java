/*
 * Runs the ad SDK's integration check against the activity that hosts the AIR app. Unlike the show
 * functions, it leaves AndroidBridge.extContext untouched and reads no arguments. It always
 * returns null.
 */
package com.ironsource.adobeair.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.ironsource.mediationsdk.integration.IntegrationHelper;

public class ValidateIntegrationFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        try {
            // Passes the AIR activity to the SDK, which logs what it finds. A failure is printed
            // and otherwise ignored.
            IntegrationHelper.validateIntegration(context.getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
