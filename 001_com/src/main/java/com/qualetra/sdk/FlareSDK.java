/*
 * Sets up the SDK core. On construction it reads the live-environment flag and the JSON config,
 * configures logging, then creates and initializes plugins. Plugins come first from the fixed
 * builtinPlugins list, then from every matching class found in the app's own code file under the
 * SDK package. Plugins that initialize successfully go into availablePlugins, and assignPlugin
 * also stores the known types in the plugin container or in userAttributesPlugin. Later, tracking
 * calls and activity lifecycle callbacks are passed on to availablePlugins. Event and purchase
 * forwarding is filtered per plugin by that plugin's config section, and lifecycle callbacks and
 * setPlatformUser catch and log each plugin's exception so the remaining plugins still run.
 */
package com.qualetra.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import com.qualetra.sdk.crashplugin.CrashPlugin;
import com.qualetra.sdk.generated.FlareSDKVersion;
import com.qualetra.sdk.ktplayplugin.IElmeTiaPlugin;
import com.qualetra.sdk.ktplayplugin.ElmeTiaPlugin;
import com.qualetra.sdk.pushmessageplugin.IPushMessagePlugin;
import com.qualetra.sdk.pushmessageplugin.PushMessagePlugin;
import com.qualetra.sdk.social.ISocialSystem;
import com.qualetra.sdk.social.SocialSystem;
import com.qualetra.sdk.userattributesplugin.UserAttributesPlugin;
import com.qualetra.sdk.util.DefaultLogConfig;
import com.qualetra.sdk.util.ILogConfig;
import com.qualetra.sdk.util.LogLevel;
import com.qualetra.sdk.util.LogcatPrinter;
import com.qualetra.sdk.util.Logger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import dalvik.system.DexFile;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Instances are created by FlareSDKBuilder through the package-private constructor, which also
 * registers the instance for the application's activity lifecycle callbacks.
 */
public class FlareSDK implements Application.ActivityLifecycleCallbacks, IFlareSDK {

    /**
     * Manifest meta-data flag read at startup: true means live, which turns debug logging off,
     * while false or a failed package lookup keeps it on.
     */
    public static final String KEY_META_DATA_LIVE_ENVIRONMENT = "FlareSDKLiveEnvironment";

    private static final String LOG_TAG = "FlareSDK";

    private static final String KEY_CONFIG_PURCHASE_TRACKING_ENABLED = "purchaseTrackingEnabled";
    private static final String KEY_CONFIG_LOG_LEVEL = "logLevel";

    private static final String KEY_EVENT_PLAYER_LEVEL = "PlayerLevel";
    private static final String KEY_EVENT_PLAYER_LEVEL_LEVEL = "level";
    private static final String KEY_EVENT_TUTORIAL_STEP = "TutorialFinished";
    private static final String KEY_EVENT_TUTORIAL_STEP_TUTORIAL_ID = "tutorial_id";

    protected DefaultLogConfig logConfig;

    /**
     * Static, so all instances share one debug record; setPlatformUser and fetchAdvertisingId
     * write into it and getDebugInformation returns it.
     */
    private static final FlareSDKDebug debugInformation = new FlareSDKDebug();

    /**
     * Holds only plugins whose initialize returned true, in load order: built-ins first, then
     * scanned classes in the order the code file lists them; every broadcast method iterates this
     * list.
     */
    protected List<FlareSDKPlugin> availablePlugins;

    protected LogLevel logLevel;

    protected boolean debugLoggingEnabled;

    private Gson gson;

    /**
     * Gson type token used to parse event payload JSON and to serialize tracking attributes; built
     * once in the constructor.
     */
    private Type stringToObjectMapType;
    private Type stringToStringMapType;

    private FlareSDKConfig sdkConfig;

    /**
     * Order matters because userAttributesPlugin is only set once UserAttributesPlugin itself
     * loads, so SocialSystem, listed before it, is handed null as its attributes provider while
     * later entries receive the loaded instance; the dex scan below skips these classes so they
     * are never created twice.
     */
    private static final Class[] builtinPlugins = {
            SocialSystem.class,
            UserAttributesPlugin.class,
            CrashPlugin.class,
            PushMessagePlugin.class
    };

