/*
 * Posts push-notification data to a REST backend whose URLs are scoped to one game. The
 * constructor fixes the base-and-game prefix once. Each send call appends a resource path, wraps
 * its body object in an HttpPostAsyncTask and starts it, so results arrive only through the
 * supplied callback.
 */
package com.qualetra.sdk.pushmessageplugin;

import android.util.Log;

import com.qualetra.sdk.restclient.HttpPostAsyncTask;
import com.qualetra.sdk.restclient.HttpPostCallback;

public class MessageApiClient {
    private String baseUrlWithGameId = "";

    public MessageApiClient(String baseUrl, String gameClientId) {
        // For base URL "B" and game "G" the prefix is "B/games/G"; baseUrl is used exactly as
        // given, so it should carry no trailing slash.
        this.baseUrlWithGameId = String.format("%s/games/%s", baseUrl, gameClientId);
    }

    public void sendSettings(String userPlatformId, PushNotificationSettings pushNotificationSettings, HttpPostCallback<Void> httpPostCallback) {
        HttpPostAsyncTask<PushNotificationSettings, Void> httpPost = new HttpPostAsyncTask<PushNotificationSettings, Void>(pushNotificationSettings, httpPostCallback, Void.class);
        // For user "U" this posts to "B/games/G/users/U/pushNotificationSettings".
        httpPost.execute(String.format("%s/users/%s/pushNotificationSettings", this.baseUrlWithGameId, userPlatformId));
    }

    public void sendFeedback(String deliveryId, PushNotificationFeedback pushNotificationFeedback, HttpPostCallback<Void> httpPostCallback) {
        Log.d("PushMessagePlugin", String.format("Sending %s feedback for push %s", pushNotificationFeedback.action, deliveryId));
        HttpPostAsyncTask<PushNotificationFeedback, Void> httpPost = new HttpPostAsyncTask<PushNotificationFeedback, Void>(pushNotificationFeedback, httpPostCallback, Void.class);
        // The delivery ID goes into the path, while the feedback body carries only the action and
        // the device ID.
        httpPost.execute(String.format("%s/pushnotification/deliveries/%s/feedback", this.baseUrlWithGameId, deliveryId));
    }

    public static class PushNotificationSettings {
        private String password;
        private String deviceId;
        private String deviceToken;
        private boolean enabled;
        /**
         * Every instance reports FCM as its service, because the constructor never changes this
         * field.
         */
        private String pushNotificationService = "FCM";

        public PushNotificationSettings(String userPlatformPassword, String deviceId, String deviceToken, boolean enabled) {
            this.password = userPlatformPassword;
            this.deviceId = deviceId;
            this.deviceToken = deviceToken;
            this.enabled = enabled;
        }
    }

    public static class PushNotificationFeedback {
        private String deviceId;
        private String action;

        public PushNotificationFeedback(String action, String deviceId) {
            this.action = action;
            this.deviceId = deviceId;
        }
    }

}
