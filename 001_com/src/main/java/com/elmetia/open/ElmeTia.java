/*
 * Forwards each SDK call by reflection to a static method of the bridge class, which
 * startWithAppKey loads. Calls return null, or false for the boolean ones, when the bridge is
 * absent or throws. Listener setters wrap the app's listener in a Handler.Callback and hand the
 * bridge a main-thread Handler. Registration is deferred through DexBridge until the bridge's
 * presence is known. Reward and KTRewardItem copy SDK-side objects into the facade's own types.
 * startWithAppKey must run first, because bridgeLoader is null until then.
 */
package com.elmetia.open;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elmetia.dexloader.DexBridge;
import com.elmetia.dexloader.DexBridge.PendingCall;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's facade. Every call goes by name through executeMethod to the bridge classes that
 * startWithAppKey loads; listeners cross as Handlers, as in KTAccountManager.
 */
@TargetApi(8)
public class ElmeTia {

	/**
	 * Every facade method looks up a static method of this class by name and parameter types.
	 */
	public static final String CLASS_NAME = "com.elmetia.bridge.ElmeTia";

	/**
	 * Where the bridge classes are looked up: the dex's class loader, or the app's own where no
	 * dex could be loaded. Null until startWithAppKey, so every call before it returns null.
	 */
	private static ClassLoader bridgeLoader;

	public static interface OnAppearListener {
		public void onAppear();
	}

	public static interface OnDisappearListener {
		public void onDisappear();
	}

	public static interface OnDispatchRewardsListener {
		public void onDispatchRewards(Reward rewards);
	}

	public static interface OnActivityStatusChangedListener {
		public void onActivityChanged(boolean hasNewActivity);
	}

	public static interface OnAvailabilityChangedListener {
		public void onAvailabilityChanged(boolean isEnabled);
	}

	public static interface OnDeepLinkListener {
		public void onDeepLink(String url);
	}

	public static interface OnSoundStartListener {
		public void onSoundStart();
	}

	public static interface OnSoundStopListener {
		public void onSoundStop();
	}

	public static interface OnInterstitialNotificationEventListener {
		public void onInterstitialNotificationEvent(String identifier, int event);
	}

	public static class Reward {

		public String messageId;

		public String ktUserId;

		public String gameUserId;

		/**
		 * Starts empty. createFromObject appends one KTRewardItem for each SDK-side item, in the
		 * same order.
		 */
		public List<KTRewardItem> items = new ArrayList<KTRewardItem>();

		/**
		 * Copies the public fields of the SDK-side reward and its items by reflection.
		 */
		static Reward createFromObject(Object reward) {
			Reward rewards = new Reward();
			rewards.messageId = (String) DexBridge.getFieldValue(reward, "messageId");
			rewards.ktUserId = (String) DexBridge.getFieldValue(reward, "ktUserId");
			rewards.gameUserId = (String) DexBridge.getFieldValue(reward, "gameUserId");
			// The SDK-side items field must be a non-null List. A null throws NullPointerException
			// here, and any other type fails the cast.
			for (Object item : (List<?>) DexBridge.getFieldValue(reward, "items")) {
				rewards.items.add(KTRewardItem.createFromObject(item));
			}
			return rewards;
		}
	}

	/**
	 * Loads the bridge, runs the calls queued so far, then starts the SDK. Later queued calls run
	 * at once, with immediate false if the bridge class is not there.
	 */
	public static void startWithAppKey(Context context, String appKey, String appSecret) {
		Object[] dex = DexBridge.loadDex(context);
		// The dex's loader, dex[0], is used only when dex[1] is also present. Otherwise the app's
		// loader is used, so a bridge class packed in the app can still be found.
		bridgeLoader = dex != null && dex[1] != null ? (ClassLoader) dex[0] : context.getClassLoader();
		boolean loaded = true;
		try {
			// This only probes for the class. executeMethod loads it again on each call rather
			// than keeping it.
			bridgeLoader.loadClass(CLASS_NAME);
		} catch (ClassNotFoundException e) {
			loaded = false;
		}
		// The mode is set before flushPending, so the queued calls run under the mode that matches
		// whether the class loaded.
		DexBridge.setMode(loaded ? 1 : 2);
		DexBridge.flushPending();
		// Runs after the flush, so listener registrations queued earlier reach the bridge before
		// the SDK is started.
		executeMethod(CLASS_NAME, "startWithAppKey", new Class[] { Context.class, String.class, String.class },
				DexBridge.getSdkContext(context), appKey, appSecret);
	}

