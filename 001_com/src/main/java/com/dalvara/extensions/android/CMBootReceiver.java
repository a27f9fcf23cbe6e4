/*
 * Logs each broadcast it receives and hands the context to CoreMobileContext.onBoot, without
 * checking the intent's action first.
 */
package com.dalvara.extensions.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dalvara.extensions.android.coremobile.CoreMobileContext;

/**
 * receives system boot notification
 */
public class CMBootReceiver 
	extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("[CMR]","Boot");
		CoreMobileContext.onBoot(context);
		
	}


}
