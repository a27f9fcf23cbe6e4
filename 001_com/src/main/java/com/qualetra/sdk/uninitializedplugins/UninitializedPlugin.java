package com.qualetra.sdk.uninitializedplugins;

/**
 * Shared base for unconfigured plugins. Subclasses log ERROR_MESSAGE on each call.
 */
public abstract class UninitializedPlugin {

    protected static final String ERROR_MESSAGE = "This plugin is not configured but you are trying to access it.";

}
