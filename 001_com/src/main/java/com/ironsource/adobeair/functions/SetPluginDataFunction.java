/*
 * Records the plugin type, plugin SDK version and plugin version, read in that order from args[0]
 * to args[2], in the shared ConfigFile. If any of the three reads fails, nothing is stored and
 * null is returned.
 */
package com.ironsource.adobeair.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.ironsource.mediationsdk.config.ConfigFile;

public class SetPluginDataFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        try {
            String pluginType = args[0].getAsString();
            String pluginSdkVersion = args[1].getAsString();
            String pluginVersion = args[2].getAsString();

            ConfigFile.getConfigFile().setPluginData(pluginType, pluginSdkVersion, pluginVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
