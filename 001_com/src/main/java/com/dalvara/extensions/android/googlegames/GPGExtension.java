/*
 * Entry point for the runtime: createContext ignores contextType and returns a new GPGContext on
 * each call, while initialize and dispose do nothing.
 */
package com.dalvara.extensions.android.googlegames;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * Extension class implementation for AIR extension
 *
 */
public class GPGExtension implements FREExtension
{
	@Override
	public void initialize()
	{
	}

	@Override
	public FREContext createContext(String contextType)
	{
		return new GPGContext();
	}

	@Override
	public void dispose()
	{
	}
}
