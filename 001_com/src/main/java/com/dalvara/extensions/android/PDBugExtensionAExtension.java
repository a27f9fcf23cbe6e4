/*
 * Extension entry point that creates a new PDBugExtensionAExtensionContext for any context type
 * string; initialize and dispose do nothing.
 */
package com.dalvara.extensions.android;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class PDBugExtensionAExtension implements FREExtension{
	// Native extension methods.
	@Override
	public FREContext createContext(String context) {

		return new PDBugExtensionAExtensionContext();
	}

	

	@Override
	public void initialize() {
	}

	@Override
	public void dispose() {

	}


}
