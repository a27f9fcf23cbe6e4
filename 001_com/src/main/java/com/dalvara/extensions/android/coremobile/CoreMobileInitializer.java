/*
 * Creates the channel whose id buildNotification sets on Android 8 and later; older versions have
 * no channels, so nothing is done there. Creating a channel that already exists changes nothing,
 * so it can run on every start.
 */
package com.dalvara.extensions.android.coremobile;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.qualetra.sdk.flaresdk.R;

/**
 * Brings back what a process started by the notification alarm needs before it posts: the
 * notification channel (Android 8 and later).
 */
public final class CoreMobileInitializer {

	public static void initialize(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel(
					CoreMobileContext.CHANNEL, context.getString(R.string.CoreMobileChannelName), NotificationManager.IMPORTANCE_DEFAULT));
		}
	}
}
