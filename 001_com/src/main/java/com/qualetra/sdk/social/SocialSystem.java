/*
 * Opens social network pages by firing ACTION_VIEW intents, using URL patterns read from a
 * configuration map. initialize stores the map. Each network method passes its pair of config keys
 * and the page name to openBuiltinSocialPage. That method formats a primary URL and an optional
 * fallback URL and hands them to openSocialPage. openSocialPage asks the package manager whether
 * any activity handles the primary URL, switches to the fallback when none does, and starts the
 * activity as a new task, reporting the outcome as a boolean with a logged warning on failure.
 */
package com.qualetra.sdk.social;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.qualetra.sdk.FlareSDKPlugin;
import com.qualetra.sdk.util.Logger;

import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;

public class SocialSystem extends FlareSDKPlugin implements ISocialSystem {

	private static final String LOG_TAG = "SocialSystem";

	/**
	 * Each network has a pair of keys: a primary pattern and a fallback pattern. Both are format
	 * strings that take the page or channel as their single argument.
	 */
	private static final String KEY_FACEBOOK_URL = "facebookUrl";
	private static final String KEY_FACEBOOK_FALLBACK_URL = "facebookFallbackUrl";
	private static final String KEY_TWITTER_URL = "twitterUrl";
	private static final String KEY_TWITTER_FALLBACK_URL = "twitterFallbackUrl";
	private static final String KEY_INSTAGRAM_URL = "instagramUrl";
	private static final String KEY_INSTAGRAM_FALLBACK_URL = "instagramFallbackUrl";
	private static final String KEY_REDDIT_URL = "redditUrl";
	private static final String KEY_REDDIT_FALLBACK_URL = "redditFallbackUrl";
	private static final String KEY_SNAPCHAT_URL = "snapchatUrl";
	private static final String KEY_SNAPCHAT_FALLBACK_URL = "snapchatFallbackUrl";
	private static final String KEY_IMGUR_URL = "imgurUrl";
	private static final String KEY_IMGUR_FALLBACK_URL = "imgurFallbackUrl";
	private static final String KEY_TUMBLR_URL = "tumblrUrl";
	private static final String KEY_TUMBLR_FALLBACK_URL = "tumblrFallbackUrl";
	private static final String KEY_GIPHY_URL = "giphyUrl";
	private static final String KEY_GIPHY_FALLBACK_URL = "giphyFallbackUrl";
	private static final String KEY_PINTEREST_URL = "pinterestUrl";
	private static final String KEY_PINTEREST_FALLBACK_URL = "pinterestFallbackUrl";
	private static final String KEY_TWITCH_URL = "twitchUrl";
	private static final String KEY_TWITCH_FALLBACK_URL = "twitchFallbackUrl";
	private static final String KEY_YOUTUBE_URL = "youtubeUrl";
	private static final String KEY_YOUTUBE_FALLBACK_URL = "youtubeFallbackUrl";
	private static final String KEY_MOBCRUSH_URL = "mobcrushUrl";
	private static final String KEY_MOBCRUSH_FALLBACK_URL = "mobcrushFallbackUrl";

	/**
	 * Null until initialize runs, so the network methods require initialize to be called first.
	 * Values are read as String patterns.
	 */
	private Map<String, Object> config;

	public SocialSystem(Application application) {
		super(application);
	}

	/**
	 * The staging flag is not used; the map is stored as given and the call always reports
	 * success.
	 */
	@Override
	public boolean initialize(Map<String, Object> config, boolean isStagingEnvironment) {
		this.config = config;

		return true;
	}

	@Override
	public boolean openSocialPage(final String url) {
		return openSocialPage(url, null);
	}

	@Override
	public boolean openSocialPage(final String url, final String fallbackUrl) {
		final PackageManager pm = application.getPackageManager();

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK is needed because the activity is started from the Application context, not
		// from an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// MATCH_DEFAULT_ONLY limits the query to activities that accept implicit intents, so an
		// empty list means nothing on the device can view the URL.
		List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

		boolean success = false;

		// The fallback is tried only when no activity matches the primary URL. If one matches, the
		// primary intent is started and the fallback is ignored.
		if (resInfo.size() == 0) {
			if (fallbackUrl == null) {
				Logger.warn(LOG_TAG, "Couldn't open URL.");
				return success;
			}

			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			resInfo = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

			if (resInfo.size() == 0) {
				Logger.warn(LOG_TAG, "Couldn't open URL.");
				return success;
			}
		}

		// The query does not guarantee the launch, so ActivityNotFoundException is caught and
		// turned into false.
		try {
			application.startActivity(intent);

			success = true;
		} catch (final ActivityNotFoundException ex) {
			Logger.warn(LOG_TAG, "Couldn't open URL.", ex);
		}

		return success;
	}

