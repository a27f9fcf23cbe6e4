// Stand-in for the social SDK's accounts (part of the bridge dex, see ElmeTia here); the sign-in
// service is not rebuilt: the login view signs a guest in at once. It keeps the users, the one
// logged in and the profile locks, and answers through the Handler it is given.
package com.elmetia.bridge;

import android.net.Uri;
import android.os.Handler;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class KTAccountManager {

    static User current;
    private static final Map<String, User> users = new LinkedHashMap<>();
    private static int profileLocks;
    private static boolean externalLogin;
    private static Handler loginStatus;
    private static Object gameUserIdSource;

    /** Read by the open side through its public fields. */
    public static class User {
        public String userId;
        public String headerUrl;
        public String nickname;
        public int gender;
        public String city;
        public long score;
        public String scoreTag;
        public long originScore;
        public long rank;
        public String snsUserId;
        public String loginType;
        public String gameUserId;
        public boolean needPresentNickname = true;
    }

    /** The game's user id is the listener's toString, as the open side hands it on. */
    public static void setOnRequireGameUserIdListener(Object listener) {
        gameUserIdSource = listener;
    }

    public static void setLoginStatusChangedListener(Object handler) {
        loginStatus = (Handler) handler;
    }

    public static boolean isLoggedIn() {
        return current != null;
    }

    public static Object currentAccount() {
        return current;
    }

    /** Signs in the user of that game user id, made on its first login. */
    public static void loginWithGameUser(String gameUserId, Object handler) {
        if (!ElmeTia.isEnabled()) {
            ElmeTia.answer(handler, 0, new ElmeTia.Error(1, "not started"));
            return;
        }
        for (User user : users.values()) {
            if (gameUserId.equals(user.gameUserId)) {
                login(user, handler);
                return;
            }
        }
        login(newUser("game", gameUserId), handler);
    }

    /**
     * With external login the game signs in itself; else the one logged in, or a new guest with
     * the game's user id if the game gives one.
     */
    public static void showLoginView(boolean canClose, Object handler) {
        if (externalLogin) {
            ElmeTia.answer(handler, 0, new ElmeTia.Error(4, "external login is in use"));
        } else {
            login(current != null ? current : newUser("guest", gameUserIdSource != null ? gameUserIdSource.toString() : null), handler);
        }
    }

    public static void useExternalLogin() {
        externalLogin = true;
    }

    private static User newUser(String loginType, String gameUserId) {
        User user = new User();
        user.userId = String.valueOf(users.size() + 1);
        user.loginType = loginType;
        user.gameUserId = gameUserId;
        users.put(user.userId, user);
        return user;
    }

    private static void login(User user, Object handler) {
        boolean changed = current != user;
        current = user;
        ElmeTia.answer(handler, 1, user);
        if (changed) {
            ElmeTia.answer(loginStatus, 1, user);
        }
    }

    public static void logout() {
        if (current != null) {
            current = null;
            ElmeTia.answer(loginStatus, 0, null);
        }
    }

    public static void userProfile(String userId, Object handler) {
        User user = users.get(userId);
        ElmeTia.answer(handler, user != null ? 1 : 0, user != null ? user : new ElmeTia.Error(3, "no user " + userId));
    }

    /** Bits: 1 nickname, 2 avatar, 4 gender. */
    public static void setUserProfileLocks(int properties) {
        profileLocks = properties;
    }

    /** A locked property keeps its value, and so does a null one; the avatar's file becomes its url. */
    public static void updateProfile(String nickname, String avatarPath, int gender, Object handler) {
        if (current == null) {
            ElmeTia.answer(handler, 0, new ElmeTia.Error(2, "not logged in"));
            return;
        }
        if (nickname != null && (profileLocks & 1) == 0) {
            current.nickname = nickname;
            current.needPresentNickname = false;
        }
        if (avatarPath != null && (profileLocks & 2) == 0) {
            current.headerUrl = Uri.fromFile(new File(avatarPath)).toString();
        }
        if ((profileLocks & 4) == 0) {
            current.gender = gender;
        }
        ElmeTia.answer(handler, 1, current);
    }
}
