package com.qualetra.sdk;

import android.app.Application;
import android.util.Log;

/**
 * FlareIncubationSDK: Special mode of the SDK that is used for incubated games.
 * 
 * This enables additional behaviour, namely receipt validation and game user id forwarding.
 */
public class FlareIncubationSDK extends FlareSDK implements IFlareSDK {
    private static final String LOG_TAG = "FlareIncubationSDK";

    /**
     * Package-private, so instances come from FlareSDKBuilder when the incubation meta-data flag
     * is set. The superclass constructor has loaded every plugin before this returns.
     */
    FlareIncubationSDK(Application application, String jsonConfig) {
        super(application, jsonConfig);
    }

    /**
     * Set the current ingame user id and forward it to all plugins that consume it.
     * @param gameUserId
     */
    @Override
    public void setGameUserId(String gameUserId) {
		if (debugLoggingEnabled) {
			Log.d(LOG_TAG, "setGameUserId: " + gameUserId);
		}
		// Only plugins implementing IFlareSDKPlatformUserIdProviderPlugin receive the id. If none
		// were loaded, the call has no effect beyond logging.
		for (FlareSDKPlugin plugin : availablePlugins) {
			if (!(plugin instanceof IFlareSDKPlatformUserIdProviderPlugin)) {
				continue;
			}

			((IFlareSDKPlatformUserIdProviderPlugin) plugin).setGameUserId(gameUserId);
		}
    }

    @Override
    public void trackPurchase(double price, String currency, String itemId,
            int quantity) {
    }

    @Override
    public void validateReceipt(String productId, String isoCurrencyCode, String receipt, String signature) {
		if (debugLoggingEnabled) {
			Log.d(LOG_TAG, "validateReceipt: " + productId + " " + isoCurrencyCode + " " + receipt + " " + signature);
		}
		// Every loaded receipt validation plugin gets the same receipt, with no per-plugin config
		// check.
		for (FlareSDKPlugin plugin : availablePlugins) {
			if (!(plugin instanceof IFlareSDKReceiptValidationPlugin)) {
				continue;
			}

			((IFlareSDKReceiptValidationPlugin) plugin).validateReceipt(productId, isoCurrencyCode, receipt, signature);
		}


    }
}
