/*
 * Device-id extension entry point: each createContext call returns a new
 * AirDeviceIdExtensionContext and ignores the type string.
 */
package com.midedor.ane.AirDeviceId;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class AirDeviceIdExtension implements FREExtension {
	@Override
	public FREContext createContext(String context) {
		return new AirDeviceIdExtensionContext();
	}

	@Override
	public void initialize() {
	}

	@Override
	public void dispose() {
	}
}
