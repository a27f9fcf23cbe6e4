// Stand-in for the social SDK's interstitial ads (part of the bridge dex, see ElmeTia here); the
// ad service is not rebuilt: a requested ad is ready at once, and shows and closes when shown.
package com.elmetia.bridge;

import android.os.Handler;

public class KTAds {

    private static boolean ready;
    private static Handler willShow, statusChanged, closed;

    public static void setInterstitialAdWillShowListener(Object handler) {
        willShow = (Handler) handler;
    }

    public static void setInterstitialAdStatusChangedListener(Object handler) {
        statusChanged = (Handler) handler;
    }

    public static void setInterstitialAdClosedListener(Object handler) {
        closed = (Handler) handler;
    }

    public static void requestInterstitialAd() {
        if (ElmeTia.isEnabled() && !ready) {
            ready = true;
            ElmeTia.answer(statusChanged, 1, true);
        }
    }

    public static boolean isInterstitialAdReady() {
        return ready;
    }

    /** Closes with status 0, no video event: an interstitial is no video. */
    public static void showInterstitialAd() {
        if (ready) {
            ready = false;
            ElmeTia.answer(willShow, 1, null);
            ElmeTia.answer(statusChanged, 1, false);
            ElmeTia.answer(closed, 1, 0);
        }
    }
}
