/*
 * Connects the SDK's event and purchase tracking to the AppsFlyer library and feeds attribution
 * data back as user attributes. initialize reads devKey from the config and returns false without
 * it. Tracking stays off until setPlatformUser supplies a non-empty id. A launch seen earlier is
 * held and replayed at that point, while events and purchases sent before it are dropped.
 * Conversion callbacks run each value through the shared deeplink parser, cache attributes from
 * app-open attributions and pass the merged map to the user attributes provider.
 */
package com.qualetra.sdk.appsflyerplugin;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.qualetra.sdk.FlareSDKDeeplinkParser;
import com.qualetra.sdk.FlareSDKPlugin;
import com.qualetra.sdk.FlareSDKUtil;
import com.qualetra.sdk.IFlareSDKEventPlugin;
import com.qualetra.sdk.IFlareSDKPurchasePlugin;
import com.qualetra.sdk.IFlareSDKUserAttributesProvider;
import com.qualetra.sdk.util.Logger;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * onActivityCreated registers this instance as AppsFlyer's conversion listener, so the four
 * attribution callbacks arrive here.
 */
public class AppsFlyerPlugin extends FlareSDKPlugin implements IFlareSDKEventPlugin, IFlareSDKPurchasePlugin, AppsFlyerConversionListener {

	private static final String LOG_TAG = "AppsFlyerPlugin";
	private static final String LOGGING_BEHAVIOR_ENABLED = "debugLog";
	private static final String KEY_CACHED_USER_ATTRIBUTES = "cachedUserAttributes";

	private String userAttributesPattern;
	private static final String userAttributesPatternKey = "userAttributesPattern";

	/**
	 * Set by the first non-empty setPlatformUser call and never cleared, so later calls with other
	 * ids are ignored.
	 */
	private boolean userInitialized;
	/**
	 * Set when an activity was created before any user was known. setPlatformUser clears it after
	 * replaying the launch with trackAppLaunchActivity, then drops that activity.
	 */
	private boolean trackAppLaunchPending;
	private Activity trackAppLaunchActivity;
	private String devKey;

	private IFlareSDKUserAttributesProvider userAttributesProvider;

	public AppsFlyerPlugin(Application application) {
		super(application);
	}

	@Override
	public boolean initialize(Map<String, Object> optionalConfig, boolean stagingEnviron) {

		// A missing key gives null. A value that is not a String throws ClassCastException.
		devKey = (String) optionalConfig.get("devKey");
		userAttributesPattern = (String) optionalConfig.get(userAttributesPatternKey);
		// A null or empty pattern falls back to the default, which captures a name and a value
		// from text shaped like userattr[name]=value.
		if (userAttributesPattern == null || userAttributesPattern.isEmpty()) {
			userAttributesPattern = "userattr\\[([a-zA-Z0-9_.-]*)\\]=([a-zA-Z0-9_.-]*)";
		}

		// The pattern is already settled at this point, so it stays set even when initialize
		// returns false.
		if (devKey == null || "".equals(devKey)) {
			Logger.warn(LOG_TAG, "devKey missing, aborting.");
			return false;
		}

		// Debug logging is set on the shared AppsFlyerLib singleton.
		boolean debugLog = FlareSDKUtil.isOptionalConfigFlagSet(optionalConfig, LOGGING_BEHAVIOR_ENABLED);
		setLogSetting(debugLog);

		return true;
	}

	private void setLogSetting(boolean enabled) {
		AppsFlyerLib.getInstance().setDebugLog(enabled);
	}

