/*
 * Holds the state behind the extension's AS functions: each function registered in getFunctions
 * forwards to a static helper or instance method here. Picker, network watching and window
 * brightness act on the current activity. The local notification lives in shared preferences so
 * that onBoot and handleNotification, called with only a plain Context, can rebuild or post it;
 * configure writes those preferences and setAlarm reads them back. Tracking posts form-encoded
 * fields over HTTP, and dispose stops the network receiver.
 */
package com.dalvara.extensions.android.coremobile;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.dalvara.extensions.android.CMLocalNotificationReceiver;
import com.qualetra.sdk.flaresdk.R;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Context of the core mobile extension: the functions AS calls, and what they do.
 */
public class CoreMobileContext extends FREContext {

	public static final String TAG = "[CoreMobile]";
	/** set by setBool and setFlag, read by getState */
	public static boolean flag;

	/** the reachability last sent to AS */
	boolean lastReachable;
	/** the picker that is showing, or null */
	PickerState activePicker;

	private AlertDialog pickerDialog;
	private NumberPicker numberPicker;
	private NetworkReceiver networkReceiver;
	private int firstValue;
	private int value;
	private boolean status;

	/** the notification channel, made by CoreMobileInitializer */
	static final String CHANNEL = "CoreMobile";
	/** the kept local notification: its texts, id, time and repeat */
	private static final String PREFS = "CoreMobile";
	private static final String[] TEXTS = { "title", "message", "subtitle", "ticker", "bigText", "contentInfo" };

	@Override
	public Map<String, FREFunction> getFunctions() {
		// Keys are the names AS calls; a new function must be added here to be reachable.
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
		functions.put("noArg", new StartWatchingNetworkFunction(this));
		functions.put("setInt", new SetFirstValueFunction(this));
		functions.put("noArgAction", new CancelNotificationFunction(this));
		functions.put("setBool", new SetBoolFunction(this));
		functions.put("showPicker", new ShowPickerFunction(this));
		functions.put("noArgAction2", new StopWatchingNetworkFunction(this));
		functions.put("getStringResult", new GetAssetPathFunction(this));
		functions.put("setIntValue", new SetValueFunction(this));
		functions.put("getFirstValue", new GetFirstValueFunction(this));
		functions.put("setDouble", new SetBrightnessFunction(this));
		functions.put("getState", new GetStateFunction(this));
		functions.put("getName", new GetNameFunction(this));
		functions.put("isReachable", new IsReachableFunction(this));
		functions.put("setBoolValue", new SetStatusFunction(this));
		functions.put("getStatus", new GetStatusFunction(this));
		functions.put("getId", new GetIdFunction(this));
		functions.put("setFlag", new SetFlagFunction(this));
		functions.put("getValue", new GetValueFunction(this));
		functions.put("configure", new ConfigureFunction(this));
		functions.put("select", new SelectFunction(this));
		functions.put("trackEvent", new TrackEventFunction(this));
		functions.put("trackTiming", new TrackTimingFunction(this));
		return functions;
	}

	@Override
	public void dispose() {
		// Unregisters the network receiver so it is not left registered on the activity after the
		// context goes away.
		stopWatchingNetwork(this);
	}

	/** sends an event to AS */
	static void sendEvent(CoreMobileContext c, String code, String level) {
		c.dispatchStatusEventAsync(code, level);
	}

	// Picker

