/*
 * Offers a flat static API that forwards either straight to ElmeTia, KTAccountManager, KTAnalytics
 * and KTAds, or by method name through ElmeTia.executeMethod against the class named in CLASS.
 * Listener setters wrap their call in a DexBridge.PendingCall whose execute forwards only when
 * handed loadSuccess true and returns null either way. Parameter-type arrays and argument arrays
 * are built side by side for each reflective call and must agree in length, order and type. The
 * int constants and the four native dispatchEvent2C4 methods, each taking an int msg first, form
 * the message-code side of the API.
 */
package com.elmetia.open;

import com.elmetia.dexloader.DexBridge;

import java.util.Map;

/**
 * Static forwarder to ElmeTia, KTAccountManager, KTAnalytics and KTAds. Listener setters are
 * deferred through DexBridge and run only after a load succeeds; every other method runs at once.
 */
public class KryptaniumAdapter {
	public static final String TAG = "KryptaniumAdapter";

	/**
	 * Message codes 0 through 8; the account codes start at 100, leaving 9 to 99 unassigned.
	 */
	public static final int DidAppear = 0;
	public static final int DidDisappear = 1;
	public static final int DidDispatchReward = 2;
	public static final int ShouldShowTip = 3;
	public static final int AvailabilityChanged = 4;
	public static final int DeepLink = 5;
	public static final int InterstitialNotification = 6;
	public static final int SoundStart = 7;
	public static final int SoundStop = 8;
	/**
	 * Names line up with account methods below, such as LoginWithGame with loginWithGameUser and
	 * UpdateProfile with updateProfile, though no method in this class passes these codes.
	 */
	public static final int LoginStatusChanged = 100;
	public static final int UserProfile = 101;
	public static final int LoginViewLogin = 102;
	public static final int LoginWithGame = 103;
	public static final int SetNickName = 104;
	public static final int UpdateProfile = 105;

	/**
	 * Public and non-final, so any caller may change it; it starts false.
	 */
	static public boolean sIsPlatformUnity = false;
	
	
	/**
	 * Fully qualified class name that ElmeTia.executeMethod targets by string. Renaming that class
	 * or any method name used below breaks these calls without a compile error.
	 */
	public static final String CLASS = "com.elmetia.bridge.KryptaniumAdapter";

	
	/**
	 * Shared type arrays for executeMethod; the number of String.class entries must equal the
	 * length of the matching Object array, two for each listener setter. The arrays are public and
	 * mutable, so writing into one alters every call that uses it.
	 */
	public final static Class<?>[] PARAMCLASSES_1_STRING = { String.class };
	public final static Class<?>[] PARAMCLASSES_2_STRINGS = { String.class,
			String.class };
	public final static Class<?>[] PARAMCLASSES_3_STRINGS = { String.class,
			String.class, String.class };

	/**
	 * Implemented in native code; calling one before the library that defines it is loaded throws
	 * UnsatisfiedLinkError.
	 */
	public static native Object dispatchEvent2C4KTAds(int msg,
			boolean wParam,int lParam);
	public static native Object dispatchEvent2C4KTAccountmanager(int msg,
			boolean wParam, Object lParam, KTError error);

	public static native Object dispatchEvent2C4KTLeaderboard(int msg,
			boolean wParam, Object lParam, long score, String leaderboard_id, KTError error);
	
	public static native Object dispatchEvent2C4ElmeTia(int msg,
			boolean wParam, Object lParam, Object objContext);

	/**
	 * The class and method names are captured in the PendingCall and sent only if DexBridge runs
	 * it with loadSuccess true, so a failed load registers nothing.
	 */
	public static void setOnDispatchRewardsListener(final String className,
			final String methodName) {
		DexBridge.dispatch(new DexBridge.PendingCall() {

			@Override
			public Object execute(final boolean loadSuccess) {
				if (loadSuccess) {
					ElmeTia.executeMethod(CLASS,
							"setOnDispatchRewardsListener",
							PARAMCLASSES_2_STRINGS, new Object[] { className,
									methodName });
				}
				// Null is returned on success and on failure alike, so the result cannot tell a
				// caller whether registration happened.
				return null;
			}
		});
	}

