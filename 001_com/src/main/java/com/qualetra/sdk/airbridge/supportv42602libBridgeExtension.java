/*
 * AIR extension entry point that returns a new supportv42602libBridgeContext on every
 * createContext call, whatever type is asked for.
 */
package com.qualetra.sdk.airbridge;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class supportv42602libBridgeExtension implements FREExtension {
	@Override
	public void dispose() {}

	@Override
	public FREContext createContext(String contextType) {
		return new supportv42602libBridgeContext();
	}

	@Override
	public void initialize() {}
}
