/*
 * Turns the SDK's debug information into a JSON string with Gson and returns it to ActionScript.
 * If the FREObject cannot be created on the current thread, it returns null.
 */
package com.qualetra.sdk.airbridge;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.qualetra.android.FlareSDKMultiDexApplication;
import com.qualetra.sdk.IFlareSDK;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GetDebugInfoFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        IFlareSDK sdk = FlareSDKMultiDexApplication.getFlareSDK();
        FREObject jsonObject = null;
        try {
            // A new Gson with default settings is built on each call, so fields holding null are
            // left out of the JSON.
            Gson gson = new GsonBuilder().create();
            jsonObject = FREObject.newObject(gson.toJson(sdk.getDebugInformation()));
        } catch (FREWrongThreadException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

}
