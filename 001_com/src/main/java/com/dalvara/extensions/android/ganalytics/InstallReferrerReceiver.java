/*
 * Stores the referrer extra of each received broadcast in shared preferences, so it can be read
 * later.
 */
package com.dalvara.extensions.android.ganalytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears the store's INSTALL_REFERRER broadcast and keeps its referrer in the private "mmggaref"
 * preferences, where ffiGetReferrer reads it.
 */
public class InstallReferrerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getStringExtra("referrer");
		// An intent without the extra leaves any referrer stored before untouched.
		if (referrer != null) {
			// commit writes synchronously, so the value is on disk before onReceive returns.
			context.getSharedPreferences("mmggaref", Context.MODE_PRIVATE)
					.edit().putString("referrer", referrer).commit();
		}
	}
}
