// Stand-in for the social SDK's plug-in loader context (it normally comes inside the SDK's dex): a
// plain ContextWrapper over the host's context; the SDK's package name and dex path go unused here.
package com.elmetia.plugin.loader.context.support;

import android.content.Context;
import android.content.ContextWrapper;

public class SdkContextWrapper extends ContextWrapper {

    private final Context hostContext;

    public SdkContextWrapper(Context hostContext, String sdkPackageName, String dexPath) {
        super(hostContext);
        this.hostContext = hostContext;
    }

    public Context getHostContext() {
        return hostContext;
    }
}
