/*
 * Implements IFlareSDK with methods that do nothing but log "No configuration file provided." at
 * error level, so calls made without a configuration are reported rather than failing. Methods
 * that must return something give inert values: the error text as a string, false, fresh
 * placeholder plugin objects, or a debug record whose ids hold the error text. Construction adds a
 * Logcat printer so these errors reach logcat, then logs the error once up front.
 */
package com.qualetra.sdk;

import com.qualetra.sdk.ktplayplugin.IElmeTiaPlugin;
import com.qualetra.sdk.pushmessageplugin.IPushMessagePlugin;
import com.qualetra.sdk.social.ISocialSystem;
import com.qualetra.sdk.uninitializedplugins.ElmeTiaPluginUninitialized;
import com.qualetra.sdk.uninitializedplugins.PushMessagePluginUninitialized;
import com.qualetra.sdk.uninitializedplugins.SocialSystemUninitialized;
import com.qualetra.sdk.util.LogLevel;
import com.qualetra.sdk.util.LogcatPrinter;
import com.qualetra.sdk.util.Logger;

import java.util.Map;

/**
 * Default SDK implementation when no config was provided
 */
public class FlareUninitializedSDK implements IFlareSDK {
    private static final String LOG_TAG = "FlareSDK";
    private static final String ERROR_MESSAGE = "No configuration file provided.";

    public FlareUninitializedSDK() {
        // The printer is added before logError so that the constructor's own message is already
        // printed.
        Logger.addPrinter(new LogcatPrinter());
        logError();
    }

    @Override
    public void setPlatformUser(String platformUserId, String optionalPlatformToken) {logError();}

    @Override
    public void setDebugLogging(boolean enabled) {logError();}

    @Override
    public void setLogLevel(LogLevel newValue) {
        logError();
    }

    @Override
    public void setGameUserId(String gameUserId) {
        logError();
    }

    @Override
    public void trackEvent(String eventName, Map<String, Object> payload) {
        logError();
    }

    @Override
    public void trackEvent(String eventName, String payload) {
        logError();
    }

    @Override
    public void trackEvent(String eventName) {
        logError();
    }

    @Override
    public void trackPlayerLevel(int level) {
        logError();
    }

    @Override
    public void trackTutorialStep(String tutorialStepName) {
        logError();
    }

    @Override
    public void trackTutorialCompleted() {
        logError();
    }

    @Override
    public void trackPurchase(double price, String isoCurrencyCode, String identifier, int quantity) {
        logError();
    }

    @Override
    public void validateReceipt(String productId, String isoCurrencyCode, String receipt, String signature) {
        logError();
    }

    @Override
    public String sdkVersion() {
        logError();
        return getErrorText();
    }

    @Override
    public ISocialSystem getSocialSystem() {
        logError();
        // A new placeholder is built on every call, so two calls never return the same instance.
        return new SocialSystemUninitialized();
    }

    @Override
    public IPushMessagePlugin getPushMessagePlugin() {
        logError();
        return new PushMessagePluginUninitialized();
    }

    @Override
    public IElmeTiaPlugin getElmeTiaPlugin() {
        logError();
        return new ElmeTiaPluginUninitialized();
    }

    @Override
    public FlareSDKPluginContainer getPlugins() {
        logError();
        // The container is created fresh on each call and shared with no later call; the setters
        // fill each of its slots with a new placeholder.
        FlareSDKPluginContainer container = new FlareSDKPluginContainer();
        container.setSocialPlugin(new SocialSystemUninitialized());
        container.setPushMessagePlugin(new PushMessagePluginUninitialized());
        container.setElmeTiaPlugin(new ElmeTiaPluginUninitialized());
        return container;
    }

    @Override
    public String getTrackingUserAttributes() {
        logError();
        return getErrorText();
    }

    @Override
    public boolean hasNewTrackingUserAttributes() {
        logError();
        // Returns false so callers see no new attributes to fetch from getTrackingUserAttributes.
        return false;
    }

    @Override
    public FlareSDKDebug getDebugInformation() {
        logError();
        // Only deviceId and platformUserId are set, each to the error text so it shows in any
        // debug output; other fields keep what FlareSDKDebug's constructor gives them.
        FlareSDKDebug flareSDKDebug = new FlareSDKDebug();
        flareSDKDebug.deviceId = getErrorText();
        flareSDKDebug.platformUserId = getErrorText();
        return flareSDKDebug;
    }

    /**
     * Yields "FlareSDK: No configuration file provided.", the tag and message joined by a colon
     * and a space.
     */
    private String getErrorText() {
        return LOG_TAG + ": " + ERROR_MESSAGE;
    }

    private void logError() {
        Logger.error(LOG_TAG, ERROR_MESSAGE);
    }
}