	/**
	 * Same deferred pattern as setOnDispatchRewardsListener, forwarding to setOnAppearListener.
	 */
	public static void setOnAppearListener(final String className,
			final String methodName) {
		DexBridge.dispatch(new DexBridge.PendingCall() {

			@Override
			public Object execute(final boolean loadSuccess) {
				if (loadSuccess) {
					ElmeTia.executeMethod(CLASS, "setOnAppearListener",
							PARAMCLASSES_2_STRINGS, new Object[] { className,
									methodName });
				}
				return null;
			}
		});
	}

	/**
	 * Same deferred pattern, forwarding to setOnDisappearListener.
	 */
	public static void setOnDisappearListener(final String className,
			final String methodName) {
		DexBridge.dispatch(new DexBridge.PendingCall() {

			@Override
			public Object execute(final boolean loadSuccess) {
				if (loadSuccess) {
					ElmeTia.executeMethod(CLASS, "setOnDisappearListener",
							PARAMCLASSES_2_STRINGS, new Object[] { className,
									methodName });
				}
				return null;
			}
		});
	}

	/**
	 * Same deferred pattern, forwarding to setOnActivityStatusChangedListener.
	 */
	public static void setOnActivityStatusChangedListener(
			final String className, final String methodName) {
		DexBridge.dispatch(new DexBridge.PendingCall() {

			@Override
			public Object execute(final boolean loadSuccess) {
				if (loadSuccess) {
					ElmeTia.executeMethod(CLASS,
							"setOnActivityStatusChangedListener",
							PARAMCLASSES_2_STRINGS, new Object[] { className,
									methodName });
				}
				return null;
			}
		});
	}

	/**
	 * Same deferred pattern, forwarding to setOnAvailabilityChangedListener.
	 */
	public static void setOnAvailabilityChangedListener(final String className,
			final String methodName) {
		DexBridge.dispatch(new DexBridge.PendingCall() {

			@Override
			public Object execute(final boolean loadSuccess) {
				if (loadSuccess) {
					ElmeTia.executeMethod(CLASS,
							"setOnAvailabilityChangedListener",
							PARAMCLASSES_2_STRINGS, new Object[] { className,
									methodName });
				}
				return null;
			}
		});
	}

	/**
	 * Same deferred pattern, forwarding to setOnDeepLinkListener.
	 */
	public static void setOnDeepLinkListener(final String className,
			final String methodName) {
		DexBridge.dispatch(new DexBridge.PendingCall() {

			@Override
			public Object execute(final boolean loadSuccess) {
				if (loadSuccess) {
					ElmeTia.executeMethod(CLASS, "setOnDeepLinkListener",
							PARAMCLASSES_2_STRINGS, new Object[] { className,
									methodName });
				}
				return null;
			}
		});
	}

	/**
	 * Same deferred pattern, forwarding to setOnSoundStartListener.
	 */
	public static void setOnSoundStartListener(final String className,
			final String methodName) {
		DexBridge.dispatch(new DexBridge.PendingCall() {

			@Override
			public Object execute(final boolean loadSuccess) {
				if (loadSuccess) {
					ElmeTia.executeMethod(CLASS, "setOnSoundStartListener",
							PARAMCLASSES_2_STRINGS, new Object[] { className,
									methodName });
				}
				return null;
			}
		});
	}

	/**
	 * Same deferred pattern, forwarding to setOnSoundStopListener.
	 */
	public static void setOnSoundStopListener(final String className,
			final String methodName) {
		DexBridge.dispatch(new DexBridge.PendingCall() {

			@Override
			public Object execute(final boolean loadSuccess) {
				if (loadSuccess) {
					ElmeTia.executeMethod(CLASS, "setOnSoundStopListener",
							PARAMCLASSES_2_STRINGS, new Object[] { className,
									methodName });
				}
				return null;
			}
		});
	}

