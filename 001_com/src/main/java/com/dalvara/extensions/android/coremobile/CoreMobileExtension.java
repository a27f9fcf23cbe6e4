package com.dalvara.extensions.android.coremobile;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * Entry point of the ANE; creates the extension context that
 * provides the functions for mobile extension integration.
 */
public class CoreMobileExtension implements FREExtension {

	/**
	 * A new context is created for every request; the extension id argument is not used.
	 */
	@Override
	public FREContext createContext(String extId) { return new CoreMobileContext(); }
	
	@Override
	public void dispose(){}

	@Override
	public void initialize(){}
}
