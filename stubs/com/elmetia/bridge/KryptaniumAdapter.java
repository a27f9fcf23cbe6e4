// Stand-in for the social SDK's game-engine adapter (part of the bridge dex, see ElmeTia here):
// forwards to the bridge classes beside it, and hands each answer to the static method
// className.methodName(int what, Object obj) that the caller names, as an engine's messaging would.
package com.elmetia.bridge;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class KryptaniumAdapter {

    private static Handler target(String className, String methodName) {
        return new Handler(Looper.getMainLooper(), msg -> {
            try {
                Class.forName(className).getMethod(methodName, int.class, Object.class).invoke(null, msg.what, msg.obj);
            } catch (ReflectiveOperationException e) {
                Log.w("KryptaniumAdapter", "no " + className + "." + methodName, e);
            }
            return true;
        });
    }

    public static void setOnDispatchRewardsListener(String className, String methodName) {
        ElmeTia.setOnDispatchRewardsListener(target(className, methodName));
    }

    public static void setOnAppearListener(String className, String methodName) {
        ElmeTia.setOnAppearListener(target(className, methodName));
    }

    public static void setOnDisappearListener(String className, String methodName) {
        ElmeTia.setOnDisappearListener(target(className, methodName));
    }

    public static void setOnActivityStatusChangedListener(String className, String methodName) {
        ElmeTia.setOnActivityStatusChangedListener(target(className, methodName));
    }

    public static void setOnAvailabilityChangedListener(String className, String methodName) {
        ElmeTia.setOnAvailabilityChangedListener(target(className, methodName));
    }

    public static void setOnDeepLinkListener(String className, String methodName) {
        ElmeTia.setOnDeepLinkListener(target(className, methodName));
    }

    public static void setOnSoundStartListener(String className, String methodName) {
        ElmeTia.setOnSoundStartListener(target(className, methodName));
    }

    public static void setOnSoundStopListener(String className, String methodName) {
        ElmeTia.setOnSoundStopListener(target(className, methodName));
    }

    public static void showKryptaniumView() {
        ElmeTia.show();
    }

    public static void showInterstitialNotification(String className, String methodName, String identifier) {
        ElmeTia.showInterstitialNotification(identifier, target(className, methodName));
    }

    public static void setLoginStatusChangedListener(String className, String methodName) {
        KTAccountManager.setLoginStatusChangedListener(target(className, methodName));
    }

    public static void showLoginView(boolean canClose, String className, String methodName) {
        KTAccountManager.showLoginView(canClose, target(className, methodName));
    }

    public static void userProfile(String userId, String className, String methodName) {
        KTAccountManager.userProfile(userId, target(className, methodName));
    }

    public static void updateProfile(String nickname, String avatarPath, int gender, String className, String methodName) {
        KTAccountManager.updateProfile(nickname, avatarPath, gender, target(className, methodName));
    }

    public static void loginWithGameUser(String gameUserId, String className, String methodName) {
        KTAccountManager.loginWithGameUser(gameUserId, target(className, methodName));
    }

    public static void reportScore(long score, String leaderboardId, String scoreTag, String className, String methodName) {
        KTLeaderboard.reportScore(score, leaderboardId, scoreTag, target(className, methodName));
    }

    public static void setInterstitialAdWillShowListener(String className, String methodName) {
        KTAds.setInterstitialAdWillShowListener(target(className, methodName));
    }

    public static void setInterstitialAdStatusChangedListener(String className, String methodName) {
        KTAds.setInterstitialAdStatusChangedListener(target(className, methodName));
    }

    public static void setInterstitialAdClosedListener(String className, String methodName) {
        KTAds.setInterstitialAdClosedListener(target(className, methodName));
    }
}
