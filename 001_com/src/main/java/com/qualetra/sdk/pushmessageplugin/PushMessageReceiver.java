/*
 * Receives push broadcasts and does nothing when the user has disabled the app's notifications.
 * Otherwise it logs each extra. For payloads on the receive action that PushMessageChecker
 * accepts, it starts a feedback service. While the app is in the background and the banner
 * resource flag is true, it asks PushMessageNotifier to show a notification, and the notifier
 * applies its own payload check.
 */
package com.qualetra.sdk.pushmessageplugin;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;

import com.qualetra.sdk.FlareSDKResourceDataParser;
import com.qualetra.sdk.util.Logger;

public class PushMessageReceiver extends BroadcastReceiver {

    private static final String KEY_META_DATA_BANNER_ENABLED = "FlareSDKPushNotificationBannerEnabled";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return;
        }

        final Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object extra = extras.get(key);
                // Null extras are logged with an empty type name instead of dereferencing null.
                String extraType = extra != null ? extra.getClass().getName() : "";
                Logger.info(PushMessagePlugin.LOG_TAG, String.format("%s %s (%s)", key, extra, extraType));
            }

            if (isFlareSDKPushMessage(intent)) {
                processPushMessage(context, intent);
            }

            // The foreground flag is maintained by PushMessagePlugin's activity callbacks; the
            // banner resource defaults to false, so banners appear only when the resource enables
            // them.
            if (!PushMessageChecker.isApplicationInForeground()
                    && FlareSDKResourceDataParser.getBoolean(context, KEY_META_DATA_BANNER_ENABLED, false)) {
                PushMessageNotifier.showFlareSDKNotification(context, extras);
            }
        }
    }

    private boolean isFlareSDKPushMessage(final Intent intent) {
        String action = intent.getAction();
        // Requires the platform push receive action as well as a payload that PushMessageChecker
        // accepts, so other broadcasts to this receiver are only logged.
        return (action != null) &&
               action.equals("com.google.android.c2dm.intent.RECEIVE") &&
               PushMessageChecker.isFlareSDKPushMessage(intent);
    }

    private void processPushMessage(final Context context, final Intent intent) {
        try {
            // Throws ClassCastException if the application context is not an Application; the
            // catch logs it and skips feedback, while the banner step still runs.
            final PushMessageConfig pushMessageConfig = PushConfigProvider.getPushMessageConfig((Application)context.getApplicationContext());
            // schedule intent service to submit feedback
            Intent feedbackIntentService = new Intent(context, PushMessageFeedbackIntentService.class);
            feedbackIntentService.putExtra("baseUrl", pushMessageConfig.getBaseUrl());
            feedbackIntentService.putExtra("gameId", pushMessageConfig.getGameId());
            // deliveryId and deviceId come from the push payload itself, not from stored plugin
            // state.
            feedbackIntentService.putExtra("deliveryId", intent.getStringExtra("deliveryId"));
            feedbackIntentService.putExtra("deviceId", intent.getStringExtra("deviceId"));
            context.startService(feedbackIntentService);
        } catch (ClassCastException e) {
            Logger.warn(PushMessagePlugin.LOG_TAG, "Could not process push message", e);
        }
    }
}
