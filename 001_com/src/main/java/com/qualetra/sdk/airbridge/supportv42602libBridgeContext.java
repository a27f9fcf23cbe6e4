/*
 * getFunctions hands AIR a new empty map on each call, and dispose has nothing to release.
 */
package com.qualetra.sdk.airbridge;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * The support library's extension only brings its classes to the app, so its context has no
 * functions.
 */
public class supportv42602libBridgeContext extends FREContext {
	@Override
	public void dispose() {}

	@Override
	public Map<String, FREFunction> getFunctions() {
		return new HashMap<String, FREFunction>();
	}
}
