/*
 * Application subclass that runs the user agreement check on creation and then builds the SDK once
 * into the static sdk field for other code to read. A missing config is logged but still passed
 * on, and FlareSDKBuilder turns a null config into an uninitialized SDK.
 */
package com.qualetra.sdk;

import android.app.Application;
import android.util.Log;

import com.qualetra.sdk.useragreement.UserAgreement;
import com.qualetra.sdk.useragreement.UserAgreementKillswitch;

public class FlareSDKApplication extends Application {

    private static final String LOG_TAG = "FlareSDKApplication";

    /**
     * Shared instance; stays null until initializeFlareSdk runs.
     */
    public static IFlareSDK sdk = null;

    public static void initializeFlareSdk(Application application) {
        // Later calls return once sdk is set, so the SDK is built only once.
        if (sdk == null) {
            String flareSDKConfig = FlareSDKConfigReader.readConfig(application);
            if (flareSDKConfig == null) {
                Log.e(LOG_TAG, "Couldn't load configuration, FlareSDK cannot be initialized.");
            }
            buildSDK(application, flareSDKConfig);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        UserAgreement.checkUserAgreement(this, new UserAgreementKillswitch(this, FlareSDKResourceDataParser.getString(this, "UserAgreementKillswitchUrl", "https://killswitch.example/user-agreement")));

        initializeFlareSdk(this);
    }

    private static void buildSDK(Application application, String jsonConfig) {
        sdk = new FlareSDKBuilder(application, jsonConfig).build();
    }
}
