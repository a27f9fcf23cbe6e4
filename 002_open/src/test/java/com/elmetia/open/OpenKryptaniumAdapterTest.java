/*
 * Checks this part's KryptaniumAdapter: a listener registered before ElmeTia is started is kept
 * and used once the bridge exists, and the other calls go on to the bridge. Answers reach Target's
 * static methods, which are named by class name and method name, and each one is written to
 * `heard`; the test then compares the whole order of events.
 */
package com.elmetia.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elmetia.dexloader.DexBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** This part's own KryptaniumAdapter, which shadows 001_com's here. */
@RunWith(RobolectricTestRunner.class)
public class OpenKryptaniumAdapterTest {

    /**
     * Static, because the answers are delivered to static methods found by name. It is never
     * cleared, which is fine with one test.
     */
    static final List<String> heard = new ArrayList<>();

    /** What the engine names as className and methodName: the bridge hands each answer to it. */
    public static class Target {
        public static void status(int what, Object obj) {
            heard.add("status " + what);
        }

        public static void user(int what, Object obj) {
            // The answer object is turned into a KTUser before its fields are read.
            KTUser user = KTUser.createFromObject(obj);
            heard.add("user " + user.getGameUserId() + " " + user.getNickname() + " " + user.getHeaderUrl());
        }
    }

    @Test
    public void listenerSettersWaitForTheBridgeAndTheOtherCallsForwardToIt() {
        String target = Target.class.getName();
        DexBridge.setMode(0);
        // Registered before startWithAppKey on purpose: the listener has to outlive the wait for
        // the bridge.
        KryptaniumAdapter.setLoginStatusChangedListener(target, "status");
        ElmeTia.startWithAppKey(RuntimeEnvironment.getApplication(), "key", "secret");
        assertTrue(KryptaniumAdapter.isEnabled());

        KryptaniumAdapter.loginWithGameUser("open", target, "user");
        // Idling delivers what the login posted on the main looper: the user answer, then login
        // status 1.
        shadowOf(Looper.getMainLooper()).idle();
        KryptaniumAdapter.updateProfile("Neo", "/tmp/neo.png", 1, target, "user");
        assertEquals("Neo", KryptaniumAdapter.currentAccount().getNickname());
        KryptaniumAdapter.logout();
        shadowOf(Looper.getMainLooper()).idle();
        // The order shows the login user first, its status change, the profile answer, and then
        // status 0 from logout.
        assertEquals("[user open null null, status 1, user open Neo file:///tmp/neo.png, status 0]", heard.toString());
    }
}
