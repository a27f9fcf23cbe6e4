/*
 * AIR's entry point for this extension: every context type gets a new GoViralContext, and startup
 * and shutdown do nothing.
 */
package com.dalvara.extensions.android.goviral;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * Extension class implementation for AIR extension
 *
 */
public class GoViralExtension implements FREExtension
{
	@Override
	public void initialize()
	{
	}

	@Override
	public FREContext createContext(String contextType)
	{
		return new GoViralContext();
	}

	@Override
	public void dispose()
	{
	}
}
