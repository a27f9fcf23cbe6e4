/*
 * Links the device to a backend for push messaging and reports feedback on received messages.
 * initialize validates the config and creates the API client, then starts an asynchronous
 * device-id lookup. sendSettings uploads only once the platform user id, password hash, push token
 * and device id are all non-empty, so each setter calls it and the last value to arrive triggers
 * the upload. Activity resume and pause callbacks update the foreground flag that
 * PushMessageReceiver reads. On resume the plugin also resends settings when notification
 * permission has changed and clears the shown notification.
 */
package com.qualetra.sdk.pushmessageplugin;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.NotificationManagerCompat;

import com.qualetra.sdk.FlareSDKPlugin;
import com.qualetra.sdk.IFlareSDKOptionalPlugin;
import com.qualetra.sdk.IFlareSDKUserAttributesProvider;
import com.qualetra.sdk.restclient.HttpPostCallback;
import com.qualetra.sdk.util.Logger;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Map;

public class PushMessagePlugin extends FlareSDKPlugin implements IPushMessagePlugin, IFlareSDKOptionalPlugin {
    static final String LOG_TAG = "PushMessagePlugin";
    private PushMessagePluginConfig pushConfig;
    private Gson gson = new GsonBuilder().create();
    private IFlareSDKUserAttributesProvider userAttributesProvider;
    private MessageApiClient messageApiClient;
    /**
     * Null means settings have never been uploaded; it holds the permission state sent with the
     * last upload and is compared on each resume.
     */
    private Boolean lastSentPushMessagingEnabledStatus = null;
    private String deviceId;
    private String platformUserId;
    private String password;
    private String fcmToken;

    public PushMessagePlugin(Application context) {
        super(context);
    }

    @Override
    public boolean initialize(Map<String, Object> pushMessageConfig, boolean isStagingEnvironment) {
        pushConfig = new PushMessagePluginConfig();
        final boolean success = pushConfig.initialize(pushMessageConfig, isStagingEnvironment);

        // On failure, messageApiClient stays unset and no device-id lookup starts.
        if (!success) {
            return false;
        }

        messageApiClient = new MessageApiClient(pushConfig.getBaseUrl(), pushConfig.getGameId());
        // This callback only stores the id; unlike setDeviceId it does not call sendSettings, so
        // an id delivered here is uploaded on the next call that does.
        DeviceIdService.determineDeviceId(application.getBaseContext(), new DeviceIdService.DeviceIdCallback() {
            @Override
            public void setDeviceId(String deviceId) {
                PushMessagePlugin.this.deviceId = deviceId;
            }
        });
        // Returns immediately unless user, password, token and device id were already provided
        // before initialize.
        sendSettings();
        return true;
    }

