/*
 * Exposes a flat set of static calls that need no instance, and turns each into a call on ElmeTia,
 * KTAccountManager, KTAnalytics or KTAds. Calls whose work lives in the class named by CLASS go
 * through ElmeTia.executeMethod. That call takes a method name, an array of parameter types and
 * the argument values, so the target is found by string at run time rather than linked at compile
 * time. Listener registrations are wrapped in DexBridge.dispatch and forward only when the
 * PendingCall is told the bridge is available, while the remaining calls forward straight away.
 * Four native dispatchEvent2C4 methods each take an integer event type, and the integer constants
 * give names to event type values.
 */
package com.elmetia.open;

import com.elmetia.dexloader.DexBridge;

import java.util.Map;

/**
 * Static entry points that forward either to ElmeTia, KTAccountManager, KTAnalytics and KTAds, or
 * by name through ElmeTia.executeMethod to the class named in CLASS.
 */
public class KryptaniumAdapter {

    public final static String TAG                                  = "KryptaniumAdapter";

    /**
     * Event type codes: the first group counts up from 0 and the account group counts up from 100,
     * so the two groups stay apart as long as the first group stays below 100.
     */
    public final static int DidAppear                               = 0;
    public final static int DidDisappear                            = 1;
    public final static int DidDispatchReward                       = 2;
    public final static int ShouldShowTip                           = 3;
    public final static int AvailabilityChanged                     = 4;
    public final static int DeepLink                                = 5;
    public final static int InterstitialNotification                = 6;
    public final static int SoundStart                              = 7;
    public final static int SoundStop                               = 8;
    public final static int LoginStatusChanged                      = 100;
    public final static int UserProfile                             = 101;
    public final static int LoginViewLogin                          = 102;
    public final static int LoginWithGame                           = 103;
    public final static int SetNickName                             = 104;
    public final static int UpdateProfile                           = 105;

    /**
     * Public and non-final, so any caller can change it; it starts as false.
     */
    public static boolean sIsPlatformUnity                          = false;

    /**
     * Fully qualified name handed to ElmeTia.executeMethod as the target class for every by-name
     * call below. It differs from this class's name only in package, so changing it redirects all
     * of those calls at once.
     */
    public static final String CLASS                                = "com.elmetia.bridge.KryptaniumAdapter";

    /**
     * Shared parameter-type arrays for targets taking one, two or three String arguments. The
     * order of entries must match the order of the values passed after them.
     */
    public final static Class[] PARAMCLASSES_1_STRING               = new Class[]{String.class};
    public final static Class[] PARAMCLASSES_2_STRINGS              = new Class[]{String.class, String.class};
    public final static Class[] PARAMCLASSES_3_STRINGS              = new Class[]{String.class, String.class, String.class};

    /**
     * Declared native, so their bodies come from a native library that must be registered before
     * the first call, otherwise the JVM throws UnsatisfiedLinkError.
     */
    public static native Object dispatchEvent2C4KTLeaderboard(int aEventType, boolean aDefferred, Object aTag, long aScore, String aLeaderboardId, KTError error);
    public static native Object dispatchEvent2C4KTAccountmanager(int aEventType, boolean aDefferred, Object aTag, KTError aError);
    public static native Object dispatchEvent2C4ElmeTia(int aEventType, boolean aDefferred, Object aSender, Object aData);
    public static native Object dispatchEvent2C4KTAds(int aEventType, boolean aDefferred, int code);

    /**
     * Registers the callback pair on the target class only once the bridge reports it is
     * available. The registration is packed into a PendingCall and handed to DexBridge instead of
     * being made here.
     */
    public static void setOnDispatchRewardsListener(final String callBackObj, final String callBackMethod) {
        DexBridge.dispatch(new DexBridge.PendingCall() {
            @Override
            public Object execute(boolean isAvailable) {
                // When execute receives false, this call forwards nothing; null is returned either
                // way.
                if (isAvailable) {
                    // The method name string must match the target method exactly, since it is
                    // looked up by name; both callback strings travel unchanged.
                    ElmeTia.executeMethod(CLASS, "setOnDispatchRewardsListener", PARAMCLASSES_2_STRINGS, callBackObj, callBackMethod);
                }
                return null;
            }
        });

    }

    /**
     * Same availability-gated pattern as setOnDispatchRewardsListener, differing only in the
     * method name passed through; the setters down to setOnSoundStopListener follow it too.
     */
    public static void setOnAppearListener(final String callBackObj, final String callBackMethod) {
        DexBridge.dispatch(new DexBridge.PendingCall() {
            @Override
            public Object execute(boolean isAvailable) {
                if (isAvailable) {
                    ElmeTia.executeMethod(CLASS, "setOnAppearListener", PARAMCLASSES_2_STRINGS, callBackObj, callBackMethod);
                }
                return null;
            }
        });
    }

