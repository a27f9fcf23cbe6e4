/*
 * Device-id extension context that exposes three native functions to ActionScript and holds no
 * state to release.
 */
package com.midedor.ane.AirDeviceId;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.midedor.ane.AirDeviceId.functions.IsSupportedFunction;
import com.midedor.ane.AirDeviceId.functions.getIDFVFunction;
import com.midedor.ane.AirDeviceId.functions.getIDFunction;

import java.util.HashMap;
import java.util.Map;

public class AirDeviceIdExtensionContext extends FREContext {
	@Override
	public void dispose() {
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		// Builds a fresh map on each call. Each key is the exact name ActionScript calls, so
		// renaming a key breaks its caller.
		final Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put("isSupported", new IsSupportedFunction());
		functionMap.put("getID", new getIDFunction());
		functionMap.put("getIDFV", new getIDFVFunction());
		return functionMap;
	}
}
