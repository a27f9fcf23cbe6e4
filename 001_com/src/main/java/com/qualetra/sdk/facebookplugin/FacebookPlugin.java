/*
 * Bridges the SDK's plugin callbacks to the Facebook SDK for app events, purchases and app links.
 * initialize checks the app id and display name and configures the Facebook SDK. onActivityCreated
 * then creates the events logger that trackEvent and trackPurchase need, and both drop their calls
 * until an activity has been created. On activity creation and resume, app links from the
 * launching intent and deferred app links are parsed into user attributes and passed to the
 * attributes provider, if one was set.
 */
package com.qualetra.sdk.facebookplugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import bolts.AppLinks;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.qualetra.sdk.FlareSDKDeeplinkParser;
import com.qualetra.sdk.FlareSDKPlugin;
import com.qualetra.sdk.FlareSDKUtil;
import com.qualetra.sdk.IFlareSDKEventPlugin;
import com.qualetra.sdk.IFlareSDKPurchasePlugin;
import com.qualetra.sdk.IFlareSDKUserAttributesProvider;
import com.qualetra.sdk.util.Logger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Map;

public class FacebookPlugin extends FlareSDKPlugin implements IFlareSDKEventPlugin, IFlareSDKPurchasePlugin,
															  AppLinkData.CompletionHandler {

	private static final String LOG_TAG = "FacebookPlugin";

	private static final String PHASE_ONE_DEFAULT_DISPLAY_NAME = "$facebookDisplayName";
	private static final String PHASE_ONE_DEFAULT_APP_ID = "$facebookAppId";

	private static final String LOGGING_BEHAVIOR_ENABLED = "debugLog";
	private static final String LOGGING_BEHAVIOR = "loggingBehavior";
	/**
	 * When set, onActivityCreated skips activateApp but still creates the events logger.
	 */
	private boolean suppressLifecycleEvents;

	private IFlareSDKUserAttributesProvider userAttributesProvider;

	private String facebookAppId;

	private String userAttributesPattern;
	private static final String userAttributesPatternKey = "userAttributesPattern";

	private AppEventsLogger eventsLogger;

    public FacebookPlugin(Application application) {
        super(application);
    }

	@SuppressWarnings("unchecked")
	@Override
	public boolean initialize(Map<String, Object> config, boolean isStagingEnvironment) {

		facebookAppId = (String) config.get("facebookAppId");
		String displayName = (String) config.get("displayName");

		boolean result = true;
		// Null or empty values fail first. Values still equal to the placeholder constants fail
		// next, with a message pointing at flaresdk.json.
		if (facebookAppId == null || "".equals(facebookAppId) || displayName == null || "".equals(displayName)) {
			Logger.warn(LOG_TAG, "facebookAppId or displayName missing, aborting.");
			result = false;
		} else if (PHASE_ONE_DEFAULT_APP_ID.equals(facebookAppId) || PHASE_ONE_DEFAULT_DISPLAY_NAME.equals(displayName)) {
			Logger.warn(LOG_TAG, "Not initializing FacebookPlugin, config values \"" + "facebookAppId" +
							 	 "\" or \"" + "displayName" + "\" missing in flaresdk.json!");
			result = false;
		} else {

			userAttributesPattern = (String) config.get(userAttributesPatternKey);
			if (userAttributesPattern == null || userAttributesPattern.isEmpty()) {
				// The default pattern captures a key and a value from text like userattr[level]=5,
				// allowing only letters, digits, underscore, dot and hyphen in each.
				userAttributesPattern = "userattr\\[([a-zA-Z0-9_.-]*)\\]=([a-zA-Z0-9_.-]*)";
			}

			this.suppressLifecycleEvents = FlareSDKUtil.isOptionalConfigFlagSet(config, "suppressLifecycleEvents");

			// App id and name are set before sdkInitialize so initialization picks them up.
			FacebookSdk.setApplicationId(facebookAppId);
			FacebookSdk.setApplicationName(displayName);
			FacebookSdk.sdkInitialize(application.getApplicationContext());
			setFBLoggingBehaviors(config);
		}
		return result;
	}

	@Override
	public void onActivityResumed(Activity activity) {
		// The deferred lookup reports back through onDeferredAppLinkDataFetched, while the
		// intent's own target URL is handled right away.
		AppLinkData.fetchDeferredAppLinkData(activity, facebookAppId, this);
		getFBTargetURL(activity, activity.getIntent());
	}

	@Override
	public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
		// Null link data or a null target URI leaves the user attributes unchanged.
		if (appLinkData != null) {
			Uri deeplink = appLinkData.getTargetUri();
			if (deeplink != null) {
				Map<String, Object> deferredUserAttributes =
						FlareSDKDeeplinkParser.getInstance().extractUserAttributesFromDeeplink(deeplink);
				// The provider is null when UserAttributesPlugin did not load.
				if (userAttributesProvider != null) {
					userAttributesProvider.updateUserAttributes(deferredUserAttributes);
				}
			}
		}
	}

	private void setFBLoggingBehaviors(Map<String, Object> config) {

		// Debug mode follows the debugLog flag. Existing behaviors are cleared first so a repeated
		// initialize does not keep earlier ones.
		boolean loggingBehaviorsEnabled = FlareSDKUtil.isOptionalConfigFlagSet(config, LOGGING_BEHAVIOR_ENABLED);

		FacebookSdk.setIsDebugEnabled(loggingBehaviorsEnabled);
		FacebookSdk.clearLoggingBehaviors();
		
		if (loggingBehaviorsEnabled) {
			ArrayList<String> fBLoggingBehaviors = (ArrayList<String>) config.get(LOGGING_BEHAVIOR);
			// Each name must match a LoggingBehavior constant exactly; a name that doesn't is
			// logged and skipped, and the remaining names are still added.
			for(int i = 0; i < fBLoggingBehaviors.size(); i++) {
				try {
					LoggingBehavior loggingBehavior = LoggingBehavior.valueOf(fBLoggingBehaviors.get(i));
					FacebookSdk.addLoggingBehavior(loggingBehavior);
				} catch (Exception e) {
					Logger.error(LOG_TAG, "The provided config value" + "(" + fBLoggingBehaviors.get(i) + ") " +
										  "for Facebook logging behavior could not be parsed.");
				}
			}
		}
	}

	@Override
	public void setPlatformUser(String userId, String userToken) { }

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

		if (!this.suppressLifecycleEvents) {
			AppEventsLogger.activateApp(application, facebookAppId);
		}
		// A new logger is created on every activity creation and replaces the previous one. Until
		// the first one exists, trackEvent and trackPurchase return early.
		eventsLogger = AppEventsLogger.newLogger(application, facebookAppId);
		getFBTargetURL(activity, activity.getIntent());

	}

	private void getFBTargetURL(Context context, Intent intent) {
		// Looks for an app link target in the activity's intent; a null result means no attributes
		// are extracted.
		Uri targetUrl = AppLinks.getTargetUrlFromInboundIntent(context, intent);
		if (targetUrl != null) {
			Map<String, Object> deferredUserAttributes =
					FlareSDKDeeplinkParser.getInstance().extractUserAttributesFromDeeplink(targetUrl);
			if (userAttributesProvider != null) {
				userAttributesProvider.updateUserAttributes(deferredUserAttributes);
			}
		}
	}


	@Override
	public void trackEvent(String eventId, Map<String, Object> attrs) {
		if (eventsLogger == null) {
			Logger.warn(LOG_TAG, "eventsLogger not initialized, skipping event");
			return;
		}
		// Known FBSDKAppEventName constant names are translated to their Android event names, e.g.
		// FBSDKAppEventNameRated becomes fb_mobile_rate. Any other id is sent unchanged.
		String fBeventID = eventId;
		if ("FBSDKAppEventNameAchievedLevel".equals(eventId)) {
			fBeventID = "fb_mobile_level_achieved";
		} else if ("FBSDKAppEventNameRated".equals(eventId)) {
			fBeventID = "fb_mobile_rate";
		} else if ("FBSDKAppEventNameSearched".equals(eventId)) {
			fBeventID = "fb_mobile_search";
		} else if ("FBSDKAppEventNameAddedToCart".equals(eventId)) {
			fBeventID = "fb_mobile_add_to_cart";
		} else if ("FBSDKAppEventNameSpentCredits".equals(eventId)) {
			fBeventID = "fb_mobile_spent_credits";
		} else if ("FBSDKAppEventNameViewedContent".equals(eventId)) {
			fBeventID = "fb_mobile_content_view";
		} else if ("FBSDKAppEventNameAddedToWishlist".equals(eventId)) {
			fBeventID = "fb_mobile_add_to_wishlist";
		} else if ("FBSDKAppEventNameAddedPaymentInfo".equals(eventId)) {
			fBeventID = "fb_mobile_add_payment_info";
		} else if ("FBSDKAppEventNameCompletedTutorial".equals(eventId)) {
			fBeventID = "fb_mobile_tutorial_completion";
		} else if ("FBSDKAppEventNameInitiatedCheckout".equals(eventId)) {
			fBeventID = "fb_mobile_initiated_checkout";
		} else if ("FBSDKAppEventNameUnlockedAchievement".equals(eventId)) {
			fBeventID = "fb_mobile_achievement_unlocked";
		} else if ("FBSDKAppEventNameCompletedRegistration".equals(eventId)) {
			fBeventID = "fb_mobile_complete_registration";
		}
		Bundle params = new Bundle();
		if (attrs != null) {
			for (Map.Entry<String, Object> param : attrs.entrySet()) {
				// Every value is sent as text via String.valueOf, so 3 becomes "3" and a null
				// value becomes "null".
				params.putString(param.getKey(), String.valueOf(param.getValue()));
			}
		}
		this.eventsLogger.logEvent(fBeventID, params);
	}

	@Override
	public void trackPurchase(double price, String iso4217CurrencyCode, String productId, int quantity) {
		if (eventsLogger == null) {
			Logger.warn(LOG_TAG, "eventsLogger not initialized, skipping purchase");
			return;
		}
		Bundle beaconParams = new Bundle();
        beaconParams.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, quantity);
        beaconParams.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, productId);
		// BigDecimal.valueOf uses the double's shortest decimal form, so 0.99 stays 0.99.
		// Currency.getInstance throws IllegalArgumentException for a code that is not a known ISO
		// 4217 code.
		eventsLogger.logPurchase(BigDecimal.valueOf(price), Currency.getInstance(iso4217CurrencyCode), beaconParams);
	}

	@Override
	public void setUserAttributesProvider(IFlareSDKUserAttributesProvider userAttributesProvider) {
		// May be left null; both link handlers check for null before forwarding attributes.
		this.userAttributesProvider = userAttributesProvider;
	}
}