    @Override
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        sendSettings();
    }

    @Override
    public void sendSelectedFeedback(final Map<String,String> userData) {
        // Feedback is skipped until a device id is known and when the payload has no "deliveryId".
        if (this.deviceId != null && userData.containsKey("deliveryId")) {
            String deliveryId = userData.get("deliveryId");

            sendMessageApiFeedback(deliveryId, "selected");
        }
    }

    @Override
    public void sendSelectedFeedback(final String userDataJson) {
        // Expects a JSON object whose values are strings, parsed with Gson into a map.
        sendSelectedFeedback(toStringMap(userDataJson));
    }

    @Override
    public void sendDeliveredFeedback(final Map<String,String> userData) {
        if (this.deviceId != null && userData.containsKey("deliveryId")) {
            String deliveryId = userData.get("deliveryId");
            sendMessageApiFeedback(deliveryId, "delivered");
        }
    }

    @Override
    public void sendDeliveredFeedback(final String userDataJson) {
        sendDeliveredFeedback(toStringMap(userDataJson));
    }

    private Map<String, String> toStringMap(final String jsonString) {
        Type type = new TypeToken<Map<String, String>>(){}.getType();
        return gson.fromJson(jsonString, type);
    }

    private void sendMessageApiFeedback(final String deliveryId, final String type) {
        Logger.info(LOG_TAG, String.format("Sending %s feedback for deliveryId %s", type, deliveryId));
        MessageApiClient.PushNotificationFeedback feedback = new MessageApiClient.PushNotificationFeedback(type, deviceId);

        // A new client is built per call from pushConfig, so initialize must have run first.
        MessageApiClient feedbackClient = new MessageApiClient(pushConfig.getBaseUrl(), pushConfig.getGameId());
        feedbackClient.sendFeedback(deliveryId, feedback, new HttpPostCallback<Void>() {
            @Override
            public void onResponse(int httpStatusCode, Void response) {
                Logger.info(LOG_TAG, String.format("Feedback response: %s", httpStatusCode));
            }

            @Override
            public void onFailure(Throwable t) {
                Logger.info(LOG_TAG, String.format("Feedback error: %s", t));
            }
        });
    }

    @Override
    public PushMessageData consumeClickedPushMessageData() {
        return new PushMessagePreferences(getApplication()).consumeMessage();
    }

    @Override
    public String consumeClickedPushMessageDataAsJson() {
        return new PushMessagePreferences(getApplication()).consumeMessage().toString();
    }

    @Override
    public boolean isPushMessagingEnabled() {
        // Unboxing is guarded; before the first upload this reports false whatever the system
        // setting is.
        return lastSentPushMessagingEnabledStatus != null && lastSentPushMessagingEnabledStatus;
    }

    @Override
    public void setPushMessagesToken(final String pushMessagesToken) {
        // An unchanged token is a no-op, so repeated token refresh callbacks do not resend
        // settings.
        if (fcmToken == null || !fcmToken.equals(pushMessagesToken)) {
            Logger.info(LOG_TAG, String.format("setPushMessagesToken %s", pushMessagesToken));
            this.fcmToken = pushMessagesToken;
            sendSettings();
        }
    }

    @Override
    public void setPlatformUser(final String platformUserId, final String passwordHash) {
        this.platformUserId = platformUserId;
        this.password = passwordHash;
        // Replaces any token from setPushMessagesToken with Firebase's current token; if Firebase
        // has none yet this is null and sendSettings returns without uploading.
        this.fcmToken = FirebaseInstanceId.getInstance().getToken();
        sendSettings();
    }

    private void sendSettings() {
        if (platformUserId == null || platformUserId.isEmpty() ||
            password == null || password.isEmpty() ||
            fcmToken == null || fcmToken.isEmpty() ||
            deviceId == null || deviceId.isEmpty()) {
            return;
        }
        // Recorded before the request completes, so onActivityResumed compares against what was
        // last sent, even if the request then fails.
        lastSentPushMessagingEnabledStatus = getPushMessagingEnabledStatus();
        MessageApiClient.PushNotificationSettings settings = new MessageApiClient.PushNotificationSettings(password, deviceId, fcmToken, lastSentPushMessagingEnabledStatus);
        messageApiClient.sendSettings(platformUserId, settings, new HttpPostCallback<Void>() {
            @Override
            public void onResponse(int httpStatusCode, Void response) {
                Logger.info(LOG_TAG, String.format("Settings response: %s", httpStatusCode));
            }

            @Override
            public void onFailure(Throwable t) {
                Logger.info(LOG_TAG, String.format("Settings error: %s", t));
            }
        });
    }

    private boolean getPushMessagingEnabledStatus() {
        return NotificationManagerCompat.from(application.getApplicationContext()).areNotificationsEnabled();
    }

    @Override
    public void onActivityResumed(final Activity activity) {
        super.onActivityResumed(activity);

        final boolean currentPushMessagingStatus = getPushMessagingEnabledStatus();
        // The null check comes first so the Boolean is not unboxed while null; the first resume or
        // any change in permission updates the user attribute and resends.
        if (lastSentPushMessagingEnabledStatus == null || lastSentPushMessagingEnabledStatus != currentPushMessagingStatus) {
            if (userAttributesProvider != null) {
                userAttributesProvider.updateUserAttributes(Collections.singletonMap("push_notifications_enabled", currentPushMessagingStatus));
            }
            sendSettings();
        }

        // PushMessageReceiver reads this flag to show banners only while the app is in the
        // background.
        PushMessageChecker.setApplicationInForeground(isApplicationInForeground());

        // Remove any Notifications when returning into the App
        PushMessageNotifier.clearFlareSDKNotification(application);
    }

    @Override
    public void onActivityPaused(final Activity activity) {
        super.onActivityPaused(activity);
        PushMessageChecker.setApplicationInForeground(isApplicationInForeground());
    }

    @Override
    public void setUserAttributesProvider(IFlareSDKUserAttributesProvider userAttributesProvider) {
        this.userAttributesProvider = userAttributesProvider;
    }
}
