/*
 * Forwards analytics calls by reflection to the bridge analytics class, passing keys, values and
 * maps on unchanged.
 */
package com.elmetia.open;

import java.util.Map;

/**
 * Calls forward directly to com.elmetia.bridge.KTAnalytics without being queued through DexBridge.
 */
public class KTAnalytics {
	public static void setUserProperty(String key, Object value) {
		ElmeTia.executeMethod("com.elmetia.bridge.KTAnalytics", "setUserProperty",
				new Class[] { String.class, Object.class }, key, value);
	}


	/**
	 * props is declared as Map.class for the reflective lookup and is passed as given, null
	 * included.
	 */
	public static void logEvent(String eventname, Map props) {
		ElmeTia.executeMethod("com.elmetia.bridge.KTAnalytics", "logEvent",
				new Class[] { String.class, Map.class }, eventname, props);
	}
}
