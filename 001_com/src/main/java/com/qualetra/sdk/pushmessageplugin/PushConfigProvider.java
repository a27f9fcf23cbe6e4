/*
 * Builds the push plugin's configuration from the app's SDK config file and its manifest metadata.
 * The live-environment flag in metadata chooses between staging and live settings. That choice
 * both selects the plugin's section of the config and is passed on to its initialization. Null is
 * returned when there is no config file or no plugin section.
 */
package com.qualetra.sdk.pushmessageplugin;

import android.app.Application;
import android.content.pm.PackageManager;
import android.util.Log;

import com.qualetra.sdk.FlareSDKConfig;
import com.qualetra.sdk.FlareSDKConfigReader;
import com.qualetra.sdk.FlareSDKMetaDataParser;

import java.util.Map;

public class PushConfigProvider {

    public static PushMessageConfig getPushMessageConfig(Application application) {
        // Stays true when the metadata lookup throws, so a missing package entry defaults to
        // staging.
        boolean isStaging = true;
        PushMessageConfig config = new PushMessageConfig();

        try {
            isStaging = !FlareSDKMetaDataParser.getBoolean(application, "FlareSDKLiveEnvironment");
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("PushMessagePlugin", "Error while getting FlareSDKLiveEnvironment from metadata", e);
        }

        Map<String,Object> pluginConfiguration = getPluginConfig(application, isStaging);
        if (pluginConfiguration == null){
            config = null;
        } else {
            config.initialize(pluginConfiguration, isStaging);
        }

        return config;
    }

    private static Map<String, Object> getPluginConfig(Application application, boolean isStaging){
        Map<String, Object> pluginConfig = null;

        String jsonData = FlareSDKConfigReader.readConfig(application);
        if (jsonData != null){
            FlareSDKConfig flareSDKConfig = new FlareSDKConfig(application, jsonData, isStaging);
            // The section is keyed by the plugin class's simple name, "PushMessagePlugin".
            pluginConfig = flareSDKConfig.configForPlugin(PushMessagePlugin.class.getSimpleName());
        }

        return pluginConfig;
    }
}