	/**
	 * Calls the static method of the bridge class. Returns null where the bridge, the class or the
	 * method is not there, or when the call throws.
	 */
	public static Object executeMethod(String className, String method, Class<?>[] types, Object... args) {
		try {
			// A null bridgeLoader throws NullPointerException, which is caught, so calls before
			// startWithAppKey return null. Null types select a no-argument method, and boxed
			// primitives are unboxed by reflection to fit the parameters.
			return bridgeLoader.loadClass(className).getMethod(method, types).invoke(null, args);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A null reply is false, as in KTAccountManager.isLoggedIn.
	 */
	private static boolean isTrue(Object reply) {
		// Null becomes false and a Boolean is unboxed: Boolean.TRUE gives true.
		return reply == null ? false : (Boolean) reply;
	}

	public static void show() {
		// With null types and no args, this selects the bridge's no-argument show.
		executeMethod(CLASS_NAME, "show", null);
	}

	public static void dismiss() {
		executeMethod(CLASS_NAME, "dismiss", null);
	}

	public static boolean isEnabled() {
		return isTrue(executeMethod(CLASS_NAME, "isEnabled", null));
	}

	public static boolean isShowing() {
		return isTrue(executeMethod(CLASS_NAME, "isShowing", null));
	}

	public static void setNotificationEnabled(boolean enabled) {
		// enabled is boxed into the varargs array, and invoke unboxes it for the boolean
		// parameter.
		executeMethod(CLASS_NAME, "setNotificationEnabled", new Class[] { boolean.class }, enabled);
	}

	public static boolean setLanguage(String language, String fallback) {
		// Returns false both when the bridge rejects the language and when it cannot be reached.
		return isTrue(executeMethod(CLASS_NAME, "setLanguage", new Class[] { String.class, String.class }, language, fallback));
	}

	public static void openDeepLink(String link) {
		executeMethod(CLASS_NAME, "openDeepLink", new Class[] { String.class }, link);
	}

	public static void requestInterstitialNotification(String identifier) {
		executeMethod(CLASS_NAME, "requestInterstitialNotification", new Class[] { String.class }, identifier);
	}

	public static boolean hasInterstitialNotification(String identifier) {
		return isTrue(executeMethod(CLASS_NAME, "hasInterstitialNotification", new Class[] { String.class }, identifier));
	}

	/**
	 * Not deferred. msg.what is the event and msg.obj the identifier.
	 */
	public static void showInterstitialNotification(String identifier, final OnInterstitialNotificationEventListener listener) {
		Handler proxy;
		// A null listener sends null to the bridge as the proxy.
		if (listener == null) {
			proxy = null;
		} else {
			// Bound to the main looper, so the listener runs on the main thread whatever thread
			// the bridge sends from.
			proxy = new Handler(Looper.getMainLooper(), new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					listener.onInterstitialNotificationEvent((String) msg.obj, msg.what);
					// Returning false lets the Handler's own handleMessage run next, and that
					// method does nothing on a plain Handler.
					return false;
				}
			});
		}
		// Looked up with Object as the second parameter type, so the bridge method must declare
		// Object there, not Handler.
		executeMethod(CLASS_NAME, "showInterstitialNotification", new Class[] { String.class, Object.class }, identifier, proxy);
	}

