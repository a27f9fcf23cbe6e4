/*
 * Builds, posts and clears one status-bar notification for incoming push payloads.
 * showFlareSDKNotification ignores bundles that PushMessageChecker rejects. It then makes sure the
 * notification channel exists and builds the notification from the bundle's "title" and "text"
 * entries. Icon, sound and priority come from settings looked up by key, first in manifest
 * meta-data and then in app resources. Every notification is posted under one fixed id, so a new
 * one replaces the last and clearFlareSDKNotification removes whichever is showing.
 */
package com.qualetra.sdk.pushmessageplugin;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.qualetra.sdk.FlareSDKMetaDataParser;
import com.qualetra.sdk.FlareSDKResourceDataParser;
import com.qualetra.sdk.util.LoggerInstance;

public class PushMessageNotifier {
    private static final String EMPTY_STRING = "";

    /**
     * Shared by createNotificationChannel and the builder; both must use the same id, or the
     * notification is posted to a channel that was never created.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "FlareSDKDefaultNotificationChannel";

    private static final String KEY_META_DATA_SOUND_ENABLED = "FlareSDKPushNotificationSoundEnabled";
    private static final String KEY_META_DATA_SMALL_ICON = "FlareSDKPushNotificationSmallIcon";
    private static final String KEY_META_DATA_LARGE_ICON = "FlareSDKPushNotificationLargeIcon";
    private static final String KEY_META_DATA_SOUND = "FlareSDKPushNotificationSound";
    private static final String KEY_META_DATA_PRIORITY = "FlareSDKPushNotificationPriority";
    private static final String KEY_META_DATA_CHANNEL_IMPORTANCE = "FlareSDKPushNotificationChannelImportance";

    /**
     * Both notify and cancel use this single id, so at most one notification from this class is
     * visible at a time.
     */
    private static final int NOTIFICATION_ID = 0;
    private static final LoggerInstance logger = new LoggerInstance(PushMessagePlugin.LOG_TAG);

    public static void showFlareSDKNotification(final Context context, final Bundle messageData) {
        if (!PushMessageChecker.isFlareSDKPushMessage(messageData)) {
            logger.info("PushMessageNotifier showFlareSDKNotification has been called with a non-flare RemoteMessage");
            return;
        }

        // Runs on every call so the channel exists before notify on Android O and later;
        // re-creating an existing channel id only updates its name and description, so importance
        // and sound chosen at first creation persist.
        createNotificationChannel(context);

        final Notification flareSDKNotification = createFlareSDKNotification(context, messageData);

        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a NotificationManager the built notification is dropped after logging.
        if (notificationManager == null){
            logger.error("Can't get NotificationManager from context. PushMessage not shown");
        } else {
            notificationManager.notify(NOTIFICATION_ID, flareSDKNotification);
        }
    }

