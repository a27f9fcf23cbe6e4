// Stand-in for the games service wrapper's GamesPlugin (core.games.ext.impl.gpg29, not served). The
// games service can't be had, so its state lives on the device, in the app's preferences "gpg29":
// whether the player is signed in, the achievements (hidden, revealed or unlocked, with their steps)
// and each player's best score per leaderboard. The player is this game's player on this device.
// Every request is answered later on the main thread as a status event of the context, through the
// ContextAdapter: the code is the name of the ffi function that asked, the level the result as JSON
// text, or {"error": reason}. The shows open a plain dialog and report only a failure.
package core.games.ext.impl.gpg29;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class GamesPlugin {

    private interface Request {
        Object run() throws Exception;
    }

    private final Activity activity;
    private final ContextAdapter adapter;
    private final SharedPreferences store;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean debugLogging;

    public GamesPlugin(Activity activity, ContextAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
        store = activity.getSharedPreferences("gpg29", Context.MODE_PRIVATE);
    }

    /** The version names the wrapper's API, which has one version here; debug logging logs each result. */
    public void init(int version, boolean enableDebugLogging) {
        debugLogging = enableDebugLogging;
    }

    // --- the player

    public void signIn() {
        // Sign-in here shows no account picker and never fails: it sets the stored flag and
        // reports this device's player, whereas a Google Play Games sign-in can be cancelled by
        // the player or fail.
        later("ffiSignIn", () -> {
            store.edit().putBoolean("signedIn", true).commit();
            return player();
        });
    }

    public void signOut() {
        later("ffiSignOut", () -> {
            store.edit().putBoolean("signedIn", false).commit();
            return new JSONObject();
        });
    }

    public boolean isSignedIn() {
        return store.getBoolean("signedIn", false);
    }

    public String getCurrentPlayerId() {
        return playerField("id");
    }

    public String getCurrentPlayerName() {
        return playerField("name");
    }

    public String getCurrentPlayerIconImageUrl() {
        return playerField("iconImageUrl");
    }

    public String getCurrentPlayerHiResImageUrl() {
        return playerField("hiResImageUrl");
    }

    /** A one-time code for the game's server, bound to its client id and the player. */
    public void loadGamesAuthToken(String serverClientId) {
        later("ffiLoadGamesAuthToken", () -> {
            JSONObject player = signedIn();
            if (serverClientId == null || serverClientId.isEmpty()) {
                throw new IllegalArgumentException("no server client id");
            }
            // The token is a name-based UUID made on the device from the client id and the player
            // id, so the same pair always gives the same token. Google's servers cannot exchange
            // it as they would a Play Games server auth code.
            String token = UUID.nameUUIDFromBytes((serverClientId + "/" + player.getString("id")).getBytes()).toString();
            return new JSONObject().put("token", token);
        });
    }

    /** This game's player on this device: the same id each time. */
    private JSONObject player() throws JSONException {
        String device = activity.getPackageName() + "/" + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String id = "g" + Long.toUnsignedString(UUID.nameUUIDFromBytes(device.getBytes()).getMostSignificantBits());
        String images = "content://" + activity.getPackageName() + ".gpg29/images/" + id;
        return new JSONObject().put("id", id).put("name", "Player " + id.substring(id.length() - 4))
                .put("iconImageUrl", images + "/icon").put("hiResImageUrl", images + "/hires");
    }

    private String playerField(String name) {
        try {
            return isSignedIn() ? player().getString(name) : null;
        } catch (JSONException e) {
            return null;
        }
    }

    private JSONObject signedIn() throws JSONException {
        if (!isSignedIn()) {
            throw new IllegalStateException("not signed in");
        }
        return player();
    }

    // --- achievements: steps count up to the total that setAchievementSteps gives, and reaching it unlocks

    public void unlockAchievement(String achievementId, int currentSteps) {
        achievement("ffiUnlockAchievement", achievementId, a -> a.put("state", "unlocked"));
    }

    public void incrementAchievement(String achievementId, int incrementSteps, int currentState) {
        achievement("ffiIncrementAchievement", achievementId, a -> a.put("currentSteps", a.getInt("currentSteps") + incrementSteps));
    }

    /** Steps only go up: fewer steps than the achievement has leave them. */
    public void setAchievementSteps(String achievementId, int current, int total) {
        achievement("ffiSetAchievementSteps", achievementId,
                a -> a.put("totalSteps", total).put("currentSteps", Math.max(a.getInt("currentSteps"), current)));
    }

    public void revealAchievement(String achievementId, int currentSteps) {
        achievement("ffiRevealAchievement", achievementId, a -> a.put("state", a.getString("state").equals("hidden") ? "revealed" : a.getString("state")));
    }

    public void loadAchievements(int playerScope, boolean forceReload) {
        later("ffiLoadAchievements", () -> {
            signedIn();
            return new JSONArray(values(load("achievements")));
        });
    }

    public void showAchievements() {
        later("ffiShowAchievements", () -> {
            signedIn();
            List<String> items = new ArrayList<>();
            for (JSONObject a : values(load("achievements"))) {
                if (!a.getString("state").equals("hidden")) {
                    items.add(a.getString("id") + ": " + (a.getString("state").equals("unlocked") || a.getInt("totalSteps") == 0
                            ? a.getString("state") : a.getInt("currentSteps") + "/" + a.getInt("totalSteps")));
                }
            }
            show("Achievements", items, null);
            return null;
        });
    }

    private interface Change {
        void apply(JSONObject achievement) throws JSONException;
    }

    private void achievement(String code, String achievementId, Change change) {
        later(code, () -> {
            signedIn();
            JSONObject all = load("achievements");
            JSONObject a = all.optJSONObject(achievementId);
            if (a == null) {
                a = new JSONObject().put("id", achievementId).put("state", "hidden").put("currentSteps", 0).put("totalSteps", 0);
            }
            change.apply(a);
            int total = a.getInt("totalSteps");
            if (total > 0 && a.getInt("currentSteps") >= total) {
                a.put("currentSteps", total).put("state", "unlocked");
            }
            save("achievements", all.put(achievementId, a));
            return a;
        });
    }

    // --- leaderboards: each player's best score (higher is better), ranked

    public void submitScore(String leaderboardId, long score, int scoreTag, String customTag) {
        later("ffiSubmitScore", () -> {
            JSONObject player = signedIn();
            JSONObject scores = load("scores");
            JSONObject board = scores.optJSONObject(leaderboardId);
            if (board == null) {
                scores.put(leaderboardId, board = new JSONObject());
            }
            JSONObject best = board.optJSONObject(player.getString("id"));
            if (best == null || score > best.getLong("score")) {
                board.put(player.getString("id"), best = new JSONObject().put("playerId", player.getString("id"))
                        .put("name", player.getString("name")).put("score", score).put("scoreTag", customTag));
                save("scores", scores);
            }
            return new JSONObject().put("leaderboardId", leaderboardId).put("score", score).put("best", best.getLong("score"));
        });
    }

    /**
     * timeSpan, lbSpan, accountType and forceReload are ignored in this stub: every load ranks the
     * whole stored board. Play Games keeps separate daily, weekly and all-time scores and public
     * and social collections.
     */
    public void loadTopScores(String leaderboardId, int timeSpan, int lbSpan, int maxResults, boolean forceReload, int accountType) {
        later("ffiLoadTopScores", () -> {
            signedIn();
            List<JSONObject> ranked = ranked(board(leaderboardId));
            return scores(leaderboardId, ranked.subList(0, Math.min(maxResults, ranked.size())));
        });
    }

    /** The scores around the player's own, as many as asked for; the top ones if the player has none. */
    public void loadPlayerCenteredScores(String leaderboardId, int timeSpan, int lbSpan, int maxResults, boolean forceReload, int accountType) {
        later("ffiLoadPlayerCenteredScores", () -> {
            String id = signedIn().getString("id");
            List<JSONObject> ranked = ranked(board(leaderboardId));
            int at = 0;
            while (at < ranked.size() && !ranked.get(at).getString("playerId").equals(id)) {
                at++;
            }
            int from = at == ranked.size() ? 0 : Math.max(0, Math.min(at - maxResults / 2, ranked.size() - maxResults));
            return scores(leaderboardId, ranked.subList(from, Math.min(from + maxResults, ranked.size())));
        });
    }

    public void loadLeaderboardMetadata(String leaderboardId, int mode, boolean forceReload) {
        later("ffiLoadLeaderboardMetadata", () -> {
            signedIn();
            return metadata(leaderboardId, board(leaderboardId));
        });
    }

    public void loadAllLeaderboardMetadata(int mode, boolean forceReload) {
        later("ffiLoadLeaderboardMetadata", () -> {
            signedIn();
            JSONObject scores = load("scores");
            JSONArray all = new JSONArray();
            for (Iterator<String> ids = scores.keys(); ids.hasNext(); ) {
                String id = ids.next();
                all.put(metadata(id, scores.getJSONObject(id)));
            }
            return all;
        });
    }

    public void showLeaderboard(String leaderboardId) {
        later("ffiShowLeaderboard", () -> {
            signedIn();
            List<String> items = new ArrayList<>();
            for (JSONObject score : ranked(board(leaderboardId))) {
                items.add(score.getInt("rank") + ". " + score.getString("name") + " " + score.getLong("score"));
            }
            show(leaderboardId, items, null);
            return null;
        });
    }

    public void showAllLeaderboards() {
        later("ffiShowAllLeaderboards", () -> {
            signedIn();
            List<String> ids = new ArrayList<>();
            for (Iterator<String> keys = load("scores").keys(); keys.hasNext(); ) {
                ids.add(keys.next());
            }
            show("Leaderboards", ids, which -> showLeaderboard(ids.get(which)));
            return null;
        });
    }

    private JSONObject board(String leaderboardId) throws JSONException {
        JSONObject board = load("scores").optJSONObject(leaderboardId);
        if (board == null) {
            throw new IllegalArgumentException("unknown leaderboard " + leaderboardId);
        }
        return board;
    }

    private static List<JSONObject> ranked(JSONObject board) throws JSONException {
        List<JSONObject> ranked = values(board);
        ranked.sort((a, b) -> Long.compare(b.optLong("score"), a.optLong("score")));
        for (int i = 0; i < ranked.size(); i++) {
            ranked.get(i).put("rank", i + 1);
        }
        return ranked;
    }

    private static JSONObject scores(String leaderboardId, List<JSONObject> scores) throws JSONException {
        return new JSONObject().put("leaderboardId", leaderboardId).put("scores", new JSONArray(scores));
    }

    private static JSONObject metadata(String leaderboardId, JSONObject board) throws JSONException {
        return new JSONObject().put("leaderboardId", leaderboardId).put("scoreCount", board.length());
    }

    // --- the service's own plumbing

    private interface Pick {
        void item(int which);
    }

    private void show(String title, List<String> items, Pick pick) {
        new AlertDialog.Builder(activity).setTitle(title)
                .setItems(items.toArray(new String[0]), pick == null ? null : (dialog, which) -> pick.item(which))
                .setPositiveButton("Close", null).show();
    }

    /** Runs the request later on the main thread and reports what it gives, unless nothing. */
    private void later(String code, Request request) {
        main.post(() -> {
            String level;
            try {
                Object result = request.run();
                if (result == null) {
                    return;
                }
                level = result.toString();
            } catch (Exception e) {
                level = "{\"error\":" + JSONObject.quote(e.getMessage()) + "}";
            }
            if (debugLogging) {
                Log.d("gpg29", code + " " + level);
            }
            adapter.dispatch(code, level);
        });
    }

    private JSONObject load(String key) throws JSONException {
        return new JSONObject(store.getString(key, "{}"));
    }

    private void save(String key, JSONObject value) {
        store.edit().putString(key, value.toString()).commit();
    }

    private static List<JSONObject> values(JSONObject map) throws JSONException {
        List<JSONObject> values = new ArrayList<>();
        for (Iterator<String> keys = map.keys(); keys.hasNext(); ) {
            values.add(map.getJSONObject(keys.next()));
        }
        return values;
    }
}
