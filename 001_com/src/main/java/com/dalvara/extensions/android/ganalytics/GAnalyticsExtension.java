/*
 * Extension entry point that returns a new GAnalyticsExtensionContext for every requested context
 * type; initialize and dispose do nothing.
 */
package com.dalvara.extensions.android.ganalytics;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * The entrypoint for our extension.
 * 
 */
public class GAnalyticsExtension implements FREExtension {

	@Override
	public FREContext createContext(String contextType) {
		return new GAnalyticsExtensionContext();
	}

	@Override
	public void dispose() {
	}

	@Override
	public void initialize() {
	}

}
