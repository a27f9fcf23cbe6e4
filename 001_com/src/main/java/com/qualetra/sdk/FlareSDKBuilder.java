/*
 * Chooses and builds the SDK variant: a null config yields FlareUninitializedSDK, otherwise the
 * incubation-mode meta-data flag picks FlareIncubationSDK or FlareSDK. The setters only store
 * values, and build applies the stored platform user and game user ID to the new instance,
 * skipping them for the uninitialized variant.
 */
package com.qualetra.sdk;

import android.app.Application;

public class FlareSDKBuilder {
    private static final String KEY_META_DATA_INCUBATION_MODE = "FlareSDKIncubationMode";

    private String platformUserId;
    private String password;
    private String gameUserId;

    private Application application;
    private String jsonConfig;

    public FlareSDKBuilder(Application application, String jsonConfig) {
        this.application = application;
        this.jsonConfig = jsonConfig;
    }

    public FlareSDKBuilder setPlatformUser(String platformUserId, String password) {
        this.platformUserId = platformUserId;
        this.password = password;

        return this;
    }

    public FlareSDKBuilder setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;

        return this;
    }

    public IFlareSDK build() {
        IFlareSDK sdk;

        if (jsonConfig == null) {
            sdk = new FlareUninitializedSDK();
        } else {
            // The default of false selects the regular FlareSDK.
            boolean incubationMode = FlareSDKMetaDataParser.getBoolean(application, KEY_META_DATA_INCUBATION_MODE, false);

            if (incubationMode) {
                sdk = new FlareIncubationSDK(application, jsonConfig);
            } else {
                sdk = new FlareSDK(application, jsonConfig);
            }

            // The platform user is applied only when both ID and password were set; an ID alone is
            // ignored.
            if (this.platformUserId != null && this.password != null) {
                sdk.setPlatformUser(this.platformUserId, this.password);
            }

            if (this.gameUserId != null) {
                sdk.setGameUserId(this.gameUserId);
            }
        }

        return sdk;
    }
}
