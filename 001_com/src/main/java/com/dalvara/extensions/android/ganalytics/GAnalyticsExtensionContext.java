/*
 * Bridges ActionScript calls to the Google Analytics Android library: getFunctions maps each ffi
 * name to a GAFREFunction that reads the FREObject arguments and calls a private method on this
 * context. ffiInitGA has to run first, because it fills the static activity field that the
 * GoogleAnalytics lookups and the referrer read depend on. Trackers are created on first use per
 * tracker id and cached in an instance map, so later hits and field settings for that id reuse one
 * Tracker. An exception inside any call is logged, and the ActionScript side receives null.
 */
package com.dalvara.extensions.android.ganalytics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The FREContext for the Google Analytics extension. This wraps the API with a
 * Flash compatible interface.
 * 
 */
public class GAnalyticsExtensionContext extends FREContext {

	public static String TAG = "[GAnalyticsEx]";
	protected static Context appContext;
	/**
	 * Static, so shared by every context instance; set by initGA and cleared by dispose.
	 */
	private static Activity activity;
	/**
	 * Holds the most recently constructed context; each new instance replaces it, and disposing
	 * any instance clears it.
	 */
	protected static GAnalyticsExtensionContext contextInstance;

	/**
	 * the table of all trackers, keyed by tracker id.
	 */
	protected HashMap<String, Tracker> trackers;

	/**
	 * Starts with an empty tracker cache; the activity is fetched later in initGA, not here.
	 */
	public GAnalyticsExtensionContext() {
		trackers = new HashMap<String, Tracker>();
		contextInstance = this;
		Log.d(TAG, "GA Context set.");
	}

	/**
	 * Calling it again replaces both static fields with the current activity and its application
	 * context.
	 */
	private void initGA() {
		Log.d(TAG, "initGA internal.");
		activity = this.getActivity();
		appContext = activity.getApplicationContext();
		Log.d(TAG, "On init GA");
	}

	/**
	 * Matching is exact and case-sensitive: any other string, such as "warning" or "DEBUG", keeps
	 * the default WARNING. A null name throws NullPointerException from equals, which the wrapper
	 * logs.
	 */
	private void setLogLevel(String strLogLevel) {
		int logLevel = Logger.LogLevel.WARNING;
		if (strLogLevel.equals("WARNING")) {
			logLevel = Logger.LogLevel.WARNING;
		}
		if (strLogLevel.equals(("ERROR"))) {
			logLevel = Logger.LogLevel.ERROR;
		}
		if (strLogLevel.equals(("INFO"))) {
			logLevel = Logger.LogLevel.INFO;
		}
		if (strLogLevel.equals(("VERBOSE"))) {
			logLevel = Logger.LogLevel.VERBOSE;
		}
		GoogleAnalytics.getInstance(activity).getLogger()
				.setLogLevel(logLevel);
	}

	/**
	 * Malformed JSON yields an empty map, and send is still called with it.
	 */
	private void trackHit(String trackerId, String strJsonParams) {
		HashMap<String, String> params = this
				.jsonStringToHashMap(strJsonParams);
		Tracker tracker = getTracker(trackerId);
		tracker.send(params);
	}

	/**
	 * Sends queued hits now instead of waiting for the library's dispatch schedule.
	 */
	private void forceDispatch() {
		GoogleAnalytics googleAnalytics = GoogleAnalytics
				.getInstance(activity);
		googleAnalytics.dispatchLocalHits();
	}

	/**
	 * The value stays on the tracker, so it applies to every later hit sent with this id.
	 */
	private void setTrackerField(String fieldName, String fieldValue,
			String trackerId) {
		Tracker tracker = getTracker(trackerId);
		tracker.set(fieldName, fieldValue);
	}

	private boolean getOptOut() {
		GoogleAnalytics googleAnalytics = GoogleAnalytics
				.getInstance(activity);
		return googleAnalytics.getAppOptOut();
	}

	/**
	 * This opt-out is app-wide on the shared instance, not per tracker, and getOptOut reads back
	 * the same flag.
	 */
	private void setOptOut(boolean isOptedOut) {
		GoogleAnalytics googleAnalytics = GoogleAnalytics
				.getInstance(activity);
		googleAnalytics.setAppOptOut(isOptedOut);
	}

	/**
	 * Dry run is also global; while it is on, hits are processed but not sent to the servers.
	 */
	private void setDryRun(boolean isDryRun) {
		GoogleAnalytics googleAnalytics = GoogleAnalytics
				.getInstance(activity);
		googleAnalytics.setDryRun(isDryRun);
	}

