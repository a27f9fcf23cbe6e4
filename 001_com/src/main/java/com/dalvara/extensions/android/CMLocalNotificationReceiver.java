/*
 * Handles notification broadcasts by initializing the core mobile layer from the receiver's
 * context and then passing the intent to CoreMobileContext.handleNotification.
 */
package com.dalvara.extensions.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dalvara.extensions.android.coremobile.CoreMobileContext;
import com.dalvara.extensions.android.coremobile.CoreMobileInitializer;

/**
 * Handles receiving local notifications.
 */
public class CMLocalNotificationReceiver 
	extends BroadcastReceiver {
	

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("[CMR]","Receive");
		try {
			// Initialization runs on every broadcast, before handling; only a NullPointerException
			// from either call is caught and logged, so other exceptions still propagate.
			CoreMobileInitializer.initialize(context);
			CoreMobileContext.handleNotification(context,intent);
		} catch (NullPointerException e) {
			Log.e("[CMR]","failed onReceive context initializer.");
			e.printStackTrace();
		}
		
		
	}

	





}
