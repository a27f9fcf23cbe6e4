// Stand-in for the social SDK's bridge, which normally comes as a dex inside the app (the project
// doesn't hold it); the community service itself is not rebuilt. It keeps its state here (enabled,
// showing, new activity, notifications, listeners) and answers through the Handler it is given as
// the open side reads it: what > 0 and the payload, else what 0 and an Error.
package com.elmetia.bridge;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class ElmeTia {

    private static boolean enabled;
    private static boolean showing;
    private static boolean hasNewActivity;
    private static boolean notificationEnabled = true;
    private static String language;
    private static String region;
    private static int posts;
    private static final Set<String> notifications = new HashSet<>();
    private static Handler appear, disappear, rewards, activity, availability, deepLink, soundStart, soundStop;

    /** Read by the open side through its public fields. */
    public static class Error {
        public int code;
        public String description;
        public String failureReason;
        public String recoverySuggestion;
        public Object context;

        Error(int code, String description) {
            this.code = code;
            this.description = description;
        }
    }

    public static class Reward {
        public String messageId;
        public String ktUserId;
        public String gameUserId;
        public List<RewardItem> items = new ArrayList<>();
    }

    public static class RewardItem {
        public String typeId;
        public String name;
        public long value;
    }

    /** Sends what and obj to the handler that the open side gave, if it gave one. */
    static void answer(Object handler, int what, Object obj) {
        if (handler != null) {
            Message.obtain((Handler) handler, what, obj).sendToTarget();
        }
    }

    /** Any non-empty key and secret are taken: the service's own check of them is not rebuilt. */
    public static void startWithAppKey(Context context, String appKey, String appSecret) {
        boolean was = enabled;
        enabled = !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret);
        if (enabled != was) {
            answer(availability, enabled ? 1 : 0, null);
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isShowing() {
        return showing;
    }

    /** Showing the community marks its new activity seen. */
    public static void show() {
        if (enabled && !showing) {
            showing = true;
            answer(appear, 1, null);
            if (hasNewActivity) {
                hasNewActivity = false;
                answer(activity, 0, null);
            }
        }
    }

    public static void dismiss() {
        if (showing) {
            showing = false;
            answer(disappear, 1, null);
        }
    }

    /** The community shows at the link and hands the link to the game's deep-link listener. */
    public static void openDeepLink(String link) {
        show();
        if (showing) {
            answer(deepLink, 1, link);
        }
    }

    public static void setNotificationEnabled(boolean enabled) {
        notificationEnabled = enabled;
    }

    /** The first of the two that names a known language is taken; false if neither does. */
    public static boolean setLanguage(String preferred, String fallback) {
        for (String tag : new String[] {preferred, fallback}) {
            if (tag != null && Arrays.asList(Locale.getISOLanguages()).contains(Locale.forLanguageTag(tag).getLanguage())) {
                language = tag;
                return true;
            }
        }
        return false;
    }

    /** A region is a country code the service knows (ISO 3166); false for any other. */
    public static boolean setRegion(String region) {
        if (region == null || !Arrays.asList(Locale.getISOCountries()).contains(region)) {
            return false;
        }
        ElmeTia.region = region;
        return true;
    }

    /** With notifications on, the service has the notification ready at once. */
    public static void requestInterstitialNotification(String identifier) {
        if (enabled && notificationEnabled) {
            notifications.add(identifier);
        }
    }

    public static boolean hasInterstitialNotification(String identifier) {
        return notificationEnabled && notifications.contains(identifier);
    }

    /** Event 1: the notification shows and is used up; event 0: none was ready. */
    public static void showInterstitialNotification(String identifier, Object handler) {
        answer(handler, hasInterstitialNotification(identifier) && notifications.remove(identifier) ? 1 : 0, identifier);
    }

    public static void shareImageToKT(String path, String title, String description) {
        post("image", title);
    }

    /** The video plays as it is posted, so the game hears the sound start and stop around it. */
    public static void shareVideoToKT(String path, String title, String description) {
        if (enabled) {
            answer(soundStart, 1, null);
            post("video", title);
            answer(soundStop, 1, null);
        }
    }

    /** A post is new activity in the community, and a logged-in poster gets a reward for it. */
    private static void post(String type, String title) {
        if (!enabled) {
            return;
        }
        posts++;
        if (!hasNewActivity) {
            hasNewActivity = true;
            answer(activity, 1, null);
        }
        KTAccountManager.User user = KTAccountManager.current;
        if (user != null) {
            Reward reward = new Reward();
            reward.messageId = "post-" + posts;
            reward.ktUserId = user.userId;
            reward.gameUserId = user.gameUserId;
            RewardItem item = new RewardItem();
            item.typeId = type;
            item.name = title;
            item.value = 1;
            reward.items.add(item);
            answer(rewards, 1, reward);
        }
    }

    public static void setOnAppearListener(Object handler) {
        appear = (Handler) handler;
    }

    public static void setOnDisappearListener(Object handler) {
        disappear = (Handler) handler;
    }

    public static void setOnDispatchRewardsListener(Object handler) {
        rewards = (Handler) handler;
    }

    public static void setOnActivityStatusChangedListener(Object handler) {
        activity = (Handler) handler;
    }

    public static void setOnAvailabilityChangedListener(Object handler) {
        availability = (Handler) handler;
    }

    public static void setOnDeepLinkListener(Object handler) {
        deepLink = (Handler) handler;
    }

    public static void setOnSoundStartListener(Object handler) {
        soundStart = (Handler) handler;
    }

    public static void setOnSoundStopListener(Object handler) {
        soundStop = (Handler) handler;
    }
}
