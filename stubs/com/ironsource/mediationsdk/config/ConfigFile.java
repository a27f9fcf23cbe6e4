// Stand-in for the ironSource SDK's config file (an ad service, not rebuilt): the plugin that wraps
// the SDK, which the SDK names in its requests.
package com.ironsource.mediationsdk.config;

public class ConfigFile {

    private static final ConfigFile configFile = new ConfigFile();

    private String pluginType;
    private String pluginSdkVersion;
    private String pluginVersion;

    public static ConfigFile getConfigFile() {
        return configFile;
    }

    public void setPluginData(String pluginType, String pluginSdkVersion, String pluginVersion) {
        this.pluginType = pluginType;
        this.pluginSdkVersion = pluginSdkVersion;
        this.pluginVersion = pluginVersion;
    }

    @Override
    public String toString() {
        return pluginType + " " + pluginSdkVersion + " " + pluginVersion;
    }
}
