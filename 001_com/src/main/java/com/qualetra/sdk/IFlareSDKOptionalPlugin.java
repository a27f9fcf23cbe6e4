package com.qualetra.sdk;

/**
 * Marks a built-in plugin that loads only when the config enables it.
 */
public interface IFlareSDKOptionalPlugin {
}
