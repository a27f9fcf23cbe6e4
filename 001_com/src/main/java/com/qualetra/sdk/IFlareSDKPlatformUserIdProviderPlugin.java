/*
 * Contract for plugins that receive the game's user id string.
 */
package com.qualetra.sdk;

/**
 * Plugins that get the game's own user id in incubation mode.
 */
public interface IFlareSDKPlatformUserIdProviderPlugin {
    void setGameUserId(String gameUserId);
}
