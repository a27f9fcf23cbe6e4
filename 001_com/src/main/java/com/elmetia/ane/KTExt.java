/*
 * AIR's entry point for this extension: createContext makes a fresh KTExtContext for any type
 * asked for, and log writes debug lines under the "KTExt" tag.
 */
package com.elmetia.ane;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * The extension AIR loads: one KTExtContext, whose functions are the names in KTFunctions.
 */
public class KTExt implements FREExtension {

	public static final String TAG = "KTExt";

	public static void log(String msg) {
		Log.d(TAG, msg);
	}

	@Override
	public void initialize() {
	}

	@Override
	public FREContext createContext(String type) {
		return new KTExtContext();
	}

	@Override
	public void dispose() {
	}
}