	private boolean getDryRun() {
		GoogleAnalytics googleAnalytics = GoogleAnalytics
				.getInstance(activity);
		return googleAnalytics.isDryRunEnabled();
	}

	/**
	 * Applies per tracker, creating and caching the tracker if the id has none yet.
	 */
	private void setAdvertisingIdCollection(String trackerId, boolean isEnabled) {
		Tracker tracker = getTracker(trackerId);
		tracker.enableAdvertisingIdCollection(isEnabled);
	}

	/**
	 * Returns an empty string when the key is absent, so callers cannot tell that case from a
	 * stored empty value.
	 */
	private String getReferrer() {
		SharedPreferences prefs = activity.getSharedPreferences(
				"mmggaref", Context.MODE_PRIVATE);
		if (prefs.contains("referrer")) {
			return prefs.getString("referrer", "");
		}
		return "";
	}

	/**
	 * Helper method to get a tracker from the pool of existing trackers, or
	 * creates and adds the tracker if it doesn't exist.
	 */
	private Tracker getTracker(String trackerId) {
		// Each distinct id string gets one Tracker on first use, so two calls with "UA-1" share an
		// instance, while "ua-1" gets its own.
		if (!trackers.containsKey(trackerId)) {
			GoogleAnalytics googleAnalytics = GoogleAnalytics
					.getInstance(activity);
			Tracker tracker = googleAnalytics.newTracker(trackerId);
			trackers.put(trackerId, tracker);
		}
		return trackers.get(trackerId);
	}

