/*
 * Maps each function name that ActionScript calls through the native extension onto an FREFunction
 * handler, so every call is routed to one handler class. getFunctions builds the whole table:
 * tracking, push, debug and version handlers, plus a group of social page and channel openers. The
 * context keeps no fields, and dispose has nothing to release.
 */
package com.qualetra.sdk.airbridge;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.qualetra.sdk.airbridge.plugin.social.FacebookOpenPage;
import com.qualetra.sdk.airbridge.plugin.social.GiphyOpenPage;
import com.qualetra.sdk.airbridge.plugin.social.ImgurOpenPage;
import com.qualetra.sdk.airbridge.plugin.social.InstagramOpenPage;
import com.qualetra.sdk.airbridge.plugin.social.MobcrushOpenChannel;
import com.qualetra.sdk.airbridge.plugin.social.OpenSocialPage;
import com.qualetra.sdk.airbridge.plugin.social.OpenSocialPageWithFallback;
import com.qualetra.sdk.airbridge.plugin.social.PinterestOpenPage;
import com.qualetra.sdk.airbridge.plugin.social.RedditOpenPage;
import com.qualetra.sdk.airbridge.plugin.social.SnapchatOpenPage;
import com.qualetra.sdk.airbridge.plugin.social.TumblrOpenPage;
import com.qualetra.sdk.airbridge.plugin.social.TwitchOpenChannel;
import com.qualetra.sdk.airbridge.plugin.social.TwitterOpenPage;
import com.qualetra.sdk.airbridge.plugin.social.YoutubeOpenChannel;

import java.util.HashMap;
import java.util.Map;

public class FlareSDKContext extends FREContext {

	/**
	 * Nothing to free: the handlers shown reach the SDK through the static
	 * FlareSDKMultiDexApplication.getFlareSDK() rather than through this context.
	 */
	@Override
	public void dispose() {
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		// Each call builds a new map and new handler instances, so handlers must not rely on
		// keeping state between tables. A HashMap keeps one entry per key, so a repeated name
		// would silently replace the earlier handler.
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();

		// Keys must match the names the ActionScript side passes exactly, including case. A
		// renamed key breaks that call at run time with no compile error.
		functions.put("setDebugLogging", new SetDebugLoggingFunction());
		functions.put("setPlatformUser", new SetPlatformUserFunction());
		functions.put("setGameUserId", new SetGameUserIdFunction());
		functions.put("trackEventWithPayload", new TrackEventWithPayloadFunction());
		functions.put("trackEvent", new TrackEventFunction());
		functions.put("trackPlayerLevel", new TrackPlayerLevelFunction());
		functions.put("trackTutorialStep", new TrackTutorialStepFunction());
		functions.put("trackTutorialCompleted", new TrackTutorialCompletedFunction());
		functions.put("trackPurchase", new TrackPurchaseFunction());
		functions.put("validateReceipt", new ValidateReceiptFunction());
		functions.put("hasNewTrackingUserAttributes", new HasNewTrackingUserAttributesFunction());
		functions.put("getTrackingUserAttributes", new GetTrackingUserAttributesFunction());
		functions.put("sdkVersion", new SdkVersionFunction());
		functions.put("getDebugInformation", new GetDebugInfoFunction());
		// Its handler returns the push data as a JSON string, or null after a wrong-thread
		// failure.
		functions.put("consumeClickedPushMessageData", new ConsumeClickedPushMessageDataFunction());

		// social pages and channels
		functions.put("socialOpenSocialPage", new OpenSocialPage());
		// Keys for the social handlers all share the "social" prefix, and only these two are not
		// tied to one named site.
		functions.put("socialOpenSocialPageWithFallback", new OpenSocialPageWithFallback());
		functions.put("socialFacebookOpenPage", new FacebookOpenPage());
		functions.put("socialTwitterOpenPage", new TwitterOpenPage());
		functions.put("socialInstagramOpenPage", new InstagramOpenPage());
		functions.put("socialRedditOpenPage", new RedditOpenPage());
		functions.put("socialSnapchatOpenPage", new SnapchatOpenPage());
		functions.put("socialImgurOpenPage", new ImgurOpenPage());
		functions.put("socialTumblrOpenPage", new TumblrOpenPage());
		functions.put("socialGiphyOpenPage", new GiphyOpenPage());
		functions.put("socialPinterestOpenPage", new PinterestOpenPage());

		// Channel openers for streaming sites use the same "social" prefix as the page openers
		// above.
		functions.put("socialTwitchOpenChannel", new TwitchOpenChannel());
		functions.put("socialYoutubeOpenChannel", new YoutubeOpenChannel());
		functions.put("socialMobcrushOpenChannel", new MobcrushOpenChannel());

		return functions;
	}
}