    public static void setOnDisappearListener(final String callBackObj, final String callBackMethod) {
        DexBridge.dispatch(new DexBridge.PendingCall() {
            @Override
            public Object execute(boolean isAvailable) {
                if (isAvailable) {
                    ElmeTia.executeMethod(CLASS, "setOnDisappearListener", PARAMCLASSES_2_STRINGS, callBackObj, callBackMethod);
                }
                return null;
            }
        });
    }

    public static void setOnActivityStatusChangedListener(final String callBackObj, final String callBackMethod) {
        DexBridge.dispatch(new DexBridge.PendingCall() {
            @Override
            public Object execute(boolean isAvailable) {
                if (isAvailable) {
                    ElmeTia.executeMethod(CLASS, "setOnActivityStatusChangedListener", PARAMCLASSES_2_STRINGS, callBackObj, callBackMethod);
                }
                return null;
            }
        });

    }

    public static void setOnAvailabilityChangedListener(final String callBackObj, final String callBackMethod) {
        DexBridge.dispatch(new DexBridge.PendingCall() {
            @Override
            public Object execute(boolean isAvailable) {
                if (isAvailable) {
                    ElmeTia.executeMethod(CLASS, "setOnAvailabilityChangedListener", PARAMCLASSES_2_STRINGS, callBackObj, callBackMethod);
                }
                return null;
            }
        });
    }

    public static void setOnDeepLinkListener(final String callBackObj, final String callBackMethod) {
        DexBridge.dispatch(new DexBridge.PendingCall() {
            @Override
            public Object execute(boolean isAvailable) {
                if (isAvailable) {
                    ElmeTia.executeMethod(CLASS, "setOnDeepLinkListener", PARAMCLASSES_2_STRINGS, callBackObj, callBackMethod);
                }
                return null;
            }
        });
    }

    /**
     * The sound start and stop listeners use the same gated registration, each naming its own
     * target method.
     */
    public static void setOnSoundStartListener(final String callBackObj, final String callBackMethod) {
        DexBridge.dispatch(new DexBridge.PendingCall() {
            @Override
            public Object execute(boolean isAvailable) {
                if (isAvailable) {
                    ElmeTia.executeMethod(CLASS, "setOnSoundStartListener", PARAMCLASSES_2_STRINGS, callBackObj, callBackMethod);
                }
                return null;
            }
        });
    }

    public static void setOnSoundStopListener(final String callBackObj, final String callBackMethod) {
        DexBridge.dispatch(new DexBridge.PendingCall() {
            @Override
            public Object execute(boolean isAvailable) {
                if (isAvailable) {
                    ElmeTia.executeMethod(CLASS, "setOnSoundStopListener", PARAMCLASSES_2_STRINGS, callBackObj, callBackMethod);
                }
                return null;
            }
        });
    }


    /**
     * Passes null in place of a parameter-type array and no values, for a target method with no
     * parameters.
     */
    public static void showKryptaniumView() {
        ElmeTia.executeMethod(CLASS, "showKryptaniumView", null);
    }

    /**
     * Unlike the listener setters, this call is not wrapped in DexBridge.dispatch, so it goes to
     * executeMethod immediately whatever the bridge's availability. The identifier is the third
     * String, after the callback pair.
     */
    public static void showInterstitialNotification(String callBackObj, String callBackMethod, String identifier) {
        ElmeTia.executeMethod(CLASS, "showInterstitialNotification", PARAMCLASSES_3_STRINGS, callBackObj, callBackMethod, identifier);
    }

    /**
     * From here the calls are direct static forwards to ElmeTia with no name lookup, keeping each
     * argument and return value as is.
     */
    public static void requestInterstitialNotification(String tag) {
        ElmeTia.requestInterstitialNotification(tag);
    }

