// Stand-in for the social SDK's leaderboards (part of the bridge dex, see ElmeTia here): keeps each
// user's best reported score on each leaderboard, and the rank it gives, for the logged-in user.
package com.elmetia.bridge;

import java.util.HashMap;
import java.util.Map;

public class KTLeaderboard {

    /** Leaderboard id to user id to best score. */
    private static final Map<String, Map<String, Long>> boards = new HashMap<>();

    /** On success the answer is {leaderboardId, score, scoreTag}, as the open side reads it. */
    public static void reportScore(long score, String leaderboardId, String scoreTag, Object handler) {
        KTAccountManager.User user = KTAccountManager.current;
        if (user == null) {
            ElmeTia.answer(handler, 0, new ElmeTia.Error(2, "not logged in"));
            return;
        }
        Map<String, Long> board = boards.computeIfAbsent(leaderboardId, id -> new HashMap<>());
        board.merge(user.userId, score, Math::max);
        user.score = board.get(user.userId);
        user.scoreTag = scoreTag;
        user.rank = 1 + board.values().stream().filter(best -> best > user.score).count();
        ElmeTia.answer(handler, 1, new Object[] {leaderboardId, score, scoreTag});
    }
}
