/*
 * Sets the social SDK's region by passing the method name and its String parameter type to the
 * generic executeMethod bridge. There is no setup.
 */
package com.qualetra.sdk.ktplayplugin;

import android.app.Application;

import com.elmetia.open.ElmeTia;
import com.qualetra.sdk.FlareSDKPlugin;
import com.qualetra.sdk.util.Logger;

import java.util.Map;

/**
 * Hands settings to the social SDK's bridge. Loaded when the config names it.
 */
public class ElmeTiaPlugin extends FlareSDKPlugin implements IElmeTiaPlugin {

    private static final String LOG_TAG = "ElmeTiaPlugin";

    public ElmeTiaPlugin(Application application) {
        super(application);
    }

    @Override
    public boolean initialize(Map<String, Object> configuration, boolean isStagingEnvironment) {
        // Always reports success; the configuration and the staging flag are not used.
        return true;
    }

    /**
     * False too when the social SDK hasn't started yet, as the bridge then answers nothing.
     */
    @Override
    public boolean setRegion(String region) {
        Object taken = ElmeTia.executeMethod(ElmeTia.CLASS_NAME, "setRegion", new Class[] { String.class }, region);
        Logger.info(LOG_TAG, "setRegion " + region + ": " + taken);
        // Boolean.TRUE.equals treats null or any non-Boolean answer as false; for example, null
        // gives false.
        return Boolean.TRUE.equals(taken);
    }
}
