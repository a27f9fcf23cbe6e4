package com.qualetra.sdk;

import android.content.Context;
import android.support.multidex.MultiDex;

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
}
