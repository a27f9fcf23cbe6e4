/*
 * Holds the rating-prompt settings and counters that every registered extension function shares,
 * and decides when to ask the user for a store rating. initRateBox stores the dialog text and
 * thresholds and loads counters and timestamps from a preferences file named for the app version;
 * until it runs, enabled is false and no automatic prompt appears. onLaunch and
 * incrementEventCount bump and persist a counter, then show the dialog only when every condition
 * holds and auto-prompt is on. Button clicks and the later, never and rate-now functions write
 * each choice to both the fields and the preferences, and status events report outcomes to the
 * caller.
 */
package com.dalvara.extensions.android;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Context of native rating extension. */
public final class RateBoxContext extends FREContext implements DialogInterface.OnClickListener {

	/**
	 * Mirrors of stored values; a zero timestamp means that thing has not happened yet.
	 */
	private long firstLaunchedAt;
	private long numEvents;
	private long numLaunches;

	private long lastNotNowAt;
	private long lastRatedAt;
	private boolean neverAgain;
	/**
	 * Auto-prompt switch, false until initRateBox and changeable through setEnabled.
	 */
	private boolean enabled;

	// configuration.
	private String title;
	private String message;
	private String rateButtonLabel;
	private String laterButtonLabel;
	private String neverButtonLabel;
	/**
	 * Counts are compared with >=, so a zero threshold is met at once; day values become
	 * milliseconds in areConditionsMet.
	 */
	private int minLaunches;
	private int minEvents;
	private int daysUntilPrompt;
	private int daysBetweenPrompts;

	/**
	 * debugMode swaps the package ID for com.adobe.air and logs each condition check; a non-null
	 * customRateUrl beats every built URL.
	 */
	private boolean debugMode;
	private boolean useAmazonUrl;
	private String customRateUrl;

	/**
	 * Each call opens the preferences file named by a fixed prefix plus versionName, so all stored
	 * state starts fresh when the version name changes; an unreadable version falls back to a
	 * fixed suffix.
	 */
	private SharedPreferences getPrefs() {
		String key = "";
		try {
			PackageManager pm = this.getActivity().getPackageManager();
			PackageInfo pi = pm.getPackageInfo(this.getActivity().getPackageName(), 0);
			String version = pi.versionName;
			key = "rbmmgex" + version;
		} catch (Exception e) {
			Log.e("[RBExtension]", "Couldn't read version string!");
			key = "rbmmgex" + "1";
		}
		return this.getActivity().getSharedPreferences(key, Context.MODE_PRIVATE);
	}

	protected final void useAmazonRateUrl() {
		useAmazonUrl = true;
	}

	protected final void setCustomRateUrl(final String customUrl) {
		customRateUrl = customUrl;
	}