    private FlareSDKPluginContainer plugins;

    /**
     * Set by assignPlugin when UserAttributesPlugin loads; stays null if that plugin is skipped,
     * fails or declines to initialize, and then postInitialization and deep-link attribute updates
     * are skipped.
     */
    private UserAttributesPlugin userAttributesPlugin;

    /**
     * The steps run in a fixed order: logging is configured before anything logs, the config
     * exists before the log level, deep-link parser and plugin config lookups read it, and
     * postInitialization runs only after every plugin has loaded.
     */
    FlareSDK(Application application, String jsonConfig) {
        gson = new GsonBuilder().create();
        stringToObjectMapType = new TypeToken<Map<String, Object>>() {}.getType();
        stringToStringMapType = new TypeToken<Map<String, String>>() {}.getType();
        plugins = new FlareSDKPluginContainer();

        application.registerActivityLifecycleCallbacks(this);

        availablePlugins = new ArrayList<>();

        boolean debugLogging;
        try {
            // Example: meta-data FlareSDKLiveEnvironment set to true gives debugLogging false and
            // the "live" label in the startup log; a package lookup failure falls back to staging
            // behaviour.
            debugLogging = !FlareSDKMetaDataParser.getBoolean(application, KEY_META_DATA_LIVE_ENVIRONMENT);
        } catch (PackageManager.NameNotFoundException e) {
            debugLogging = true;
        }
        debugLoggingEnabled = debugLogging;

        logConfig = new DefaultLogConfig();
        Logger.init(debugLogging);
        Logger.setLogConfig(logConfig);
        Logger.addPrinter(new LogcatPrinter());

        sdkConfig = new FlareSDKConfig(application, jsonConfig, debugLogging);
        try {
            // The configured string is upper-cased before the enum lookup, so "warn" maps to WARN;
            // any exception here, for example from an unknown name, falls back to the default
            // level logConfig reports for a debug or release build.
            logLevel = LogLevel.valueOf(sdkConfig.getStringSetting(KEY_CONFIG_LOG_LEVEL).toUpperCase(Locale.ROOT));
            logConfig.setLogLevel(logLevel);
        } catch (Exception e) {
            logLevel = logConfig.getLogLevel(debugLogging ? ILogConfig.BuildConfigLevel.DEBUG : ILogConfig.BuildConfigLevel.RELEASE, LOG_TAG);
        }

        // Singleton set up with the user attribute pattern from config;
        // initializeStartupParameters later reads it through getInstance.
        FlareSDKDeeplinkParser.initInstance(sdkConfig.getUserAttributesPattern());

        Logger.info(LOG_TAG, String.format("FlareSDK %s initializing for environment: %s", sdkVersion(), debugLogging ? "staging" : "live"));

        // Only at DEBUG level, a SHA digest of each signing certificate is logged in Base64 as
        // KeyHash; lookup or digest failures are logged as warnings and startup continues.
        if (logLevel == LogLevel.DEBUG) {
            try {
                PackageInfo info = application.getPackageManager().getPackageInfo(application.getApplicationContext().getPackageName(), PackageManager.GET_SIGNATURES);

                if (info != null && info.signatures != null) {
                    for (Signature signature : info.signatures) {
                        MessageDigest md = MessageDigest.getInstance("SHA");
                        md.update(signature.toByteArray());
                        Logger.debug(LOG_TAG, "KeyHash: " + Base64.encodeToString(md.digest(), Base64.DEFAULT));
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Logger.warn(LOG_TAG, "Couldn't fetch signature from PackageManager.", e);
            } catch (NoSuchAlgorithmException e) {
                Logger.warn(LOG_TAG, "There seems to be a problem with the runtime MessageDigest setup.", e);
            }
        }

        for (Class builtinPluginClass : builtinPlugins) {
            builtinPluginClass.getName();

            // Entries of builtinPlugins that are not FlareSDKPlugin subclasses are passed over
            // without a log.
            if (FlareSDKPlugin.class.isAssignableFrom(builtinPluginClass)) {

                // Optional built-ins load only when enabled in config under their simple class
                // name; other built-ins load regardless of config.
                if (IFlareSDKOptionalPlugin.class.isAssignableFrom(builtinPluginClass)) {
                    if (!sdkConfig.isPluginEnabled(builtinPluginClass.getSimpleName())) {
                        Logger.info(LOG_TAG, String.format("%s is skipped because it is not enabled in config", builtinPluginClass.getSimpleName()));
                        continue;
                    }
                }

                Exception exceptionInfo = null;
                FlareSDKPlugin pluginInstance = null;
                try {
                    // Each plugin needs a constructor taking exactly an Application; a reflective
                    // failure is kept and logged below, and that plugin is skipped.
                    pluginInstance = (FlareSDKPlugin) builtinPluginClass.getDeclaredConstructor(Application.class).newInstance(application);
                } catch (NoSuchMethodException e) {
                    exceptionInfo = e;
                } catch (InstantiationException e) {
                    exceptionInfo = e;
                } catch (InvocationTargetException e) {
                    exceptionInfo = e;
                } catch (IllegalAccessException e) {
                    exceptionInfo = e;
                }

                if (exceptionInfo != null) {
                    Logger.warn(LOG_TAG, "Couldn't load plugin: " + builtinPluginClass.getSimpleName(), exceptionInfo);
                } else {
                    // The config section is looked up by the plugin's own name rather than its
                    // class name; a plugin whose initialize returns false is dropped without a log
                    // and gets no user consumer, assignment or callbacks.
                    Map<String, Object> pluginConfig = sdkConfig.configForPlugin(pluginInstance.getPluginName());
                    if (pluginInstance.initialize(pluginConfig, debugLogging)) {
                        pluginInstance.setPlatformUserConsumer(this);
                        // Passes whatever userAttributesPlugin holds right now, which depends on
                        // whether UserAttributesPlugin was assigned earlier in this loop.
                        pluginInstance.setUserAttributesProvider(userAttributesPlugin);
                        Logger.info("FlareSDKInit", "Plugin loaded: " + builtinPluginClass.getSimpleName());
                        assignPlugin(pluginInstance);
                        availablePlugins.add(pluginInstance);
                    }
                }
            }
        }

        // Scans every class in the application's code file for further plugins; an IOException
        // here skips the whole scan but keeps the built-ins already loaded.
        try {
            DexFile dex = new DexFile(application.getPackageCodePath());

            for (Enumeration<String> classes = dex.entries(); classes.hasMoreElements();) {
                String className = classes.nextElement();
                Class<?> clazz;

                // The prefix check limits class loading to the SDK's own package; classes that
                // cannot be loaded are skipped.
                if (className.startsWith("com.qualetra.sdk")) {
                    try {
                        clazz = Class.forName(className);
                    } catch (ClassNotFoundException e) {
                        continue;
                    }

                    // Excludes the base class itself; unlike non-optional built-ins, every scanned
                    // plugin must be enabled in config under its simple class name.
                    if (FlareSDKPlugin.class.isAssignableFrom(clazz) && !FlareSDKPlugin.class.equals(clazz)) {
                        if (!sdkConfig.isPluginEnabled(clazz.getSimpleName())) {
                            continue;
                        }

                        boolean alreadyInitialized = false;

                        // Built-ins were already handled above, whether they loaded, were disabled
                        // or failed, so they are not instantiated a second time.
                        for (Class builtinPluginClazz : builtinPlugins) {
                            if (builtinPluginClazz.equals(clazz)) {
                                alreadyInitialized = true;
                            }
                        }

                        if (alreadyInitialized) {
                            continue;
                        }

                        // A reflective failure here is logged and skips only this plugin.
                        FlareSDKPlugin pluginInstance;
                        try {
                            pluginInstance = (FlareSDKPlugin) clazz.getDeclaredConstructor(Application.class).newInstance(application);
                        } catch (NoSuchMethodException | InstantiationException | InvocationTargetException | IllegalAccessException e) {
                            Logger.warn(LOG_TAG, "Couldn't load plugin: " + clazz.getSimpleName(), e);
                            continue;
                        }
                        // Initialization and registration follow the same steps as the built-in
                        // path above.
                        Map<String, Object> pluginConfig = sdkConfig.configForPlugin(pluginInstance.getPluginName());
                        if (pluginInstance.initialize(pluginConfig, debugLogging)) {
                            pluginInstance.setPlatformUserConsumer(this);
                            pluginInstance.setUserAttributesProvider(userAttributesPlugin);
                            Logger.info("FlareSDKInit", "Plugin loaded: " + clazz.getSimpleName());
                            assignPlugin(pluginInstance);
                            availablePlugins.add(pluginInstance);
                        }
                    }
                }
            }
            dex.close();
        } catch (IOException e) {
            Logger.warn(LOG_TAG, "Couldn't load plugins", e);
        }

        // Runs only after every plugin, built-in and scanned, has been created and initialized.
        if (userAttributesPlugin != null) {
            userAttributesPlugin.postInitialization();
        }
    }

    /**
     * Compares exact classes, so subclasses of these types are not stored; a plugin matching none
     * of the checks is reachable only through availablePlugins.
     */
    private void assignPlugin(FlareSDKPlugin pluginInstance) {
        if (SocialSystem.class.equals(pluginInstance.getClass())) {
            this.plugins.setSocialPlugin((SocialSystem) pluginInstance);
        }

        if (UserAttributesPlugin.class.equals(pluginInstance.getClass())) {
            this.userAttributesPlugin = (UserAttributesPlugin) pluginInstance;
        }

        if (PushMessagePlugin.class.equals(pluginInstance.getClass())) {
            this.plugins.setPushMessagePlugin((PushMessagePlugin) pluginInstance);
        }

        if (ElmeTiaPlugin.class.equals(pluginInstance.getClass())) {
            this.plugins.setElmeTiaPlugin((ElmeTiaPlugin) pluginInstance);
        }
    }

    @Override
    public void setDebugLogging(boolean enableDebugLogging) {
        debugLoggingEnabled = enableDebugLogging;
        setLogLevel(enableDebugLogging ? LogLevel.DEBUG : LogLevel.UNDEFINED);
    }

    @Override
    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
        Logger.getLogConfig().setLogLevel(logLevel);
    }

    @Override
    public void setPlatformUser(String platformUserId, String password) {
        Logger.info(LOG_TAG, "setPlatformUser: " + platformUserId);
        debugInformation.platformUserId = platformUserId;

        for (FlareSDKPlugin flareSDKPlugin : availablePlugins) {
            try {
                flareSDKPlugin.setPlatformUser(platformUserId, password);
            } catch (Exception e) {
                Logger.warn(LOG_TAG, e.toString());
            }
        }
    }

    @Override
    public void setGameUserId(String gameUserId) {
        handleUnimplementedMethod("setGameUserId");
    }

    @Override
    public void trackEvent(String eventName, Map<String, Object> eventPayload) {

        for (FlareSDKPlugin pluginInstance : availablePlugins) {
            if (pluginInstance instanceof IFlareSDKEventPlugin) {
                Map<String, Object> pluginConfig = sdkConfig.configForPlugin(pluginInstance.getPluginName());

                if (pluginConfig != null) {
                    Object events = pluginConfig.get("events");

                    if (events != null) {
                        try {
                            String finalEventName = eventName;
                            // Each plugin gets its own shallow copy of the caller's payload; a
                            // null payload becomes an empty map.
                            Map<String, Object> finalEventPayload = new HashMap<>();

                            if (eventPayload != null) {
                                finalEventPayload.putAll(eventPayload);
                            }

                            if (events instanceof Boolean && (Boolean) events) {
                                // all events are sent
                            } else if (events instanceof List && ((List<String>) events).contains(eventName)) {
                                // just include the listed events
                            } else if (events instanceof Map) {
                                Object eventDefinition = ((Map<String, Object>) events).get(eventName);

                                // An event absent from the map, or defined by a non-map value, is
                                // not sent to this plugin.
                                if (eventDefinition != null && eventDefinition instanceof Map) {
                                    Object alternateEventName = ((Map) eventDefinition).get("name");
                                    if (alternateEventName != null) {
                                        finalEventName = (String) alternateEventName;
                                        // The alternate name is passed through processEventPattern
                                        // together with the original payload before use.
                                        finalEventName = FlareSDKUtil.processEventPattern(finalEventName, eventPayload);
                                    }

                                    Object payloadDefinition = ((Map) eventDefinition).get("payload");
                                    if (payloadDefinition != null) {
                                        // A payload definition replaces the copied payload
                                        // entirely; each value must be a String pattern evaluated
                                        // against the original payload, and a non-String value
                                        // throws ClassCastException, which is caught below so this
                                        // plugin gets no event.
                                        finalEventPayload = new HashMap<>();

                                        for (Map.Entry<String, Object> payloadEntrySet : ((Map<String, Object>) payloadDefinition).entrySet()) {
                                            finalEventPayload.put(payloadEntrySet.getKey(), FlareSDKUtil.processEventPattern((String) payloadEntrySet.getValue(), eventPayload));
                                        }
                                    }
                                } else {
                                    continue;
                                }
                            } else {
                                continue; // don't include this event in plugin-config!
                            }

                            Logger.info(LOG_TAG, "trackEvent: " + finalEventName + " " + finalEventPayload.toString());
                            ((IFlareSDKEventPlugin) pluginInstance).trackEvent(finalEventName, finalEventPayload);
                        } catch (Exception e) {
                            // A failure for one plugin is logged and the loop goes on with the
                            // next plugin.
                            Logger.warn(LOG_TAG, e.toString());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void trackEvent(String eventName, String eventPayloadJson) {
        try {
            // A parse failure is logged and no plugin receives the event.
            trackEvent(eventName, gson.<Map<String, Object>>fromJson(eventPayloadJson, stringToObjectMapType));
        } catch (Exception e) {
            Logger.warn(LOG_TAG, e.toString());
        }
    }

    @Override
    public void trackEvent(String eventName) {
        // The cast selects the Map overload, since a bare null would match both the String and Map
        // versions.
        trackEvent(eventName, (Map<String, Object>) null);
    }

    @Override
    public void trackPlayerLevel(int level) {
        HashMap<String, Object> eventPayload = new HashMap<String, Object>();
        eventPayload.put(KEY_EVENT_PLAYER_LEVEL_LEVEL, level);
        trackEvent(KEY_EVENT_PLAYER_LEVEL, eventPayload);
    }

    @Override
    public void trackTutorialStep(String tutorialName) {
        HashMap<String, Object> eventPayload = new HashMap<String, Object>();
        eventPayload.put(KEY_EVENT_TUTORIAL_STEP_TUTORIAL_ID, tutorialName);
        trackEvent(KEY_EVENT_TUTORIAL_STEP, eventPayload);
    }

    @Override
    public void trackTutorialCompleted() {
        // Uses the same event name as trackTutorialStep, but sends no payload.
        trackEvent(KEY_EVENT_TUTORIAL_STEP);
    }

    @Override
    public void trackPurchase(double value, String currency, String productId, int quantity) {
        // Only purchase plugins whose config has purchaseTrackingEnabled set receive the purchase;
        // unlike trackEvent, an exception from a plugin is not caught here and ends the loop.
        for (FlareSDKPlugin pluginInstance : availablePlugins) {
            if (pluginInstance instanceof IFlareSDKPurchasePlugin) {
                Map<String, Object> pluginConfig = sdkConfig.configForPlugin(pluginInstance.getPluginName());

                if (pluginConfig != null) {

                    if (FlareSDKUtil.isOptionalConfigFlagSet(pluginConfig, KEY_CONFIG_PURCHASE_TRACKING_ENABLED)) {
                        ((IFlareSDKPurchasePlugin) pluginInstance).trackPurchase(value, currency, productId, quantity);
                    }
                }
            }
        }
    }

    @Override
    public void validateReceipt(String productId, String isoCurrencyCode, String receipt, String signature) {
        handleUnimplementedMethod("validateReceipt");
    }

    @Override
    public boolean hasNewTrackingUserAttributes() {
        // Delegates to userAttributesPlugin, so it needs that plugin to have loaded.
        return userAttributesPlugin.hasNewTrackingUserAttributes();
    }

    @Override
    public String getTrackingUserAttributes() {
        // Serializes the attribute map to a JSON string.
        return gson.toJson(userAttributesPlugin.getTrackingUserAttributes(), stringToObjectMapType);
    }

    @Override
    public String sdkVersion() {
        return FlareSDKVersion.FLARE_SDK_VERSION_NAME;
    }

    @Override
    public FlareSDKDebug getDebugInformation() {
        return debugInformation;
    }

    private void initializeStartupParameters(Activity activity) {
        // Only activities implementing FlareSDKDeeplinkProxy are checked, and this runs on every
        // resume, so the same intent data URI can be parsed and applied again.
        if (activity instanceof FlareSDKDeeplinkProxy) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                Uri data = intent.getData();
                // Skipped when UserAttributesPlugin did not load.
                if (data != null && userAttributesPlugin != null) {
                    userAttributesPlugin.updateUserAttributes(FlareSDKDeeplinkParser.getInstance().extractUserAttributesFromDeeplink(data));
                }
            }
        }
    }

    @Override
    @Deprecated
    public ISocialSystem getSocialSystem() {
        return getPlugins().getSocialPlugin();
    }

    @Override
    @Deprecated
    public IPushMessagePlugin getPushMessagePlugin() {
        return getPlugins().getPushMessagePlugin();
    }

    @Override
    @Deprecated
    public IElmeTiaPlugin getElmeTiaPlugin() {
        return getPlugins().getElmeTiaPlugin();
    }

    @Override
    public FlareSDKPluginContainer getPlugins() {
        return plugins;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (FlareSDKPlugin flareSDKPlugin : availablePlugins) {
            try {
                flareSDKPlugin.onActivityCreated(activity, savedInstanceState);
            } catch (Exception e) {
                Logger.warn(LOG_TAG, e.toString());
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (FlareSDKPlugin flareSDKPlugin : availablePlugins) {
            try {
                flareSDKPlugin.onActivityStarted(activity);
            } catch (Exception e) {
                Logger.warn(LOG_TAG, e.toString());
            }
        }
        // Each start calls fetchAdvertisingId, which does nothing once a device ID or the fetching
        // marker is recorded.
        fetchAdvertisingId(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (FlareSDKPlugin flareSDKPlugin : availablePlugins) {
            try {
                flareSDKPlugin.onActivityResumed(activity);
            } catch (Exception e) {
                Logger.warn(LOG_TAG, e.toString());
            }
        }
        // Deep-link attributes are applied after all plugins have handled onActivityResumed.
        initializeStartupParameters(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (FlareSDKPlugin flareSDKPlugin : availablePlugins) {
            try {
                flareSDKPlugin.onActivityPaused(activity);
            } catch (Exception e) {
                Logger.warn(LOG_TAG, e.toString());
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (FlareSDKPlugin flareSDKPlugin : availablePlugins) {
            try {
                flareSDKPlugin.onActivityStopped(activity);
            } catch (Exception e) {
                Logger.warn(LOG_TAG, e.toString());
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (FlareSDKPlugin flareSDKPlugin : availablePlugins) {
            try {
                flareSDKPlugin.onActivitySaveInstanceState(activity, outState);
            } catch (Exception e) {
                Logger.warn(LOG_TAG, e.toString());
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (FlareSDKPlugin flareSDKPlugin : availablePlugins) {
            try {
                flareSDKPlugin.onActivityDestroyed(activity);
            } catch (Exception e) {
                Logger.warn(LOG_TAG, e.toString());
            }
        }
    }

    protected void handleUnimplementedMethod(String methodName) {
        Logger.warn(LOG_TAG, "This method (" + methodName + ") has no effect in the current FlareSDK mode");
    }

    /**
     * The "Fetching" marker makes later calls return at once; the ID is read on a background
     * thread because the client call blocks, then stored on the UI thread. If the fetch throws or
     * returns null, the marker stays and no later call retries.
     */
    private static void fetchAdvertisingId(final Activity activity) {
        if (debugInformation.deviceId == null) {
            debugInformation.deviceId = "Fetching";
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final AdvertisingIdClient.Info adInfo;

                    try {
                        adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (adInfo != null) {
                                    debugInformation.deviceId = adInfo.getId();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }
}