	/**
	 * Returns false without opening anything when the primary pattern is missing or cannot be
	 * formatted. A missing or bad fallback pattern only removes the fallback.
	 */
	private boolean openBuiltinSocialPage(final String urlKey, final String fallbackUrlKey, final String pageOrProfile) {
		boolean result = false;
		String url = null;
		String fallbackUrl = null;

		final String urlFormat = (String) config.get(urlKey);
		if (urlFormat == null) {
			Logger.warn(LOG_TAG, String.format("Couldn't read social configuration for %s.", urlKey));
		} else {
			try {
				// The pattern gets the page as its one argument: "user/%s" with "abc" gives
				// "user/abc". A pattern with no specifier is returned unchanged. A pattern such as
				// "%d" throws IllegalFormatException for a String argument.
				url = String.format(urlFormat, pageOrProfile);
			} catch (final IllegalFormatException ex) {
				// url stays null and is reported below
			}

			if (url == null) {
				Logger.warn(LOG_TAG, String.format("Couldn't build social URL for %s.", urlKey));
			} else {
				final String fallbackUrlFormat = (String) config.get(fallbackUrlKey);
				if (fallbackUrlFormat != null) {
					try {
						fallbackUrl = String.format(fallbackUrlFormat, pageOrProfile);
					} catch (final IllegalFormatException ex) {
						// an invalid fallback pattern just means no fallback
					}
				}

				// When fallbackUrl stayed null, openSocialPage makes no second attempt.
				result = openSocialPage(url, fallbackUrl);
			}
		}

		return result;
	}

	/**
	 * Each network method below differs only in the key pair it passes.
	 */
	@Override
	public boolean facebookOpenPage(final String pageOrProfile) {
		return openBuiltinSocialPage(KEY_FACEBOOK_URL, KEY_FACEBOOK_FALLBACK_URL, pageOrProfile);
	}

	@Override
	public boolean twitterOpenPage(final String pageOrProfile) {
		return openBuiltinSocialPage(KEY_TWITTER_URL, KEY_TWITTER_FALLBACK_URL, pageOrProfile);
	}

	@Override
	public boolean instagramOpenPage(final String pageOrProfile) {
		return openBuiltinSocialPage(KEY_INSTAGRAM_URL, KEY_INSTAGRAM_FALLBACK_URL, pageOrProfile);
	}

	@Override
	public boolean redditOpenPage(final String pageOrProfile) {
		return openBuiltinSocialPage(KEY_REDDIT_URL, KEY_REDDIT_FALLBACK_URL, pageOrProfile);
	}

	@Override
	public boolean snapchatOpenPage(final String pageOrProfile) {
		return openBuiltinSocialPage(KEY_SNAPCHAT_URL, KEY_SNAPCHAT_FALLBACK_URL, pageOrProfile);
	}

	@Override
	public boolean imgurOpenPage(final String pageOrProfile) {
		return openBuiltinSocialPage(KEY_IMGUR_URL, KEY_IMGUR_FALLBACK_URL, pageOrProfile);
	}

	@Override
	public boolean tumblrOpenPage(final String pageOrProfile) {
		return openBuiltinSocialPage(KEY_TUMBLR_URL, KEY_TUMBLR_FALLBACK_URL, pageOrProfile);
	}

	@Override
	public boolean giphyOpenPage(final String pageOrProfile) {
		return openBuiltinSocialPage(KEY_GIPHY_URL, KEY_GIPHY_FALLBACK_URL, pageOrProfile);
	}

	@Override
	public boolean pinterestOpenPage(final String pageOrProfile) {
		return openBuiltinSocialPage(KEY_PINTEREST_URL, KEY_PINTEREST_FALLBACK_URL, pageOrProfile);
	}

	/**
	 * Channel methods take the same path; the channel name fills the pattern in the same way as a
	 * page name.
	 */
	@Override
	public boolean twitchOpenChannel(final String channel) {
		return openBuiltinSocialPage(KEY_TWITCH_URL, KEY_TWITCH_FALLBACK_URL, channel);
	}

	@Override
	public boolean youtubeOpenChannel(final String channel) {
		return openBuiltinSocialPage(KEY_YOUTUBE_URL, KEY_YOUTUBE_FALLBACK_URL, channel);
	}

	@Override
	public boolean mobcrushOpenChannel(String channel) {
		return openBuiltinSocialPage(KEY_MOBCRUSH_URL, KEY_MOBCRUSH_FALLBACK_URL, channel);
	}
}
