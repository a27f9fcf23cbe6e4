package com.qualetra.android;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.qualetra.sdk.FlareSDKApplication;
import com.qualetra.sdk.IFlareSDK;

/**
 * FlareSDK application that additionally installs MultiDex support.
 */
public class FlareSDKMultiDexApplication extends FlareSDKApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Must follow super.attachBaseContext, because MultiDex needs the attached base context.
        MultiDex.install(this);
    }

    /**
     * The SDK that the application built in onCreate, for the AIR functions.
     */
    public static IFlareSDK getFlareSDK() {
        return sdk;
    }
}