    /**
     * Cancels the fixed id, which removes any notification this class has posted, since it never
     * uses another id.
     */
    public static void clearFlareSDKNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null){
            logger.error("Can't get NotificationManager from context. PushMessage not canceled");
        } else {
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }

    /**
     * Copies every bundle entry into the tap intent as a string extra so PushMessageIntentActivity
     * receives the whole payload; Bundle.getString yields null for entries whose value is not a
     * String.
     */
    private static Notification createFlareSDKNotification(final Context context, final Bundle messageData) {
        final Intent intent = new Intent(context, PushMessageIntentActivity.class);
        for (String key: messageData.keySet()){
            intent.putExtra(key, messageData.getString(key));
        }
        // Pending intents are matched on action but not extras, so a fresh timestamp action keeps
        // this request-code-0 intent from matching an earlier one that carries stale extras.
        intent.setAction(Long.toString(System.currentTimeMillis()));
        // FLAG_ONE_SHOT lets the intent be sent once, so a second tap cannot replay the payload.
        final PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        final String title = messageData.getString("title");
        final String body = messageData.getString("text");

        final int smallIconId = getSmallNotificationIcon(context);
        Bitmap largeIcon = getLargeNotificationIcon(context);
        Uri soundUri = getNotificationSound(context);

        int notificationPriority = getNotificationPriority(context);

        // On Android O and later the channel's importance and sound govern delivery; the priority
        // set below applies on older versions.
        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);

        return notificationBuilder
                .setLargeIcon(largeIcon)
                .setSmallIcon(smallIconId)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(contentIntent)
                .setPriority(notificationPriority)
                .build();
    }

    /**
     * Resolves the configured name to a drawable id; getIdentifier returns 0 when the name is
     * unknown or empty, and then the app's launcher icon is used, so a small icon is always set.
     */
    private static int getSmallNotificationIcon(final Context context) {
        String smallIconString = getStringValue(context, KEY_META_DATA_SMALL_ICON);
        int smallIconId = context.getResources().getIdentifier(smallIconString, "drawable", context.getPackageName());

        if (smallIconId == 0) {
            logger.error("No small icon set for PushMessages. Add manifest entry: <meta-data android:name="
                             + KEY_META_DATA_SMALL_ICON + " android:value=\"smallappicon\" />");
            // fall back to app icon
            smallIconId = context.getApplicationInfo().icon;
        }
        return smallIconId;
    }

    /**
     * The large icon is optional: if the name does not resolve, null is returned and the
     * notification shows none.
     */
    private static Bitmap getLargeNotificationIcon(final Context context) {
        String largeIconString = getStringValue(context, KEY_META_DATA_LARGE_ICON);
        int largeIconId = context.getResources().getIdentifier(largeIconString, "drawable", context.getPackageName());

        Bitmap largeIcon = null;
        if (largeIconId == 0) {
            logger.info(
                    "No custom large notification icon set for PushMessages. "
                            + "You can add <meta-data android:name="
                            + KEY_META_DATA_LARGE_ICON + " android:value=\"largeappicon\" />");
        } else {
            largeIcon = BitmapFactory.decodeResource(context.getResources(), largeIconId);
        }
        return largeIcon;
    }

    private static Uri getNotificationSound(final Context context) {
        String notificationSoundString = getStringValue(context, KEY_META_DATA_SOUND);
        int notificationSoundResourceId = context.getResources().getIdentifier(notificationSoundString, "raw", context.getPackageName());

        // The meta-data flag wins; the resource flag is its default, and true is the final
        // default, so sound plays unless one of the two disables it.
        boolean playSoundWithNotification = FlareSDKMetaDataParser.getBoolean(context, KEY_META_DATA_SOUND_ENABLED, FlareSDKResourceDataParser.getBoolean(context, KEY_META_DATA_SOUND_ENABLED, true));

        Uri soundUri = null;
        if (!playSoundWithNotification){
            logger.info("Sound disabled for PushMessages as defined in your manifest meta data(\"" + KEY_META_DATA_SOUND_ENABLED +"\").");
        } else if (notificationSoundResourceId == 0) {
            logger.info("No custom sound set for PushMessages. "
                        + "You can add <meta-data android:name="
                        + KEY_META_DATA_SOUND + " android:value=\"myNotificationRingtone\" />");
            soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        } else {
            soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + notificationSoundResourceId);
        }
        return soundUri;
    }

    /**
     * A value can be configured as metadata string or as resource with the same key.
     * The metadata value is preferred over the resource value for the same key.
     */
    private static String getStringValue(final Context context, final String key){
        // An empty string counts as unset, so a meta-data entry with an empty value falls through
        // to the resource lookup.
        String value = FlareSDKMetaDataParser.getString(context, key, EMPTY_STRING);
        if (value.isEmpty()) {
            value = FlareSDKResourceDataParser.getString(context, key, EMPTY_STRING);
        }
        return value;
    }

    /**
     * Priority is read from the metadata, then from the resource with the same key; falls back to
     * high priority when no value is configured.
     */
    private static int getNotificationPriority(final Context context) {
        // Integer.MAX_VALUE is the "not configured" sentinel for both lookups, so a configured
        // value equal to it is treated as absent and ends as PRIORITY_HIGH.
        int priority = FlareSDKMetaDataParser.getInteger(context, KEY_META_DATA_PRIORITY, Integer.MAX_VALUE);
        if (priority == Integer.MAX_VALUE) {
            priority = FlareSDKResourceDataParser.getInteger(context, KEY_META_DATA_PRIORITY, Integer.MAX_VALUE);
        }
        if (priority == Integer.MAX_VALUE) {
            priority = NotificationCompat.PRIORITY_HIGH;
        }
        return priority;
    }

    /**
     * Unlike the other settings, importance is read only from resources, not manifest meta-data,
     * and defaults to IMPORTANCE_DEFAULT.
     */
    private static int getNotificationChannelImportance(final Context context) {
        return FlareSDKResourceDataParser.getInteger(context, KEY_META_DATA_CHANNEL_IMPORTANCE, NotificationManager.IMPORTANCE_DEFAULT);
    }

    private static void createNotificationChannel(final Context context) {
        // Notification channels exist only from API 26 (O); older versions skip straight to the
        // notification itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager == null) {
                logger.warn("Could not get notification manager from context");
                return;
            }
            // The user visible name and description of the channel.
            // It's required to set a channel name and description, but they can not be empty strings.
            String name = "default";
            String description = "default";
            NotificationChannel notificationChannel = new NotificationChannel(
                    NOTIFICATION_CHANNEL_ID,
                    name, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(description);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.WHITE);
            notificationChannel.enableVibration(true);
            // Overrides the IMPORTANCE_HIGH passed to the constructor before the channel is
            // registered, so the configured value (IMPORTANCE_DEFAULT if none) is what takes
            // effect.
            notificationChannel.setImportance(getNotificationChannelImportance(context));

            AudioAttributes audioAtrributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            // Uses the same three-way sound resolution as the notification itself; a null URI
            // creates a silent channel.
            notificationChannel.setSound(getNotificationSound(context), audioAtrributes);

            notificationManager.createNotificationChannel(notificationChannel);
        }
    }
}