	/** showPicker: the items in a dialog with OK and Cancel; PickerState sends the choice to AS. */
	static void showPicker(CoreMobileContext c, String[] items, int selectedIndex, String okLabel, String cancelLabel, String requestId) {
		Activity activity = c.getActivity();
		PickerState picker = new PickerState(c, c, items, selectedIndex, requestId);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// Reset first so select on an older device does not act on a number picker left from an
		// earlier dialog.
		c.numberPicker = null;
		// From Honeycomb on, the items show in a NumberPicker; before it, as a single-choice list,
		// and select checks which of the two is showing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			c.numberPicker = new NumberPicker(activity);
			c.numberPicker.setMinValue(0);
			// The picker's values are item indices, with the strings displayed in their place, so
			// a value is directly an index into items.
			c.numberPicker.setMaxValue(items.length - 1);
			c.numberPicker.setDisplayedValues(items);
			c.numberPicker.setValue(selectedIndex);
			c.numberPicker.setOnValueChangedListener(new PickerValueChangeListener(c, picker));
			builder.setView(c.numberPicker);
		} else {
			builder.setSingleChoiceItems(items, selectedIndex, new ChoiceClickListener(c, picker));
		}
		builder.setPositiveButton(okLabel, new PickerOkButtonListener(c, picker));
		builder.setNegativeButton(cancelLabel, new PickerCancelButtonListener(c, picker));
		builder.setOnCancelListener(new PickerDismissListener(c, picker));
		// Created here so the dismiss listener and the focus listener can be tied to this dialog.
		c.pickerDialog = builder.create();
		c.pickerDialog.setOnDismissListener(new DialogDismissListener(c));
		if (c.numberPicker != null) {
			c.numberPicker.setOnFocusChangeListener(new SoftInputFocusListener(c, c.pickerDialog));
		}
		// Set before showing, so select, which checks it, works as soon as the dialog is up.
		c.activePicker = picker;
		c.pickerDialog.show();
	}

	/** moves the showing picker to the index */
	public void select(int index) {
		if (activePicker == null) return;
		// The state is updated as well as the view, since a programmatic setValue or
		// setItemChecked doesn't pass through the change listeners.
		activePicker.selectedIndex = index;
		if (numberPicker != null) numberPicker.setValue(index);
		else pickerDialog.getListView().setItemChecked(index, true);
	}

	// Reachability

	public boolean isReachable() {
		NetworkInfo network = ((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// No active network, as in airplane mode, gives null and so false.
		return network != null && network.isConnected();
	}

	/** noArg: starts watching the network; NetworkReceiver sends each change of reachability. */
	static void startWatchingNetwork(CoreMobileContext c) {
		// A second start while watching does nothing, so the receiver is never registered twice.
		if (c.networkReceiver != null) return;
		// Seeded before registering, so the receiver has a value to compare against from its first
		// broadcast.
		c.lastReachable = c.isReachable();
		c.networkReceiver = new NetworkReceiver(c);
		c.getActivity().registerReceiver(c.networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/** noArgAction2: stops watching the network. */
	static void stopWatchingNetwork(CoreMobileContext c) {
		// Stopping when not watching does nothing, so dispose after an explicit stop is harmless.
		if (c.networkReceiver == null) return;
		c.getActivity().unregisterReceiver(c.networkReceiver);
		c.networkReceiver = null;
	}

	// Local notification

	/**
	 * Keeps the local notification and sets its alarm: the six texts, shown at hour:minute:second
	 * (today, or tomorrow once that is past), and every day after when repeat is set.
	 */
	public void configure(String title, String message, String subtitle, String ticker, String bigText, boolean repeat,
			int id, String contentInfo, int hour, int minute, int second) {
		Context app = getActivity().getApplicationContext();
		String[] texts = { title, message, subtitle, ticker, bigText, contentInfo };
		// Committed before setAlarm, which reads every value back from these preferences rather
		// than from the arguments.
		SharedPreferences.Editor kept = prefs(app).edit();
		for (int i = 0; i < TEXTS.length; i++) kept.putString(TEXTS[i], texts[i]);
		kept.putBoolean("repeat", repeat).putInt("id", id).putInt("hour", hour).putInt("minute", minute).putInt("second", second).commit();
		setAlarm(app);
	}

	/** noArgAction: cancels the local notification's alarm and forgets it. */
	static void cancelNotification(CoreMobileContext c) {
		// A bare intent to the same receiver matches the alarm's PendingIntent, as extras are
		// ignored in that match, so this cancels whatever setAlarm scheduled.
		Context app = c.getActivity().getApplicationContext();
		((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarm(app, new Intent(app, CMLocalNotificationReceiver.class)));
		// Clearing the preferences keeps onBoot from setting the alarm again.
		prefs(app).edit().clear().commit();
	}

	/** sets the kept local notification's alarm again, as a boot has cleared it */
	public static void onBoot(Context context) {
		// configure always stores id, so its presence marks a kept notification.
		if (prefs(context).contains("id")) setAlarm(context);
	}

	/** the alarm went off: NotificationTask posts the notification; one that doesn't repeat is forgotten */
	public static void handleNotification(Context context, Intent intent) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The texts come from the alarm intent's extras, written by setAlarm, not from the
		// preferences.
		new NotificationTask(context.getApplicationContext(), intent.getStringExtra("title"), intent.getStringExtra("message"),
				intent.getStringExtra("subtitle"), intent.getStringExtra("ticker"), intent.getStringExtra("bigText"),
				intent.getStringExtra("contentInfo"), manager, intent.getIntExtra("id", 0)).execute();
		// Runs after the texts are read from the intent, so clearing does not affect this
		// notification; it stops onBoot from re-arming a one-shot alarm.
		if (!prefs(context).getBoolean("repeat", false)) prefs(context).edit().clear().commit();
	}

	public static Notification buildNotification(Context context, String title, String message, String subtitle, String ticker,
			String bigText, String contentInfo) {
		// The small icon is the icon declared for the application.
		Notification.Builder builder = new Notification.Builder(context).setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle(title).setContentText(message).setSubText(subtitle).setTicker(ticker)
				.setStyle(new Notification.BigTextStyle().bigText(bigText)).setContentInfo(contentInfo).setAutoCancel(true);
		// On Android 8 and later a notification without a channel is not shown, so the channel
		// CoreMobileInitializer creates is named here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) builder.setChannelId(CHANNEL);
		return builder.build();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static PendingIntent alarm(Context context, Intent intent) {
		// Request code 0 and one receiver class give every call the same PendingIntent;
		// FLAG_UPDATE_CURRENT swaps in the newest extras, and FLAG_IMMUTABLE stops later fill-in
		// of the intent.
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	private static void setAlarm(Context context) {
		SharedPreferences kept = prefs(context);
		Intent intent = new Intent(context, CMLocalNotificationReceiver.class);
		// The texts travel as extras, so handleNotification doesn't need the preferences when the
		// alarm fires.
		for (String text : TEXTS) intent.putExtra(text, kept.getString(text, null));
		intent.putExtra("id", kept.getInt("id", 0));
		Calendar at = Calendar.getInstance();
		at.set(Calendar.HOUR_OF_DAY, kept.getInt("hour", 0));
		at.set(Calendar.MINUTE, kept.getInt("minute", 0));
		at.set(Calendar.SECOND, kept.getInt("second", 0));
		at.set(Calendar.MILLISECOND, 0);
		// Example: kept time 08:00:00 and now 09:30 gives today 08:00, which is past, so the alarm
		// moves to 08:00 tomorrow; a time exactly equal to now also moves a day.
		if (at.getTimeInMillis() <= System.currentTimeMillis()) at.add(Calendar.DAY_OF_MONTH, 1);
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP wakes the device at that wall-clock time; a repeating alarm then fires every
		// INTERVAL_DAY, one day, after the first.
		if (kept.getBoolean("repeat", false)) alarms.setRepeating(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarm(context, intent));
		else alarms.set(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), alarm(context, intent));
	}

	// Tracking

	public void trackEvent(int requestType, long packageId, String page, String apiVersion, String sdkName, String gameName,
			String gameVersion, String category, boolean debug, int numTries, boolean async) {
		track("event", numTries, async, "requestType", requestType, "packageId", packageId, "page", page, "apiVersion", apiVersion,
				"sdkName", sdkName, "gameName", gameName, "gameVersion", gameVersion, "category", category, "debug", debug);
	}

	public void trackTiming(int requestType, long firstTime, long secondTime, String firstText, String secondText, String sdkName,
			String gameName, String gameVersion, String category, boolean debug, int numTries, boolean async) {
		track("timing", numTries, async, "requestType", requestType, "firstTime", firstTime, "secondTime", secondTime,
				"firstText", firstText, "secondText", secondText, "sdkName", sdkName, "gameName", gameName,
				"gameVersion", gameVersion, "category", category, "debug", debug);
	}

	/** posts the label/value fields to the tracking server, up to numTries times until it answers OK */
	private void track(String path, final int numTries, boolean async, Object... labelsAndValues) {
		List<LabelValuePair> fields = new ArrayList<LabelValuePair>();
		// Reads the varargs two at a time as label then value, each value turned into text by
		// String.valueOf, e.g. "requestType", 2 becomes requestType=2; pairs keep the order given.
		for (int i = 0; i < labelsAndValues.length; i += 2) fields.add(new LabelValuePair((String) labelsAndValues[i], String.valueOf(labelsAndValues[i + 1])));
		// Uri.Builder only builds the percent-encoded query, used as the form body, e.g.
		// page=main&debug=true.
		Uri.Builder form = new Uri.Builder();
		for (LabelValuePair field : fields) form.appendQueryParameter(field.label, field.value);
		// The path, "event" or "timing", is appended directly to the base URL held in the app's
		// string resources.
		final String url = getActivity().getString(R.string.CoreMobileTrackingUrl) + path;
		final byte[] body = form.build().getEncodedQuery().getBytes();
		Runnable post = new Runnable() {
			@Override
			public void run() {
				// Each failed try is followed at once by the next, with no wait; a numTries of 0
				// or less sends nothing.
				for (int tries = 0; tries < numTries; tries++) {
					try {
						HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
						connection.setDoOutput(true);
						connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						OutputStream out = connection.getOutputStream();
						out.write(body);
						out.close();
						int code = connection.getResponseCode();
						connection.disconnect();
						// Only HTTP 200 ends the retries; any other code is logged and tried
						// again.
						if (code == HttpURLConnection.HTTP_OK) return;
						Log.d(TAG, url + " answered " + code);
					} catch (IOException e) {
						Log.e(TAG, url + " failed: " + e);
					}
				}
			}
		};
		// Async posts run on the shared AsyncTask thread pool; otherwise the network calls run on
		// the calling thread and block it until done.
		if (async) AsyncTask.THREAD_POOL_EXECUTOR.execute(post);
		else post.run();
	}

	// Asset

	/** getStringResult: the path of the asset, extracted from the APK on first use */
	static String getAssetPath(CoreMobileContext c, String path) {
		return new AssetExtractor(c.getActivity()).getAsset(path).getAbsolutePath();
	}

	// Getters and setters

	/** Not kept per context: the static flag is read by getState, whichever context set it. */
	public static boolean getState() {
		return flag;
	}

	/** setFlag */
	static void setFlag(CoreMobileContext c, boolean value) {
		flag = value;
	}

	/** setInt */
	static void setFirstValue(CoreMobileContext c, int value) {
		c.firstValue = value;
	}

	public int getFirstValue() {
		return firstValue;
	}

	/** setIntValue */
	static void setValue(CoreMobileContext c, int value) {
		c.value = value;
	}

	public int getValue() {
		return value;
	}

	/** setBoolValue */
	static void setStatus(CoreMobileContext c, boolean value) {
		c.status = value;
	}

	/** getStatus */
	static boolean getStatus(CoreMobileContext c) {
		return c.status;
	}

	/** setDouble: the brightness of the game's window, 0 to 1; a negative value leaves it to the system */
	static void setBrightness(CoreMobileContext c, double brightness) {
		Window window = c.getActivity().getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		// Narrowed to float, the type the window attribute holds; applying the attributes makes
		// the change take effect.
		attributes.screenBrightness = (float) brightness;
		window.setAttributes(attributes);
	}

	/** the device's model */
	public String getName() {
		return Build.MODEL;
	}

	/** getId: the device's Android id */
	static String getAndroidId(CoreMobileContext c) {
		// ANDROID_ID is a 64-bit value as a hex string, scoped per app signing key on Android 8
		// and later.
		return Settings.Secure.getString(c.getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
