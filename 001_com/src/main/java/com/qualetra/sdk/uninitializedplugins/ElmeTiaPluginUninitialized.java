/*
 * Stands in for the ElmeTia plugin when it is not configured: setRegion only logs the shared error
 * and reports failure by returning false.
 */
package com.qualetra.sdk.uninitializedplugins;

import com.qualetra.sdk.ktplayplugin.IElmeTiaPlugin;
import com.qualetra.sdk.util.LoggerInstance;

public class ElmeTiaPluginUninitialized extends UninitializedPlugin implements IElmeTiaPlugin {

    private static final LoggerInstance log = new LoggerInstance("ElmeTiaPlugin");

    @Override
    public boolean setRegion(String region) {
        log.error(ERROR_MESSAGE);
        return false;
    }
}
