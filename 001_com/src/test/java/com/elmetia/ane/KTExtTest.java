/*
 * Checks the KTExt functions the AIR side calls, using the AirHost harness and the SDK state that
 * persists across tests. Listener functions take a callback code, and answers arrive as events
 * made of that code, a space and a JSON level with a what number, optional params and requestInfo.
 * The @Before method resets showing, login, profile locks and notifications, then clears events.
 * Each helper that reads events idles the main looper first, so answers posted there are counted.
 */
package com.elmetia.ane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elmetia.dexloader.DexBridge;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import air.AirHost;

/** The SDK keeps its state for the whole run, as in the app, so each test begins from what it sets. */
@RunWith(RobolectricTestRunner.class)
public class KTExtTest {

    private final AirHost host = new AirHost(new KTExt(), null);

    /**
     * Each reset call undoes state a test can leave behind. The events those calls raise are
     * cleared only after idling, so every test starts with an empty list.
     */
    @Before
    public void startLoggedOutAndDismissed() throws Exception {
        host.call("startWithAppKey", "key", "secret");
        host.call("dismiss");
        host.call("logout");
        host.call("setUserProfileLocks", 0);
        host.call("setNotificationEnabled", true);
        idle();
        host.events.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the call's FREObject result as a boolean; a function that returns null makes this
     * throw.
     */
    private boolean bool(String function, Object... args) throws Exception {
        return host.call(function, args).getAsBool();
    }

    /** The levels of the events sent to that callback code. */
    private List<String> events(String code) {
        // Idles before filtering so posted answers are included. Matches keep their order and lose
        // the "code " prefix; for example, "link {...}" becomes "{...}".
        idle();
        List<String> levels = new ArrayList<>();
        for (String event : host.events) {
            if (event.startsWith(code + " ")) {
                levels.add(event.substring(code.length() + 1));
            }
        }
        return levels;
    }

    /**
     * getJSONObject throws when a level has no params, which fails the test.
     */
    private static JSONObject params(String level) throws Exception {
        return new JSONObject(level).getJSONObject("params");
    }

    @Test
    public void startRunsTheListenersSetBeforeItAndEnablesTheSdk() throws Exception {
        // The context must register exactly 31 functions.
        assertEquals(31, host.context.getFunctions().size());
        DexBridge.setMode(0);
        host.call("setOnAvailabilityChangedListener", "available");
        // Starting with an empty key leaves the SDK disabled. The start with a real key enables
        // it, and the last availability answer has what 4 with isSuccess and isEnabled both true.
        host.call("startWithAppKey", "", "");
        assertFalse("no key, no SDK", bool("isEnabled"));
        host.call("startWithAppKey", "key", "secret");
        assertTrue(bool("isEnabled"));
        List<String> available = events("available");
        assertEquals("{\"what\":4,\"params\":{\"isSuccess\":true,\"isEnabled\":true},\"requestInfo\":{}}", available.get(available.size() - 1));
    }

    @Test
    public void showDismissDeepLinkAndLanguage() throws Exception {
        host.call("setOnAppearListener", "appear");
        host.call("setOnDisappearListener", "disappear");
        host.call("setOnDeepLinkListener", "link");
        host.call("show");
        assertTrue(bool("isShowing"));
        host.call("dismiss");
        assertFalse(bool("isShowing"));
        // Between them, show and dismiss give exactly one appear event (what 0) and one disappear
        // event (what 1), both without params.
        assertEquals("[{\"what\":0,\"requestInfo\":{}}]", events("appear").toString());
        assertEquals("[{\"what\":1,\"requestInfo\":{}}]", events("disappear").toString());

        // Opening a deep link also shows the view and answers what 5 with the link. In the
        // expected text each slash is escaped as \/.
        host.call("openDeepLink", "game://level/3");
        assertTrue(bool("isShowing"));
        assertEquals("[{\"what\":5,\"params\":{\"isSuccess\":true,\"linkScheme\":\"game:\\/\\/level\\/3\"},\"requestInfo\":{}}]", events("link").toString());

        assertTrue(bool("setLanguage", "zh-Hans", "en"));
    }

    @Test
    public void interstitialNotificationsFollowTheSwitch() throws Exception {
        // A request makes only that identifier available, and showing it once uses it up.
        host.call("requestInterstitialNotification", "daily");
        assertTrue(bool("hasInterstitialNotification", "daily"));
        assertFalse(bool("hasInterstitialNotification", "weekly"));
        host.call("showInterstitialNotification", "daily", "note");
        assertFalse("shown once", bool("hasInterstitialNotification", "daily"));

        // With notifications off, a request leaves nothing available.
        host.call("setNotificationEnabled", false);
        host.call("requestInterstitialNotification", "daily");
        assertFalse(bool("hasInterstitialNotification", "daily"));
        host.call("showInterstitialNotification", "daily", "note");
        host.call("showInterstitialNotification", "daily");
        // Over the whole test the note code receives exactly two events, both for daily, with
        // notificationEvent 1 then 0.
        assertEquals("[{\"what\":6,\"params\":{\"isSuccess\":true,\"identifier\":\"daily\",\"notificationEvent\":1},\"requestInfo\":{}},"
                + " {\"what\":6,\"params\":{\"isSuccess\":true,\"identifier\":\"daily\",\"notificationEvent\":0},\"requestInfo\":{}}]",
                events("note").toString());
    }

    @Test
    public void sharesAreNewActivityAndRewardTheLoggedInUser() throws Exception {
        // The view is shown and dismissed before any listener here is set, so the activity code
        // hears only what the share and the later show send.
        host.call("show");
        host.call("dismiss");
        host.call("setOnActivityStatusChangedListener", "activity");
        host.call("setOnDispatchRewardsListener", "reward");
        host.call("setOnSoundStartListener", "sound");
        // Both sound listeners use the same code, so their answers, what 7 then 8, land in one
        // list.
        host.call("setOnSoundStopListener", "sound");
        host.call("shareImageToKT", "/tmp/shot.png", "Level 3", "Look");
        assertEquals("[{\"what\":3,\"params\":{\"isSuccess\":true,\"hasNewActivity\":true},\"requestInfo\":{}}]", events("activity").toString());
        // A share while logged out sends no reward.
        assertTrue("no reward when logged out", events("reward").isEmpty());

        host.call("loginWithGameUser", "sharer", null);
        host.call("shareVideoToKT", "/tmp/clip.mp4", "Boss", "Watch");
        assertEquals("[{\"what\":7,\"requestInfo\":{}}, {\"what\":8,\"requestInfo\":{}}]", events("sound").toString());
        // The video share rewards the logged-in game user with a post-numbered message id, a
        // numeric KT user id and one item named after the share's title, "Boss", with value 1.
        String reward = events("reward").get(0);
        assertTrue(reward, reward.matches("\\{\"what\":2,\"params\":\\{\"isSuccess\":true,\"messageId\":\"post-\\d+\",\"ktUserId\":\"\\d+\",\"gameUserId\":\"sharer\","
                + "\"items\":\\[\\{\"typeId\":\"video\",\"name\":\"Boss\",\"value\":1}]},\"requestInfo\":\\{}}"));

        host.call("show");
        // The second activity event, sent after show, reports hasNewActivity false.
        assertTrue("seen once shown", events("activity").get(1).contains("\"hasNewActivity\":false"));
    }

    @Test
    public void reportScoreAnswersWithTheScoreOrTheError() throws Exception {
        host.call("loginWithGameUser", "scorer", null);
        // The score 12.9 arrives as 12 in both params and requestInfo.
        host.call("reportScore", 12.9, "weekly", "pts", "score");
        assertEquals("[{\"what\":302,\"params\":{\"isSuccess\":true,\"leaderboardId\":\"weekly\",\"score\":12,\"scoreTag\":\"pts\"},"
                + "\"requestInfo\":{\"leaderboardId\":\"weekly\",\"score\":12,\"scoreTag\":\"pts\"}}]", events("score").toString());

        host.call("logout");
        host.call("reportScore", 20.0, "weekly", "pts", "score");
        // After logout the same report fails with error_code 2 and "not logged in".
        assertTrue(events("score").get(1).startsWith("{\"what\":302,\"params\":{\"error_code\":2,\"error_msg\":\"not logged in\",\"isSuccess\":false}"));
    }

    @Test
    public void accountLoginProfileLocksAndLogout() throws Exception {
        host.call("setLoginStatusChangedListener", "status");
        assertFalse(bool("isLoggedIn"));
        // currentAccount returns null while nobody is logged in.
        assertNull(host.call("currentAccount"));
        // An empty game user id fails with what 103 and error_code 0, and requestInfo still echoes
        // the empty id.
        host.call("loginWithGameUser", "", "login");
        assertEquals("[{\"what\":103,\"params\":{\"error_code\":0,\"error_msg\":\"param invalidate\",\"isSuccess\":false},\"requestInfo\":{\"gameUserId\":\"\"}}]",
                events("login").toString());

        host.call("loginWithGameUser", "player", "login");
        assertTrue(bool("isLoggedIn"));
        JSONObject account = new JSONObject(host.call("currentAccount").getAsString());
        assertEquals("player", account.getString("gameUserId"));
        assertEquals("game", account.getString("loginType"));
        // The userId in the account must equal the one in the second login answer, the successful
        // one.
        assertEquals(account.getString("userId"), params(events("login").get(1)).getString("userId"));
        JSONObject status = params(events("status").get(0));
        assertTrue(status.getBoolean("isLogin"));
        assertEquals("player", status.getString("gameUserId"));

        // Lock value 1 keeps the nickname out of the update's params, and 0 lets it through, even
        // with a null image path.
        host.call("setUserProfileLocks", 1);
        host.call("updateProfile", "Ann", "/tmp/ann.png", 2, "profile");
        assertFalse("the nickname is locked", params(events("profile").get(0)).has("nickname"));
        host.call("setUserProfileLocks", 0);
        host.call("updateProfile", "Ann", null, 2, "profile");
        assertEquals("Ann", params(events("profile").get(1)).getString("nickname"));

        // Looking up the account's own id returns the updated nickname. An unknown id answers with
        // error_msg "no user " followed by that id.
        host.call("userProfile", account.getString("userId"), "user");
        host.call("userProfile", "none", "user");
        assertEquals("Ann", params(events("user").get(0)).getString("nickname"));
        assertEquals("no user none", params(events("user").get(1)).getString("error_msg"));

        host.call("logout");
        assertFalse(bool("isLoggedIn"));
        // Logout sends what 100 to the status code, with isLogin false.
        assertEquals("{\"what\":100,\"params\":{\"isSuccess\":true,\"isLogin\":false},\"requestInfo\":{}}", events("status").get(1));
        // showLoginView with true logs in, and the account it reports has loginType guest.
        host.call("showLoginView", true, "view");
        assertTrue(bool("isLoggedIn"));
        assertEquals("guest", params(events("view").get(0)).getString("loginType"));
    }
}