	/**
	 * Runs immediately rather than through DexBridge, passing null as the type array together with
	 * an empty argument array.
	 */
	public static void showKryptaniumView() {
		ElmeTia.executeMethod(CLASS, "showKryptaniumView", null, new Object[] {});
	}

	/**
	 * Arguments go in the order classname, methodName, identifier, matching the three entries of
	 * PARAMCLASSES_3_STRINGS.
	 */
	public static void showInterstitialNotification(final String classname,final String methodName,final String identifier) {
		ElmeTia.executeMethod(CLASS, "showInterstitialNotification", PARAMCLASSES_3_STRINGS,
				new Object[] { classname, methodName, identifier });
	}
	
	/**
	 * Calls ElmeTia directly rather than by method name, so the compiler checks this signature.
	 */
	public static void requestInterstitialNotification(final String identifier) {
		ElmeTia.requestInterstitialNotification(identifier);
	}

	public static boolean hasInterstitialNotification(final String identifier) {
		return ElmeTia.hasInterstitialNotification(identifier);
	}

	public static void dismiss() {
		ElmeTia.dismiss();
	}

	public static boolean isEnabled() {
		return ElmeTia.isEnabled();
	}

	public static boolean isShowing() {
		return ElmeTia.isShowing();
	}

	/**
	 * The two shareImageToKT overloads differ only by the title argument, and each maps to the
	 * ElmeTia overload with the same parameters.
	 */
	public static void shareImageToKT(String imagePath, String description) {
		ElmeTia.shareImageToKT(imagePath, description);
	}

	public static void shareImageToKT(String imagePath, String title,
			String description) {
		ElmeTia.shareImageToKT(imagePath, title, description);
	}

	public static void shareVideoToKT(String videoPath, String description) {
		ElmeTia.shareVideoToKT(videoPath, description);
	}

	public static void shareVideoToKT(String videoPath, String title,
			String description) {
		ElmeTia.shareVideoToKT(videoPath, title, description);
	}

	/**
	 * Returns ElmeTia's result unchanged; neither language string is checked here.
	 */
	public static boolean setLanguage(String userPreference, String fallback) {
		return ElmeTia.setLanguage(userPreference, fallback);
	}
	
	public static void openDeepLink(String adress) {
		ElmeTia.openDeepLink(adress);
	}
	
	public static void setNotificationEnabled(boolean enabled) {
		ElmeTia.setNotificationEnabled(enabled);
	}
	
	/**
	 * Same deferred pattern, forwarding to setLoginStatusChangedListener.
	 */
	public static void setLoginStatusChangedListener(final String className,
			final String methodName) {
		DexBridge.dispatch(new DexBridge.PendingCall() {

			@Override
			public Object execute(final boolean loadSuccess) {
				if (loadSuccess) {
					ElmeTia.executeMethod(CLASS,
							"setLoginStatusChangedListener",
							PARAMCLASSES_2_STRINGS, new Object[] { className,
									methodName });
				}
				return null;
			}
		});
	}

	/**
	 * closeable is declared as boolean.class but is boxed inside the Object array; the type and
	 * argument arrays must keep the same three positions.
	 */
	public static void showLoginView(boolean closeable, final String classname,
			final String methodName) {
		ElmeTia.executeMethod(CLASS, "showLoginView",
				new Class<?>[] { boolean.class, String.class, String.class },
				new Object[] { closeable, classname, methodName });
	}

	/**
	 * userid comes first, ahead of the callback class and method names.
	 */
	public static void userProfile(final String userid,final String classname,
			final String methodName) {
		ElmeTia.executeMethod(CLASS, "userProfile",
				PARAMCLASSES_3_STRINGS, new Object[] {userid,classname,methodName });
	}

	
	/**
	 * Five types match five arguments in order, with gender declared as int.class and boxed into
	 * the array.
	 */
	public static void updateProfile(String iconpath,String nickname,int gender,final String classname,
			final String methodName) {
		ElmeTia.executeMethod(CLASS, "updateProfile",
				new Class<?>[] { String.class, String.class ,int.class,String.class,String.class},
				new Object[] { iconpath,nickname,gender,  classname, methodName });
	}
	