	public static void shareImageToKT(String path, String description) {
		// The short form passes a null title to the three-argument version.
		shareImageToKT(path, null, description);
	}

	public static void shareImageToKT(String path, String title, String description) {
		executeMethod(CLASS_NAME, "shareImageToKT", new Class[] { String.class, String.class, String.class }, path, title, description);
	}

	public static void shareVideoToKT(String path, String description) {
		// As with images, the two-argument form passes a null title.
		shareVideoToKT(path, null, description);
	}

	public static void shareVideoToKT(String path, String title, String description) {
		executeMethod(CLASS_NAME, "shareVideoToKT", new Class[] { String.class, String.class, String.class }, path, title, description);
	}

	/**
	 * Hands the bridge a Handler that calls back on the main thread, or null. Deferred through
	 * DexBridge like KTAccountManager's listeners, so nothing is registered with immediate false.
	 */
	private static void setListener(final String method, final Handler.Callback callback) {
		// DexBridge decides when execute runs and whether immediate is true.
		DexBridge.dispatch(new PendingCall() {

			@Override
			public Object execute(boolean immediate) {
				if (immediate) {
					// The Handler is made inside execute, so it exists only once the registration
					// really goes to the bridge.
					Handler proxy = callback == null ? null : new Handler(Looper.getMainLooper(), callback);
					executeMethod(CLASS_NAME, method, new Class[] { Object.class }, proxy);
				}
				return null;
			}
		});
	}

	public static void setOnAppearListener(final OnAppearListener listener) {
		// A null listener gives a null callback, and the bridge is handed null instead of a
		// Handler.
		setListener("setOnAppearListener", listener == null ? null : new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				listener.onAppear();
				return false;
			}
		});
	}

	public static void setOnDisappearListener(final OnDisappearListener listener) {
		setListener("setOnDisappearListener", listener == null ? null : new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				listener.onDisappear();
				return false;
			}
		});
	}

	/**
	 * msg.obj is the SDK-side reward.
	 */
	public static void setOnDispatchRewardsListener(final OnDispatchRewardsListener listener) {
		setListener("setOnDispatchRewardsListener", listener == null ? null : new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// The SDK reward is copied on the main thread before the listener sees it. A bad
				// reward makes createFromObject throw inside the Handler.
				listener.onDispatchRewards(Reward.createFromObject(msg.obj));
				return false;
			}
		});
	}

	/**
	 * msg.what > 0 means there is new activity.
	 */
	public static void setOnActivityStatusChangedListener(final OnActivityStatusChangedListener listener) {
		setListener("setOnActivityStatusChangedListener", listener == null ? null : new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// what 1 gives true, while 0 or -1 give false.
				listener.onActivityChanged(msg.what > 0);
				return false;
			}
		});
	}

	/**
	 * msg.what > 0 means enabled.
	 */
	public static void setOnAvailabilityChangedListener(final OnAvailabilityChangedListener listener) {
		setListener("setOnAvailabilityChangedListener", listener == null ? null : new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// The same rule: a positive what means enabled, and 0 means disabled.
				listener.onAvailabilityChanged(msg.what > 0);
				return false;
			}
		});
	}

	/**
	 * msg.obj is the link.
	 */
	public static void setOnDeepLinkListener(final OnDeepLinkListener listener) {
		setListener("setOnDeepLinkListener", listener == null ? null : new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// A non-String msg.obj would throw ClassCastException on the main thread.
				listener.onDeepLink((String) msg.obj);
				return false;
			}
		});
	}

	public static void setOnSoundStartListener(final OnSoundStartListener listener) {
		setListener("setOnSoundStartListener", listener == null ? null : new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				listener.onSoundStart();
				return false;
			}
		});
	}

	public static void setOnSoundStopListener(final OnSoundStopListener listener) {
		setListener("setOnSoundStopListener", listener == null ? null : new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				listener.onSoundStop();
				return false;
			}
		});
	}
}
