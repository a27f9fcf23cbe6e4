/*
 * Parses the SDK's JSON configuration into nested maps and answers setting and plugin lookups. At
 * construction the raw map is resolved for one environment: "staging" or "live" sections are
 * folded into their parent at every depth, and the other environment's sections are dropped.
 * Plugin sections come from the top-level "plugins" map, overridden by "android"."plugins".
 * configForPlugin layers asset defaults, the "global" section and the plugin's own section, then
 * resolves environments again.
 */
package com.qualetra.sdk;

import android.app.Application;
import android.util.Log;

import com.qualetra.sdk.json.JSONAssetReader;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class FlareSDKConfig {

    private static final String KEY_STAGING = "staging";
    private static final String KEY_LIVE = "live";
    private static final String KEY_ANDROID = "android";
    private static final String KEY_GLOBAL = "global";
    private static final String KEY_PLUGINS = "plugins";
    static final String KEY_PLUGIN_EVENTS = "events";
    static final String KEY_PLUGIN_EVENT_NAME = "name";
    static final String KEY_PLUGIN_EVENT_PAYLOAD = "payload";

    private static final String KEY_USER_ATTRIBUTES_PATTERN = "userAttributesPattern";
    public static final String DEFAULT_USER_ATTRIBUTES_PATTERN = "userattr\\[([a-zA-Z0-9_.-]*)\\]=([a-zA-Z0-9_.-]*)";

    private static final String LOG_TAG = "FlareSDKConfig";

    private Application application;
    private boolean stagingEnvironment;
    /**
     * The constructor replaces this map with the prepared one; Gson returns null for a null
     * jsonString, prepareConfig returns null for that, and config then ends up null.
     */
    private Map<String, Object> config = new HashMap<>();

    public FlareSDKConfig(Application application, String jsonString, boolean stagingEnvironment) {
        this.application = application;
        this.stagingEnvironment = stagingEnvironment;

        final Gson gson = new GsonBuilder().create();
        final Type type = new TypeToken<Map<String, Object>>(){}.getType();
        final Map<String, Object> rawConfig = gson.fromJson(jsonString, type);

        config = prepareConfig(rawConfig);
    }

    private Map<String, Object> pluginConfig() {
        try {
            // A value of the wrong type throws ClassCastException here, and the catch below turns
            // any such failure into null, as if no plugins were configured.
            final Map<String, Object> plugins = config.containsKey(KEY_PLUGINS) ? (Map<String, Object>) config.get(KEY_PLUGINS) : null;
            final Map<String, Object> configAndroid = config.containsKey(KEY_ANDROID) ? (Map<String, Object>) config.get(KEY_ANDROID) : null;

            if (configAndroid != null && configAndroid.containsKey(KEY_PLUGINS)) {
                final Map<String, Object> pluginsAndroid = (Map<String, Object>) configAndroid.get(KEY_PLUGINS);

                if (plugins == null) {
                    return pluginsAndroid;
                } else {
                    // Android entries win over shared ones; for example plugins {A:{x:1}} and
                    // android.plugins {A:{x:2},B:true} give {A:{x:2},B:true}.
                    return merge(plugins, pluginsAndroid);
                }
            } else {
                return plugins;
            }
        } catch (Exception e) {
            return null;
        }
    }

    String getUserAttributesPattern() {
        // A non-String value under this key throws ClassCastException. The default pattern
        // captures a name and a value, so "userattr[level]=5" matches with groups "level" and "5".
        String pattern = (String) config.get(KEY_USER_ATTRIBUTES_PATTERN);
        return (pattern == null) ? DEFAULT_USER_ATTRIBUTES_PATTERN : pattern;
    }

    /**
     * A plugin counts as enabled when its name is a key in the merged plugin map, whatever the
     * value, so {X:false} still enables X.
     */
    boolean isPluginEnabled(String pluginClassName) {
        final Map<String, Object> plugins = pluginConfig();

        if (plugins != null) {
            for (String plugin : plugins.keySet()) {
                if (pluginClassName.equals(plugin)) {
                    return true;
                }
            }
        }
        return false;
    }

    boolean isSettingEnabled(String settingKey) {
        return FlareSDKUtil.isOptionalConfigFlagSet(config, settingKey);
    }

    /**
     * Null when the setting is missing or not a String.
     */
    public String getStringSetting(String settingKey) {
        return FlareSDKUtil.getOptionalStringConfig(config, settingKey);
    }

    private Map<String, Object> prepareConfig(Map<String, Object> rawConfig) {
        Map<String, Object> returnConfig = null;
        if (rawConfig != null) {
            returnConfig = new HashMap<>();

            String targetKey = KEY_STAGING;
            if (!stagingEnvironment) {
                targetKey = KEY_LIVE;
            }

            for (Map.Entry<String, Object> entry : rawConfig.entrySet()) {
                // Only the chosen environment's section is kept; because nested maps are prepared
                // recursively, the other section is dropped at every depth.
                if ((KEY_STAGING.equals(entry.getKey()) || KEY_LIVE.equals(entry.getKey())) && !targetKey.equals(entry.getKey())) {
                    continue;
                }

                // Null values are dropped, so an explicit JSON null behaves like a missing key.
                if (entry.getValue() == null) {
                    continue;
                }

                if (Map.class.isAssignableFrom(entry.getValue().getClass())) {
                    if (targetKey.equals(entry.getKey())) {
                        // The environment section is merged into the map built so far rather than
                        // stored under its own key, and its contents are not prepared again. Keys
                        // reached later in iteration overwrite its values, so with staging, {a:1,
                        // staging:{a:2}} in that order gives {a:2}.
                        returnConfig = merge(returnConfig, (Map<String, Object>) entry.getValue());
                    } else {
                        Map<String, Object> newVal = prepareConfig((Map<String, Object>) entry.getValue());
                        returnConfig.put(entry.getKey(), newVal);
                    }
                } else {
                    returnConfig.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return returnConfig;
    }

    /**
     * Returns a new map and changes neither input. base must not be null. Values from overrides win,
     * nested maps are merged recursively, and null values in overrides never erase entries from base.
     */
    private Map<String, Object> merge(Map<String, Object> base, Map<String, Object> overrides) {
        Map<String, Object> returnMap = new HashMap<>(base);
        if (overrides != null) {
            for (Map.Entry<String, Object> entry : overrides.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }

                if (Map.class.isAssignableFrom(entry.getValue().getClass())) {
                    // If base holds a non-map value under this key the cast throws
                    // ClassCastException; a missing entry is treated as an empty map.
                    Map<String, Object> oldVal = (Map<String, Object>) base.get(entry.getKey());
                    if (oldVal == null) {
                        oldVal = new HashMap<>();
                    }
                    returnMap.put(entry.getKey(), merge(oldVal, (Map<String, Object>) entry.getValue()));
                } else {
                    returnMap.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return returnMap;
    }

    /**
     * Builds one plugin's config in layers, lowest first: asset defaults, then the "global"
     * section, then the plugin's own section. The result is prepared again so staging/live
     * sections inside the asset defaults resolve too. Returns null when the plugin has neither a
     * config section nor a defaults asset.
     */
    public Map<String, Object> configForPlugin(String pluginClassName) {
        Map<String, Object> pluginConfig = null;
        final Map<String, Object> plugins = pluginConfig();

        if (plugins != null && plugins.containsKey(pluginClassName)) {
            // A plugin enabled by a plain value, such as true, gets an empty section.
            pluginConfig = plugins.get(pluginClassName) instanceof Map ? (Map<String, Object>) plugins.get(pluginClassName) : new HashMap<String, Object>();

            // Add global config options
            Map<String, Object> globalConfig = config.containsKey(KEY_GLOBAL) ? (Map<String, Object>) config.get(KEY_GLOBAL) : null;
            if (globalConfig != null) {
                globalConfig = prepareConfig(globalConfig);
                // Global options are the base here, so the plugin's own values override them.
                pluginConfig = merge(globalConfig, pluginConfig);
            }
        }

        // Add config defined in the plugin by default
        try {
            JSONAssetReader jsonAssetReader;
            try {
                // The FlareSDK/ subfolder is tried first and the root asset only when that
                // constructor throws IOException; if the root asset also fails, the outer catch
                // skips defaults.
                jsonAssetReader = new JSONAssetReader(application.getAssets(), "FlareSDK/" + pluginClassName + ".json");
            } catch (IOException e) {
                jsonAssetReader = new JSONAssetReader(application.getAssets(), pluginClassName + ".json");
            }

            final String defaultsJSONString = jsonAssetReader.getJsonString();

            if (defaultsJSONString != null) {
                final Gson gson = new GsonBuilder().create();
                final Type type = new TypeToken<Map<String, Object>>() {}.getType();
                final Map<String, Object> defaultConfig = gson.fromJson(defaultsJSONString, type);

                if (defaultConfig != null) {
                    // When the plugin has no config section, pluginConfig is null here and the
                    // result is a copy of the defaults.
                    pluginConfig = merge(defaultConfig, pluginConfig);
                }
            }
        } catch (IOException e) {
            Log.w(LOG_TAG, "Couldn't find built-in config for Plugin " + pluginClassName, e);
        }

        // merge and prepare final config
        pluginConfig = prepareConfig(pluginConfig);

        // return
        return pluginConfig;
    }

    @Override
    public boolean equals(Object o) {
        if(o == null) {
            return false;
        }
        else if(o instanceof FlareSDKConfig) {
            FlareSDKConfig objectConfig = (FlareSDKConfig)o;
            // Equality compares only the prepared maps; the application and the environment flag
            // are ignored.
            return this.config.equals(objectConfig.config);
        }
        else {
            // Other types reach Object.equals, which compares identity and is false here.
            return super.equals(o);
        }
    }
}