    public static boolean hasInterstitialNotification(String tag) {
        return ElmeTia.hasInterstitialNotification(tag);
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
     * There are two overloads each for images and videos. The two-argument forms pass no title and
     * call ElmeTia's own two-argument overload.
     */
    public static void shareImageToKT(String image, String description) {
        ElmeTia.shareImageToKT(image, description);
    }

    public static void shareImageToKT(String image, String title, String description) {
        ElmeTia.shareImageToKT(image, title, description);
    }

    public static void shareVideoToKT(String video, String description) {
        ElmeTia.shareVideoToKT(video, description);
    }

    public static void shareVideoToKT(String video, String title, String description) {
        ElmeTia.shareVideoToKT(video, title, description);
    }

    /**
     * Returns whatever ElmeTia.setLanguage reports, with the preferred language given before the
     * alternate.
     */
    public static boolean setLanguage(String preferredLanguage, String alternateLanguage) {
        return ElmeTia.setLanguage(preferredLanguage, alternateLanguage);
    }

    public static void openDeepLink(String deeplinkId) {
        ElmeTia.openDeepLink(deeplinkId);
    }

    public static void setNotificationEnabled(boolean enabled) {
        ElmeTia.setNotificationEnabled(enabled);
    }

    /**
     * Gated like the other listener setters, so a login status listener is registered on the
     * target class only once execute is called with true.
     */
    public static void setLoginStatusChangedListener(final String callBackObj, final String callBackMethod) {
        DexBridge.dispatch(new DexBridge.PendingCall() {
            @Override
            public Object execute(boolean isAvailable) {
                if (isAvailable) {
                    ElmeTia.executeMethod(CLASS, "setLoginStatusChangedListener", PARAMCLASSES_2_STRINGS, callBackObj, callBackMethod);
                }
                return null;
            }
        });
    }

    /**
     * The type array lists primitive boolean first, matching the position of canClose. The target
     * is therefore looked up with a boolean first parameter rather than its wrapper.
     */
    public static void showLoginView(boolean canClose, String callBackObj, String callBackMethod) {
        ElmeTia.executeMethod(CLASS, "showLoginView", new Class[]{boolean.class, String.class, String.class}, canClose, callBackObj, callBackMethod);
    }

    public static void userProfile(String userId, String callBackObj, String callBackMethod) {
        ElmeTia.executeMethod(CLASS, "userProfile", PARAMCLASSES_3_STRINGS, userId, callBackObj, callBackMethod);
    }

    /**
     * The five types, in the order String, String, int, String, String, line up with nickName,
     * filePath, gender and the callback pair. Reordering either list without the other would make
     * the lookup aim at a different signature.
     */
    public static void updateProfile(String nickName, String filePath, int gender, String callBackObj, String callBackMethod) {
        ElmeTia.executeMethod(CLASS, "updateProfile", new Class[]{String.class, String.class, int.class, String.class, String.class}, nickName, filePath, gender, callBackObj, callBackMethod);
    }

    /**
     * Account calls go directly to KTAccountManager, so this method, isLoggedIn, logout and
     * currentAccount report or change that manager's state with no bridge check.
     */
    public static void setUserProfileLocks(int lockBit) {
        KTAccountManager.setUserProfileLocks(lockBit);
    }

    public static void loginWithGameUser(String user, String callBackObj, String callBackMethod) {
        ElmeTia.executeMethod(CLASS, "loginWithGameUser", PARAMCLASSES_3_STRINGS, user, callBackObj, callBackMethod);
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
    
    public static KTUser currentAccount(){
    	return KTAccountManager.currentAccount();
    }

    /**
     * Analytics calls pass their arguments unchanged to KTAnalytics. The Map in logEvent is a raw
     * type, so its entries are not type-checked here.
     */
    public static void setUserProperty(String fieldName, Object value) {
        KTAnalytics.setUserProperty(fieldName, value);
    }

    public static void logEvent(String eventname, Map map) {
        KTAnalytics.logEvent(eventname, map);
    }

    /**
     * long.class matches the primitive score, and board and scoreTag come before the callback pair
     * in both the type array and the value list.
     */
    public static void reportScore(long score, String board, String scoreTag, String callBackObj, String callBackMethod) {
        ElmeTia.executeMethod(CLASS, "reportScore", new Class[]{long.class, String.class, String.class, String.class, String.class}, score, board, scoreTag, callBackObj, callBackMethod);

    }
    /**
     * The three interstitial ad listeners use the same gated pattern, while requesting, checking
     * and showing the ad below go straight to KTAds.
     */
    public static void setInterstitialAdWillShowListener(final String callBackObj, final String callBackMethod) {
        DexBridge.dispatch(new DexBridge.PendingCall() {
            @Override
            public Object execute(boolean isAvailable) {
                if (isAvailable) {
                    ElmeTia.executeMethod(CLASS, "setInterstitialAdWillShowListener", PARAMCLASSES_2_STRINGS, callBackObj, callBackMethod);
                }
                return null;
            }
        });
    }

    public static void setInterstitialAdStatusChangedListener(final String callBackObj, final String callBackMethod) {
        DexBridge.dispatch(new DexBridge.PendingCall() {
            @Override
            public Object execute(boolean isAvailable) {
                if (isAvailable) {
                    ElmeTia.executeMethod(CLASS, "setInterstitialAdStatusChangedListener", PARAMCLASSES_2_STRINGS, callBackObj, callBackMethod);
                }
                return null;
            }
        });
    }

    public static void setInterstitialAdClosedListener(final String callBackObj, final String callBackMethod) {
        DexBridge.dispatch(new DexBridge.PendingCall() {
            @Override
            public Object execute(boolean isAvailable) {
                if (isAvailable) {
                    ElmeTia.executeMethod(CLASS, "setInterstitialAdClosedListener", PARAMCLASSES_2_STRINGS, callBackObj, callBackMethod);
                }
                return null;
            }
        });
    }

    public static void requestInterstitialAd() {
        KTAds.requestInterstitialAd();
    }

    /**
     * The result comes straight from KTAds; nothing here ties it to requestInterstitialAd or
     * showInterstitialAd.
     */
    public static boolean isInterstitialAdReady() {
        return KTAds.isInterstitialAdReady();
    }

    public static void showInterstitialAd() {
        KTAds.showInterstitialAd();
    }


}
