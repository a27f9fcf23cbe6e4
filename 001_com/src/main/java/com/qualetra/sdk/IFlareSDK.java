/*
 * Public SDK surface: user identity (setPlatformUser, inherited from
 * IFlareSDKPlatformUserConsumer, and setGameUserId), logging control, tracking of events, levels,
 * tutorials and purchases, receipt validation, plugin access and debug data. FlareUninitializedSDK
 * implements every method with an error log.
 */
package com.qualetra.sdk;

import com.qualetra.sdk.ktplayplugin.IElmeTiaPlugin;
import com.qualetra.sdk.pushmessageplugin.IPushMessagePlugin;
import com.qualetra.sdk.social.ISocialSystem;
import com.qualetra.sdk.util.LogLevel;

import java.util.Map;

/**
 * Flare Games SDK interface
 */
public interface IFlareSDK extends IFlareSDKPlatformUserConsumer {

    @Deprecated
    void setDebugLogging(boolean enabled);

    void setLogLevel(LogLevel newValue);

    void setGameUserId(String gameUserId);

    void trackEvent(String eventName, Map<String, Object> payload);

    void trackEvent(String eventName, String payload);

    void trackEvent(String eventName);

    void trackPlayerLevel(int level);

    void trackTutorialStep(String tutorialStepName);

    void trackTutorialCompleted();

    void trackPurchase(double price, String isoCurrencyCode, String identifier, int quantity);

    void validateReceipt(String productId, String isoCurrencyCode, String receipt, String signature);

    String sdkVersion();

    /**
     * The three deprecated getters return the plugin types that the container from getPlugins also
     * holds.
     */
    @Deprecated
    ISocialSystem getSocialSystem();

    @Deprecated
    IPushMessagePlugin getPushMessagePlugin();

    @Deprecated
    IElmeTiaPlugin getElmeTiaPlugin();

    FlareSDKPluginContainer getPlugins();

    String getTrackingUserAttributes();

    boolean hasNewTrackingUserAttributes();

    FlareSDKDebug getDebugInformation();
}
