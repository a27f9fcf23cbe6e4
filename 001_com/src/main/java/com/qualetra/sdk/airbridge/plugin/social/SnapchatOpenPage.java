/*
 * Opens a profile through snapchatOpenPage on the social plugin obtained from the shared SDK. The
 * try covers reading the argument, the plugin call and the FREObject wrapping, so a failure in any
 * of them returns null to ActionScript.
 */
package com.qualetra.sdk.airbridge.plugin.social;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.qualetra.android.FlareSDKMultiDexApplication;
import com.qualetra.sdk.IFlareSDK;

public class SnapchatOpenPage implements FREFunction {

    /**
     * Takes the page or profile name. Returns whether a page was opened, or null if the arguments can't be read.
     */
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        IFlareSDK sdk = FlareSDKMultiDexApplication.getFlareSDK();
        FREObject resRet = null;
        try {
            resRet = FREObject.newObject(sdk.getPlugins().getSocialPlugin().snapchatOpenPage(args[0].getAsString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resRet;
    }

}
