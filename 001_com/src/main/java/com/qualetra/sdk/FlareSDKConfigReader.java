package com.qualetra.sdk;

import android.app.Application;
import android.support.annotation.Nullable;
import android.util.Log;

import com.qualetra.sdk.json.JSONAssetReader;

import java.io.IOException;

public class FlareSDKConfigReader {

    private static final String LOG_TAG = "FlareSDKConfigReader";

    /***
     * Reads the FlareSDK configuration file from the assets and returns it as a JSON String.
     * FlareSDK/flaresdk.json is preferred over flaresdk.json.
     * @param application app instance
     * @return json String, or null if no configuration file was found
     */
    @Nullable
    public static String readConfig(Application application) {
        try {
            JSONAssetReader jsonAssetReader;
            try {
                jsonAssetReader = new JSONAssetReader(application.getAssets(), "FlareSDK/flaresdk.json");
            } catch (IOException e) {
                // Only a failure on the first path leads to this fallback. A failure here is
                // handled below as no configuration found.
                jsonAssetReader = new JSONAssetReader(application.getAssets(), "flaresdk.json");
            }

            return jsonAssetReader.getJsonString();
        } catch (IOException ex) {
            Log.e(LOG_TAG, "No configuration file found, aborting.");
            return null;
        }
    }

    /**
     * The configuration for the staging or the live environment. Without a configuration file it
     * holds no settings and no plugins.
     */
    public static FlareSDKConfig getFlareSDKConfig(Application application, boolean stagingEnvironment) {
        return new FlareSDKConfig(application, readConfig(application), stagingEnvironment);
    }
}
