/*
 * Returns the result of the plugin's getCurrentPlayerHiResImageUrl wrapped in an FREObject; the
 * arguments are ignored, and the plugin is read from gpgContext when the call is made.
 */
package com.dalvara.extensions.android.googlegames;

import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

final class GetCurrentPlayerHiResImageUrlFunction extends BaseFunction
{
	final GPGContext gpgContext;
	@Override
	 final protected FREObject invoke(final FREObject[] args) throws FREWrongThreadException
	{
		return FREObject.newObject(gpgContext.plugin.getCurrentPlayerHiResImageUrl());
	}
	
	GetCurrentPlayerHiResImageUrlFunction(GPGContext context)
	{
	super(context);
	gpgContext = context;
	}
}