	private HashMap<String, String> jsonStringToHashMap(String strJsonParams) {
		HashMap<String, String> params = new HashMap<String, String>();
		JSONObject jsonParams;
		try {
			// On a parse failure the map comes back empty, indistinguishable from an object with
			// no string fields.
			jsonParams = new JSONObject(strJsonParams);
		} catch (JSONException e) {
			Log.d(TAG, "Could not parse hit params.");
			return params;
		}
		// Only values that are Java Strings are kept, so numbers, booleans, JSONObject.NULL,
		// nested objects and arrays are dropped; for example {"&t":"event","&ev":5} yields a map
		// holding only &t.
		Iterator<?> keys = jsonParams.keys();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			Object object = jsonParams.opt(key);
			if (object != null) {
				if (object instanceof String) {
					params.put(key, (String) object);
				}
			}
		}
		return params;
	}

	/**
	 * Dispatches a status event to the Flash side via
	 * {@link #dispatchStatusEventAsync(String, String)}.
	 * 
	 * @param eventID
	 *            the event type
	 * @param eventData
	 *            the event data
	 */
	protected void dispatchFlashEvent(final String eventID,
			final String eventData) {
		// Returns at once; the ActionScript listener runs later, on the runtime's own event
		// delivery.
		dispatchStatusEventAsync(eventID, eventData);
	}

	/**
	 * Because the fields are static, disposing any instance also clears them for a context still
	 * in use, which then needs ffiInitGA again.
	 */
	@Override
	public void dispose() {
		// Clears only the static references. The trackers map is left unchanged.
		appContext = null;
		activity = null;
		contextInstance = null;
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		// Builds a new map with fresh wrappers on each call; every wrapper is bound to this
		// instance and ignores the FREContext argument it receives.
		HashMap<String,FREFunction> map = new HashMap<String,FREFunction>();
		// INIT
		map.put("ffiInitGA",new GAFREFunction() {
			@Override
			protected FREObject callInternal(FREContext context, FREObject[] args)throws FREWrongThreadException, IllegalStateException,FRETypeMismatchException, FREInvalidObjectException {
				Log.d(TAG, "initGA FRE");
				this.context.initGA();
				return null;
			}
		});
		// LOGGING AND DEBUGGING
		map.put("ffiSetLogLevel",new GAFREFunction() {
			@Override
			protected FREObject callInternal(FREContext context, FREObject[] args)throws FREWrongThreadException, IllegalStateException, FRETypeMismatchException, FREInvalidObjectException {
				String logLevel = args[0].getAsString();
				this.context.setLogLevel(logLevel);
				return null;
			}
		});
		map.put("ffiTrackHit",new GAFREFunction() {
			@Override
			protected FREObject callInternal(FREContext context, FREObject[] args)	throws FREWrongThreadException, IllegalStateException,FRETypeMismatchException, FREInvalidObjectException {
				// Argument 0 is the tracker id, and argument 1 is a JSON object string of hit
				// fields.
				String trackerId = args[0].getAsString();
				String json = args[1].getAsString();
				this.context.trackHit(trackerId, json);
				return null;
			}
		});
		map.put("ffiForceDispatch",new GAFREFunction() {
			@Override
			protected FREObject callInternal(FREContext context, FREObject[] args)	throws FREWrongThreadException, IllegalStateException,FRETypeMismatchException, FREInvalidObjectException {
				this.context.forceDispatch();
				return null;
			}
		});

		map.put("ffiSetTrackerField",new GAFREFunction() {
			@Override
			protected FREObject callInternal(FREContext context, FREObject[] args)	throws FREWrongThreadException, IllegalStateException,FRETypeMismatchException, FREInvalidObjectException {
				// Here the tracker id comes last, unlike ffiTrackHit and
				// ffiSetAdvertisingIdCollection, which take it first.
				String fieldName = args[0].getAsString();
				String fieldValue = args[1].getAsString();
				String trackerId = args[2].getAsString();

				this.context.setTrackerField(fieldName, fieldValue, trackerId);
				return null;
			}
		});

		map.put("ffiSetOptOut",new GAFREFunction() {
			@Override
			protected FREObject callInternal(FREContext context, FREObject[] args)	throws FREWrongThreadException, IllegalStateException,FRETypeMismatchException, FREInvalidObjectException {
				boolean value = args[0].getAsBool();
				this.context.setOptOut(value);
				return null;
			}
		});
		map.put("ffiGetOptOut",new GAFREFunction() {
			@Override
			protected FREObject callInternal(FREContext context, FREObject[] args)	throws FREWrongThreadException, IllegalStateException,FRETypeMismatchException, FREInvalidObjectException {
				// If wrapping the boolean throws, the wrapper's catch makes the caller see null
				// instead of a boolean.
				boolean value = this.context.getOptOut();
				return FREObject.newObject(value);
			}
		});
		map.put("ffiSetDryRun",new GAFREFunction() {
			@Override
			protected FREObject callInternal(FREContext context, FREObject[] args)	throws FREWrongThreadException, IllegalStateException,FRETypeMismatchException, FREInvalidObjectException {
				boolean value = args[0].getAsBool();
				this.context.setDryRun(value);
				return null;
			}
		});
		map.put("ffiGetDryRun",new GAFREFunction() {
			@Override
			protected FREObject callInternal(FREContext context, FREObject[] args)	throws FREWrongThreadException, IllegalStateException,FRETypeMismatchException, FREInvalidObjectException {
				boolean value = this.context.getDryRun();
				return FREObject.newObject(value);
			}
		});

		map.put("ffiSetAdvertisingIdCollection",new GAFREFunction() {
			@Override
			protected FREObject callInternal(FREContext context, FREObject[] args)	throws FREWrongThreadException, IllegalStateException,FRETypeMismatchException, FREInvalidObjectException {
				String trackerId = args[0].getAsString();
				boolean enabled = args[1].getAsBool();
				this.context.setAdvertisingIdCollection(trackerId, enabled);
				return null;
			}
		});

		map.put("ffiGetReferrer",new GAFREFunction() {
			@Override
			protected FREObject callInternal(FREContext context, FREObject[] args)throws FREWrongThreadException, IllegalStateException,FRETypeMismatchException, FREInvalidObjectException {
				String value = this.context.getReferrer();
				return FREObject.newObject(value);
			}
		});
		return map;
	}

	/**
	 * Base class for the extension's functions. Gives access to the owning
	 * context and logs and swallows any exception thrown by callInternal.
	 */
	private abstract class GAFREFunction implements FREFunction {

		/**
		 * Captures the enclosing context at construction so callInternal can reach its private
		 * methods.
		 */
		protected GAnalyticsExtensionContext context;

		public GAFREFunction() {
			context = GAnalyticsExtensionContext.this;
		}

		@Override
		public FREObject call(FREContext freContext, FREObject[] args) {
			FREObject result = null;
			try {
				result = callInternal(freContext, args);
			} catch (Exception e) {
				Log.d(TAG, "Call failed");
				e.printStackTrace();
			}

			return result;
		}

		protected abstract FREObject callInternal(FREContext freContext,
				FREObject[] args) throws FREWrongThreadException,
				IllegalStateException, FRETypeMismatchException,
				FREInvalidObjectException;
	}
}
