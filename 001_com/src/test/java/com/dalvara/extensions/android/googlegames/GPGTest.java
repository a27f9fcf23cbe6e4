/*
 * Checks the Google Play Games extension through AirHost. It covers answers before ffiInitGPG,
 * sign-in and player data, the auth token, achievements, scores and leaderboard metadata, and the
 * dialogs the show functions open. Results come back as events whose code is the function name and
 * whose level is a JSON payload. result() makes one such call and returns the payload, and
 * signedIn() initializes, signs in and clears events so each test sees only its own.
 */
package com.dalvara.extensions.android.googlegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import air.AirHost;

@RunWith(RobolectricTestRunner.class)
public class GPGTest {

    private final AirHost host = new AirHost(new GPGExtension(), null);

    private void signedIn() throws Exception {
        host.call("ffiInitGPG", 29, false);
        host.call("ffiSignIn");
        idle();
        // Drops the sign-in event, so the test starts with an empty list.
        host.events.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls the function, runs what it posts, and answers the level of the one event it gives. */
    private String result(String function, Object... args) throws Exception {
        // Clearing first means the size check counts only this call's events.
        host.events.clear();
        host.call(function, args);
        idle();
        // Fails if the call gave no event or more than one.
        assertEquals(1, host.events.size());
        String event = host.events.get(0);
        assertTrue(event, event.startsWith(function + " "));
        // Example: "ffiSignOut {}" gives "{}".
        return event.substring(function.length() + 1);
    }

    /** The title of the dialog the show opened. */
    private static String shown() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The title tells what was shown: Achievements, Leaderboards, or a single leaderboard's
        // ID.
        return shadowOf(dialog).getTitle().toString();
    }

    @Test
    public void callsBeforeInitAnswerNull() throws Exception {
        // Before init, functions answer null and post no events.
        assertNull(host.call("ffiIsSignedIn"));
        assertNull(host.call("ffiGetCurrentPlayerId"));
        assertNull(host.call("ffiSignIn"));
        assertNull(host.call("ffiSubmitScore", "lb", 5.0, 0, ""));
        idle();
        assertTrue(host.events.isEmpty());
    }

    @Test
    public void signInGivesThePlayerAndSignOutForgetsIt() throws Exception {
        host.call("ffiInitGPG", 29, true);
        assertFalse(host.call("ffiIsSignedIn").getAsBool());
        // The sign-in event carries the player's JSON, and the getters then return its fields.
        JSONObject player = new JSONObject(result("ffiSignIn"));
        assertTrue(host.call("ffiIsSignedIn").getAsBool());
        String id = host.call("ffiGetCurrentPlayerId").getAsString();
        assertEquals(player.getString("id"), id);
        assertEquals(player.getString("name"), host.call("ffiGetCurrentPlayerName").getAsString());
        assertEquals(player.getString("iconImageUrl"), host.call("ffiGetCurrentPlayerIconImageUrl").getAsString());
        assertEquals(player.getString("hiResImageUrl"), host.call("ffiGetCurrentPlayerHiResImageUrl").getAsString());

        assertEquals("{}", result("ffiSignOut"));
        assertFalse(host.call("ffiIsSignedIn").getAsBool());
        // After sign-out, the name getter answers an FREObject that prints "null", not a Java
        // null.
        assertEquals("null", host.call("ffiGetCurrentPlayerName").toString());
    }

    @Test
    public void theAuthTokenComesAsAnEvent() throws Exception {
        signedIn();
        // The token comes in an event, not as a return value, and its token field is not empty.
        String token = new JSONObject(result("ffiLoadGamesAuthToken", "server-1")).getString("token");
        assertFalse(token.isEmpty());
    }

    @Test
    public void achievementsUnlockedIncrementedSetRevealedAndLoaded() throws Exception {
        signedIn();
        assertEquals("unlocked", new JSONObject(result("ffiUnlockAchievement", "first", 0)).getString("state"));
        // Incrementing a fresh achievement by 3 gives 3 current steps.
        assertEquals(3, new JSONObject(result("ffiIncrementAchievement", "runs", 3, 0)).getInt("currentSteps"));
        JSONObject set = new JSONObject(result("ffiSetAchievementSteps", "runs", 5, 10));
        assertEquals(5, set.getInt("currentSteps"));
        assertEquals(10, set.getInt("totalSteps"));
        assertEquals("revealed", new JSONObject(result("ffiRevealAchievement", "runs", 5)).getString("state"));

        // Two achievements were touched, first and runs, so two are loaded.
        JSONArray all = new JSONArray(result("ffiLoadAchievements", 0, true));
        assertEquals(2, all.length());
        host.call("ffiShowAchievements");
        idle();
        assertEquals("Achievements", shown());
    }

    @Test
    public void aScoreIsSubmittedAndLoaded() throws Exception {
        signedIn();
        // The score 30.9 comes back as 30, because the fraction is dropped, not rounded.
        assertEquals("the Number truncates", 30, new JSONObject(result("ffiSubmitScore", "lb", 30.9, 0, "tag")).getLong("score"));

        String id = host.call("ffiGetCurrentPlayerId").getAsString();
        // The top list holds the one submitted score, 30.
        JSONObject top = new JSONObject(result("ffiLoadTopScores", "lb", 2, 0, 25, false, 0));
        assertEquals(30, top.getJSONArray("scores").getJSONObject(0).getLong("score"));
        JSONObject centred = new JSONObject(result("ffiLoadPlayerCenteredScores", "lb", 2, 0, 25, false, 0));
        // The only score is the current player's, so the centered list starts with their ID.
        assertEquals(id, centred.getJSONArray("scores").getJSONObject(0).getString("playerId"));
    }

    @Test
    public void metadataOfOneOrAllLeaderboards() throws Exception {
        signedIn();
        result("ffiSubmitScore", "a", 1.0, 0, "");
        result("ffiSubmitScore", "b", 2.0, 0, "");
        assertEquals("a", new JSONObject(result("ffiLoadLeaderboardMetadata", "a", 0, false)).getString("leaderboardId"));
        // An empty ID loads both leaderboards as an array, while a named one gives a single
        // object.
        assertEquals("an empty id means all", 2, new JSONArray(result("ffiLoadLeaderboardMetadata", "", 0, false)).length());
    }

    @Test
    public void leaderboardsAreShown() throws Exception {
        signedIn();
        result("ffiSubmitScore", "a", 3.0, 0, "");
        // With no argument every leaderboard is shown under the title Leaderboards; naming one
        // puts its ID in the title.
        host.call("ffiShowAllLeaderboards");
        idle();
        assertEquals("Leaderboards", shown());
        host.call("ffiShowLeaderboard", "a");
        idle();
        assertEquals("a", shown());
    }
}
