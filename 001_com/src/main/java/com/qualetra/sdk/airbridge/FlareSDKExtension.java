/*
 * AIR extension entry point that ignores the context type and returns a new FlareSDKContext on
 * every createContext call.
 */
package com.qualetra.sdk.airbridge;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class FlareSDKExtension implements FREExtension {

	@Override
	public void dispose() {
	}

	@Override
	public FREContext createContext(String contextType) {
		return new FlareSDKContext();
	}

	@Override
	public void initialize() {
	}

}