	/**
	 * Shows the dialog only when some network is active, any kind counts; otherwise
	 * NETWORK_UNAVAILABLE is sent and nothing is shown.
	 */
	protected final void showPrompt(final String title, final String message, final String butRateLabel, final String butLaterLabel, final String butNeverLabel) {
		ConnectivityManager conMgr = (ConnectivityManager) this.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean hasConnection = conMgr.getActiveNetworkInfo() != null;

		if (!hasConnection) {
			// don't attempt to show dialog without a market connection.
			dispatchStatusEventAsync("NETWORK_UNAVAILABLE", "");
			return;
		}

		Builder builder;
		// Uses the newest dark theme the API level offers: device default from Ice Cream Sandwich,
		// Holo from Honeycomb, plain builder below.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			builder = new AlertDialog.Builder(this.getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		} else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			builder = new AlertDialog.Builder(this.getActivity(), AlertDialog.THEME_HOLO_DARK);
		} else {
			builder = new AlertDialog.Builder(this.getActivity());
		}
		builder.setMessage(message);
		builder.setTitle(title);
		builder.setPositiveButton(butRateLabel, this);
		builder.setNeutralButton(butLaterLabel, this);
		builder.setNegativeButton(butNeverLabel, this);
		builder.create().show();
		// Sent right after show(), before the user picks any button.
		dispatchStatusEventAsync("PROMPT_DISPLAYED", "");
	}

	/**
	 * Rate goes through openRatePage with true so RATE_SELECTED is sent; Later and Never do what
	 * recordNotNowTime and recordNeverAgain do, plus send their status events.
	 */
	@Override
	public final void onClick(final DialogInterface dialog, final int buttonId) {
		dialog.dismiss();
		switch (buttonId) {
		case DialogInterface.BUTTON_POSITIVE:
			// they rated. store it.
			openRatePage(true);
			break;
		case DialogInterface.BUTTON_NEUTRAL:
			// not now!
			Editor editor = getPrefs().edit();
			lastNotNowAt = System.currentTimeMillis();
			editor.putLong("lastNotNowAt", lastNotNowAt);
			editor.commit();
			dispatchStatusEventAsync("LATER_SELECTED", "");
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			// never ask again!
			Editor neverEditor = getPrefs().edit();
			neverEditor.putBoolean("neverAgain", true);
			neverEditor.commit();
			neverAgain = true;
			dispatchStatusEventAsync("NEVER_SELECTED", "");
			break;
		}
	}

	/**
	 * The rating time is committed before anything opens, so hasRated turns true even if no
	 * activity can open the URL.
	 */
	protected final void openRatePage(boolean isDialogClose) {
		String packageId = "com.adobe.air";
		
		Editor editor = getPrefs().edit();
		lastRatedAt = System.currentTimeMillis();
		editor.putLong("lastRatedAt", lastRatedAt);
		editor.commit();
		
		if (!debugMode) {
			packageId = this.getActivity().getPackageName();
		}

		// Precedence: custom URL if set; else, on a Kindle model, Amazon maker or after
		// useAmazonRateUrl, the amzn scheme if resolvable, otherwise Amazon's web page; else this
		// market URL.
		String rateUrl = "market://details?id=" + packageId;
		Intent intent;

		String devicePrefix = android.os.Build.MODEL;
		String vendor = android.os.Build.MANUFACTURER;
		Log.d("[RBExtension]", "Deduce -device prefix on " + devicePrefix + " of " + vendor);
		boolean isDeviceAmazon = false;
		if ((devicePrefix.indexOf("Kindle") != -1) || (vendor.indexOf("Amazon") != -1)) {
			Log.d("[RBExtension]", "Is kindle");
			isDeviceAmazon = true;
		} else {
			Log.d("[RBExtension]", "Not kindle");
		}

		// could be amazon for a lot of reasons.
		// 1. on the kindle
		// 2. user set it to amazon (perhaps its a dual-publish app in amazon
		// store)
		if (isDeviceAmazon || useAmazonUrl) {
			rateUrl = "amzn://apps/android?p=" + packageId;
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(rateUrl));

			// is the amzn: scheme supported?
			PackageManager manager = this.getActivity().getPackageManager();
			// This intent is only used to check whether any activity handles the amzn scheme
			// before relying on it.
			List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
			if (infos.size() > 0) {
				Log.d("[RBExtension]", "Using amazon custom scheme");
			} else {
				Log.d("[RBExtension]", "Amazon custom scheme is not available here.");
				rateUrl = "http://www.amazon.com/gp/mas/dl/android?p=" + packageId;
			}
		}

		// if the user set a custom URL, always override.
		if (customRateUrl != null) {
			rateUrl = customRateUrl;
		}

		Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(rateUrl));
		// NO_HISTORY drops the opened page from history once the user leaves it; NEW_DOCUMENT
		// opens it as a separate document task.
		browse.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		browse.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
		try {
			this.getActivity().startActivity(browse);
		} catch (ActivityNotFoundException e) {
			// A missing handler is only logged; no status event reports it.
			Log.e("[RBExtension]", "No activity opens " + rateUrl);
		}

		if (isDialogClose) {
			dispatchStatusEventAsync("RATE_SELECTED", "");
		}
	}

	/**
	 * Reloads firstLaunchedAt, numLaunches and neverAgain from preferences, seeding
	 * firstLaunchedAt with now on the first run, and commits the bumped count before checking.
	 * Example: a stored count of 2 becomes 3, so with minLaunches 3 the launch condition now
	 * holds. A true result means showPrompt was called, which without a network sends
	 * NETWORK_UNAVAILABLE instead.
	 */
	protected final boolean onLaunch() {
		SharedPreferences prefs = getPrefs();
		Editor editor = prefs.edit();
		firstLaunchedAt = prefs.getLong("firstLaunchedAt", 0);
		if (0 == firstLaunchedAt) {
			firstLaunchedAt = System.currentTimeMillis();
			editor.putLong("firstLaunchedAt", firstLaunchedAt);
		}

		numLaunches = prefs.getLong("numLaunches", 0);
		numLaunches++;
		editor.putLong("numLaunches", numLaunches);

		neverAgain = prefs.getBoolean("neverAgain", false);
		editor.commit();

		boolean conditionsMet = areConditionsMet();
		if (conditionsMet && enabled) {
			showPrompt(title, message, rateButtonLabel, laterButtonLabel, neverButtonLabel);
		}
		return conditionsMet && enabled;
	}

	protected final boolean areConditionsMet() {
		// The 24L makes the product long, so day values above 24 don't overflow int; e.g. 3 days
		// adds 259,200,000 ms to firstLaunchedAt.
		boolean condDays = System.currentTimeMillis() >= (firstLaunchedAt + daysUntilPrompt * 24L * 60 * 60 * 1000);
		boolean condEvents = numEvents >= minEvents;
		boolean condLaunches = numLaunches >= minLaunches;

		boolean condnotnow = false;
		if (0 == lastNotNowAt) {
			condnotnow = true;
		} else {
			// A zero lastNotNowAt means Later was never chosen, so the cooldown counts as passed.
			condnotnow = System.currentTimeMillis() - lastNotNowAt >= daysBetweenPrompts * 24L * 60 * 60 * 1000;
		}

		// Built on every call but logged only in debug mode.
		String result = "Condition check: Days:" + condDays + ",events: " + condEvents + ",cool: " + condnotnow + ",launch: " + condLaunches + ", never:" + neverAgain;
		if (debugMode) {
			Log.d("[RBExtension]", result);
		}

		return condDays && condEvents && condnotnow && condLaunches && !neverAgain && !hasRated();
	}

	/**
	 * True once any rating time is stored, by the Rate button or rate-now; resetConditions clears
	 * it.
	 */
	protected final boolean hasRated() {
		return lastRatedAt != 0;
	}

	@Override
	public final void dispose() {
	}

	/**
	 * Reads the stored count rather than the field, adds one and commits, then checks and prompts
	 * as onLaunch does. Example: with minEvents 5 and a fresh count, the fifth call first meets
	 * the event condition.
	 */
	protected final boolean incrementEventCount() {
		Editor editor = getPrefs().edit();
		numEvents = getPrefs().getLong("numEvents", 0);
		numEvents++;
		editor.putLong("numEvents", numEvents);
		editor.commit();

		boolean conditionsMet = areConditionsMet();
		if (conditionsMet && enabled) {
			showPrompt(title, message, rateButtonLabel, laterButtonLabel, neverButtonLabel);
		}
		return conditionsMet && enabled;
	}

	/**
	 * Restarts the install clock at now and zeroes counters, timestamps and the never flag in
	 * fields and preferences, committed in one edit.
	 */
	protected final void resetConditions() {
		Editor editor = getPrefs().edit();
		firstLaunchedAt = System.currentTimeMillis();
		editor.putLong("firstLaunchedAt", firstLaunchedAt);

		numEvents = 0;
		editor.putLong("numEvents", numEvents);

		numLaunches = 0;
		editor.putLong("numLaunches", numLaunches);

		neverAgain = false;
		editor.putBoolean("neverAgain", neverAgain);

		lastNotNowAt = 0;
		editor.putLong("lastNotNowAt", lastNotNowAt);

		lastRatedAt = 0;
		editor.putLong("lastRatedAt", lastRatedAt);

		editor.commit();
	}

	protected final void enableDebugMode() {
		debugMode = true;
	}

	/**
	 * Every function object gets this context, so all of them read and change the same state.
	 */
	@Override
	public final Map<String, FREFunction> getFunctions() {

		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put("ffiInitRateBox", new InitRateBoxFunction(this));
		functionMap.put("ffiOnLaunch", new OnLaunchFunction(this));
		functionMap.put("ffiShowPrompt", new ShowPromptFunction(this));
		functionMap.put("ffiUseTestMode", new UseTestModeFunction(this));
		functionMap.put("ffiAreRatingConditionsMet", new AreConditionsMetFunction(this));
		functionMap.put("ffiIncrementEventCount", new IncrementEventCountFunction(this));
		functionMap.put("ffiResetConditions", new ResetConditionsFunction(this));
		functionMap.put("ffiDidRateCurrentVersion", new DidRateCurrentVersionFunction(this));
		functionMap.put("ffiSetAutoPrompt", new SetAutoPromptFunction(this));
		functionMap.put("ffiSetCustomAndroidRateURL", new SetCustomRateUrlFunction(this));
		functionMap.put("ffiUseAmazonRateURL", new UseAmazonRateUrlFunction(this));
		functionMap.put("ffiRateNow", new RateNowFunction(this));
		functionMap.put("ffiNever", new NeverFunction(this));
		functionMap.put("ffiLater", new LaterFunction(this));

		return functionMap;
	}

	/**
	 * Same effect as the Later button, without the LATER_SELECTED event.
	 */
	protected final void recordNotNowTime() {
		 Editor editor = getPrefs().edit();
		 lastNotNowAt = System.currentTimeMillis();
		 editor.putLong("lastNotNowAt", lastNotNowAt);
		 editor.commit();
	
	}

	/**
	 * Same effect as the Never button, without the NEVER_SELECTED event.
	 */
	protected final void recordNeverAgain() {
		 Editor editor = getPrefs().edit();
		 editor.putBoolean("neverAgain", true);
		 editor.commit();
		 neverAgain = true;
	}

	/**
	 * Turns auto-prompt on and clears debug and Amazon modes, so enableDebugMode and
	 * useAmazonRateUrl only take effect when called afterwards; the custom URL is kept. Stored
	 * values are loaded, and an absent firstLaunchedAt is seeded with now, starting the install
	 * delay. The launch count is not bumped here.
	 */
	protected final void initRateBox(final String title, final String message, final String butRateLabel, final String butLaterLabel, final String butNeverLabel, int promptLaunches,
			int promptEvents, int daysAfterInstall, int consecutiveDays) {
		// defaults
		this.enabled = true;

		// set invariant config data
		this.title = title;
		this.message = message;
		this.rateButtonLabel = butRateLabel;
		this.laterButtonLabel = butLaterLabel;
		this.neverButtonLabel = butNeverLabel;
		this.minLaunches = promptLaunches;
		this.minEvents = promptEvents;
		this.daysUntilPrompt = daysAfterInstall;
		this.daysBetweenPrompts = consecutiveDays;
		this.debugMode = false;
		this.useAmazonUrl = false;

		// on initialization, use or create persistent values.
		SharedPreferences prefs = getPrefs();
		Editor editor = prefs.edit();
		firstLaunchedAt = prefs.getLong("firstLaunchedAt", 0);
		if (0 == firstLaunchedAt) {
			firstLaunchedAt = System.currentTimeMillis();
			editor.putLong("firstLaunchedAt", firstLaunchedAt);
		}
		numEvents = prefs.getLong("numEvents", 0);
		numLaunches = prefs.getLong("numLaunches", 0);
		lastNotNowAt = prefs.getLong("lastNotNowAt", 0);
		lastRatedAt = prefs.getLong("lastRatedAt", 0);
		neverAgain = prefs.getBoolean("neverAgain", false);

		editor.commit();
	}

	/**
	 * Gates only the automatic prompt; direct showPrompt and openRatePage calls ignore it.
	 */
	protected final void setEnabled(final boolean isEnabled) {
		enabled = isEnabled;
	}
}
