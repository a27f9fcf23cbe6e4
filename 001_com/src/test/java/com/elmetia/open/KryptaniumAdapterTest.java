/*
 * Checks the static KryptaniumAdapter API, which names its listeners by a class name and a static
 * method name rather than a callback code. Target's static methods record each answer as text in
 * heard, and the final assertion checks their exact order after the main looper idles. Setup also
 * starts the SDK through ElmeTia, dismisses the view, logs out and then clears heard.
 */
package com.elmetia.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elmetia.dexloader.DexBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KryptaniumAdapterTest {

    /**
     * Static because the bridge reaches only Target's static methods. It is cleared after setup,
     * so only the calls under test are compared.
     */
    static final List<String> heard = new ArrayList<>();

    /** What the engine names as className and methodName: the bridge hands each answer to it. */
    public static class Target {
        public static void status(int what, Object obj) {
            heard.add("status " + what);
        }

        public static void login(int what, Object obj) {
            // Rebuilds the account from the answer object and keeps only its game user id.
            heard.add("login " + KTUser.createFromObject(obj).getGameUserId());
        }

        public static void score(int what, Object obj) {
            // The score answer is an Object array; reporting 40 on weekly with pts prints [weekly,
            // 40, pts].
            heard.add("score " + Arrays.toString((Object[]) obj));
        }

        public static void event(int what, Object obj) {
            heard.add("event " + what + " " + obj);
        }
    }

    @Test
    public void listenerSettersWaitForTheBridgeAndTheOtherCallsForwardToIt() {
        // Target's binary name, which includes the $ of the nested class, is the className every
        // setter gets.
        String target = Target.class.getName();
        DexBridge.setMode(0);
        // These listeners are set before startWithAppKey, and the final list shows they still
        // answer after it.
        KryptaniumAdapter.setLoginStatusChangedListener(target, "status");
        KryptaniumAdapter.setOnAppearListener(target, "event");
        KryptaniumAdapter.setInterstitialAdClosedListener(target, "event");
        ElmeTia.startWithAppKey(RuntimeEnvironment.getApplication(), "key", "secret");
        // Dismissing and logging out put the SDK in a known state; idling lets their answers
        // arrive before heard is cleared.
        KryptaniumAdapter.dismiss();
        KryptaniumAdapter.logout();
        shadowOf(Looper.getMainLooper()).idle();
        heard.clear();

        KryptaniumAdapter.showKryptaniumView();
        assertTrue(KryptaniumAdapter.isShowing());
        KryptaniumAdapter.loginWithGameUser("adapter", target, "login");
        KryptaniumAdapter.reportScore(40, "weekly", "pts", target, "score");
        assertTrue(KryptaniumAdapter.isLoggedIn());
        assertEquals("adapter", KryptaniumAdapter.currentAccount().getGameUserId());
        // A requested interstitial is ready until it is shown once.
        KryptaniumAdapter.requestInterstitialAd();
        assertTrue(KryptaniumAdapter.isInterstitialAdReady());
        KryptaniumAdapter.showInterstitialAd();
        assertFalse(KryptaniumAdapter.isInterstitialAdReady());
        KryptaniumAdapter.logout();
        shadowOf(Looper.getMainLooper()).idle();
        // Each entry records the method name that received it. Login, status and score answers go
        // to their own methods, and the appear and interstitial answers both go to event.
        assertEquals("[event 1 null, login adapter, status 1, score [weekly, 40, pts], event 1 0, status 0]", heard.toString());
    }
}
