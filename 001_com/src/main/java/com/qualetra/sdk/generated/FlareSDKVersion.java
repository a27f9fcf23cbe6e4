package com.qualetra.sdk.generated;

/**
* Version info for the SDK artifact. 
*/


public final class FlareSDKVersion {
    public static final String FLARE_SDK_VERSION_NAME = "2.0.1";
    /**
     * Equals major*10000 + minor*100 + patch: 2.0.1 gives 20001.
     */
    public static final int FLARE_SDK_VERSION_CODE = 20001;
}
