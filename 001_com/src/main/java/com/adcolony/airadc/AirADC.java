/*
 * Extension entry point that builds one AirAdcContext on the first request and returns that same
 * context for any later extension id.
 */
package com.adcolony.airadc;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class AirADC implements FREExtension {
	
	private static final String EXT_NAME = "AirADC";

	private FREContext context;
	
	@Override
	public void dispose() {
	}

	@Override
	public FREContext createContext(String extID) {
		if (context == null) {
			context = new AirAdcContext(EXT_NAME);
		}
		return context;
	}
	
	@Override
	public void initialize() {
	}
}