	@Override
	public void setPlatformUser(String platformUserId, String token) {
		// If the plugin is already initialized return
		if (userInitialized) {
			return;
		}
		// Check if userID passed is empty or null do not init plugin.
		if (platformUserId != null && !platformUserId.isEmpty()) {
			AppsFlyerLib.getInstance().setCustomerUserId(platformUserId);
			userInitialized = true;

			// Replays the launch held back by onActivityCreated: startTracking, then
			// trackAppLaunch with the stored activity.
			if (trackAppLaunchPending) {
				trackAppLaunchPending = false;
				AppsFlyerLib.getInstance().startTracking(application, devKey);
				AppsFlyerLib.getInstance().trackAppLaunch(trackAppLaunchActivity, devKey);
				trackAppLaunchActivity = null;
			}

			// Track the login event
			AppsFlyerLib.getInstance().trackEvent(application, "af_login", null);

		} else {
			Logger.warn(LOG_TAG, "ERROR setPlatformUserId: platformUserId is empty or null, aborting.");
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		// Runs on every activity creation, while onActivityDestroyed unregisters on every
		// destruction.
		AppsFlyerLib.getInstance().registerConversionListener(application, this);
		AppsFlyerLib.getInstance().sendDeepLinkData(activity);

		// Track "app open" events only after the user is identified
		if (!userInitialized) {
			// Only the latest activity is kept, so a second creation before login overwrites the
			// first.
			trackAppLaunchPending = true;
			trackAppLaunchActivity = activity;
		} else {
			AppsFlyerLib.getInstance().startTracking(application, devKey);
		}
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		AppsFlyerLib.getInstance().unregisterConversionListener();
	}

	@Override
	public void trackEvent(String eventName, Map<String, Object> eventAttributes) {
		// Events sent before a user is set are discarded, not queued.
		if (userInitialized) {
			AppsFlyerLib.getInstance().trackEvent(application, eventName, eventAttributes);
		}
	}

	@Override
	public void trackPurchase(double price, String currency, String productId, int quantity) {
		if (userInitialized) {
			// Price is sent as given, not multiplied by quantity: price 1.99 with quantity 3 sends
			// af_revenue 1.99.
			Map<String, Object> eventValues = new HashMap<>();
			eventValues.put("af_revenue", price);
			eventValues.put("af_content_id", productId);
			eventValues.put("af_currency", currency);
			eventValues.put("af_quantity", quantity);

			AppsFlyerLib.getInstance().trackEvent(application, "af_purchase", eventValues);
		}
	}

	@Override
	public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
		// Install data merges with cached app-open attributes (false), while app-open attribution
		// replaces the cache (true).
		processAppsFlyerConversionData(conversionData, false);
	}

	@Override
	public void onInstallConversionFailure(String errorMessage) {
		Logger.warn(LOG_TAG, errorMessage);
	}

	@Override
	public void onAppOpenAttribution(Map<String, String> conversionData) {
		processAppsFlyerConversionData(conversionData, true);
	}

	@Override
	public void onAttributionFailure(String errorMessage) {
		Logger.warn(LOG_TAG, errorMessage);
	}

	private void processAppsFlyerConversionData(Map<String, String> conversionData, boolean recacheUserAttributes) {
		// Null data skips everything: no cache read or write and no provider update.
		if (conversionData != null) {
			Map<String, Object> conversionUserAttributes = new HashMap<>();
			Uri deeplink;
			for (Map.Entry<String, String> data : conversionData.entrySet()) {
				String conversionDataValue = data.getValue();
				// Null, empty and the literal "null" are skipped. Uri.parse does little checking,
				// so plain words also reach the deeplink parser.
				if ((conversionDataValue != null) && !conversionDataValue.isEmpty() && !conversionDataValue.equals("null")) {
					// Values that are not parseable as URIs are skipped silently
					try {
						deeplink = Uri.parse(conversionDataValue);
						if (deeplink == null) {
							continue;
						}
					} catch (Exception e) {
						continue;
					}
					try {
						Map<String, Object> attributes = FlareSDKDeeplinkParser.getInstance().extractUserAttributesFromDeeplink(deeplink);
						// When two values give the same attribute name, the later entry in
						// conversionData's iteration wins.
						conversionUserAttributes.putAll(attributes);
					} catch (Exception e) {
						Logger.warn(LOG_TAG, "Something unexpected happened: " + e);
					}

				}
			}

			// Cache the attributes from app open attributions
			if (recacheUserAttributes) {
				Logger.info(LOG_TAG, "Caching user attributes.");
				// An empty map is cached too, so an attribution without attributes clears earlier
				// cached ones.
				storage.setCacheObjectForKey(KEY_CACHED_USER_ATTRIBUTES, conversionUserAttributes);
			} else {
				// Add user attributes cached from a previous app open attribution
				Logger.info(LOG_TAG, "Loading cached user attributes.");
				@SuppressWarnings("unchecked")
				Map<String, Object> cachedConversionUserAttributes = (Map<String, Object>) storage.getCacheObjectForKey(KEY_CACHED_USER_ATTRIBUTES, new TypeToken<Map<String, Object>>() {
				}.getRawType());
				if (cachedConversionUserAttributes != null) {
					// Cached values are added last, so they override fresh install values with the
					// same name.
					conversionUserAttributes.putAll(cachedConversionUserAttributes);
				}
			}

			// The provider is null when UserAttributesPlugin did not load.
			if (userAttributesProvider != null) {
				userAttributesProvider.updateUserAttributes(conversionUserAttributes);
			}
			// The full conversion data and the derived attributes go to the info log.
			Logger.info(LOG_TAG, "processAppsFlyerConversionData, conversionData: " + conversionData.toString());
			Logger.info(LOG_TAG, "processAppsFlyerConversionData, conversionUserAttributes: " + conversionUserAttributes.toString());
		}
	}

	@Override
	public void setUserAttributesProvider(IFlareSDKUserAttributesProvider userAttributesProvider) {
		this.userAttributesProvider = userAttributesProvider;
	}
}