	/**
	 * Goes straight to KTAccountManager with no deferral, as do the login-state methods below.
	 */
	public static void setUserProfileLocks(int profileLocks) {
		KTAccountManager.setUserProfileLocks(profileLocks);
	}

	public static void loginWithGameUser(String gameUserId,
			final String classname, final String methodName) {
		ElmeTia.executeMethod(CLASS, "loginWithGameUser",
				PARAMCLASSES_3_STRINGS, new Object[] { gameUserId, classname,
						methodName });
	}

	public static boolean isLoggedIn() {
		return KTAccountManager.isLoggedIn();
	}

	public static void logout() {
		KTAccountManager.logout();
	}
	public static void useExternalLogin(){
		KTAccountManager.useExternalLogin();
	}

	public static KTUser currentAccount() {
		return KTAccountManager.currentAccount();
	}

	/**
	 * The value reaches KTAnalytics as a plain Object with no conversion here.
	 */
	@SuppressWarnings("rawtypes")
	public static void setUserProperty(String key, Object Value) {
		KTAnalytics.setUserProperty(key, Value);
	}
	/**
	 * parameters is a raw Map, so keys and values of any type are passed to KTAnalytics.logEvent
	 * unchecked.
	 */
	@SuppressWarnings("rawtypes")
	public static void logEvent(String eventName, Map parameters) {
		KTAnalytics.logEvent(eventName, parameters);
	}

	/**
	 * score is declared as long.class and boxed; for example reportScore(1200L, id, tag, cls, m)
	 * sends those five values in that order.
	 */
	public static void reportScore(long score, String leaderboards_id,
			String score_tag, final String classname, final String methodName) {
		ElmeTia.executeMethod(CLASS, "reportScore",
				new Class<?>[] { long.class, String.class , String.class, String.class, String.class},
				new Object[] { score, leaderboards_id,score_tag,classname,methodName });
	}

	/**
	 * Same deferred pattern, forwarding to setInterstitialAdWillShowListener.
	 */
	public static void setInterstitialAdWillShowListener(
			final String className, final String methodName) {
		DexBridge.dispatch(new DexBridge.PendingCall() {

			@Override
			public Object execute(final boolean loadSuccess) {
				if (loadSuccess) {
					ElmeTia.executeMethod(CLASS,
							"setInterstitialAdWillShowListener",
							PARAMCLASSES_2_STRINGS, new Object[] { className,
									methodName });
				}
				return null;
			}
		});
	}

	/**
	 * Same deferred pattern, forwarding to setInterstitialAdStatusChangedListener.
	 */
	public static void setInterstitialAdStatusChangedListener(
			final String className, final String methodName) {
		DexBridge.dispatch(new DexBridge.PendingCall() {

			@Override
			public Object execute(final boolean loadSuccess) {
				if (loadSuccess) {
					ElmeTia.executeMethod(CLASS,
							"setInterstitialAdStatusChangedListener",
							PARAMCLASSES_2_STRINGS, new Object[] { className,
									methodName });
				}
				return null;
			}
		});
	}
	
	/**
	 * Same deferred pattern, forwarding to setInterstitialAdClosedListener.
	 */
	public static void setInterstitialAdClosedListener(
			final String className, final String methodName) {
		DexBridge.dispatch(new DexBridge.PendingCall() {

			@Override
			public Object execute(final boolean loadSuccess) {
				if (loadSuccess) {
					ElmeTia.executeMethod(CLASS,
							"setInterstitialAdClosedListener",
							PARAMCLASSES_2_STRINGS, new Object[] { className,
									methodName });
				}
				return null;
			}
		});
	}
	
	/**
	 * The ad calls go straight to KTAds and run at once, without waiting on DexBridge.
	 */
	public static void requestInterstitialAd(){
		KTAds.requestInterstitialAd();
	}

	public static boolean isInterstitialAdReady() {
		return KTAds.isInterstitialAdReady();
	}

	public static void showInterstitialAd() {
		KTAds.showInterstitialAd();
	}
}
