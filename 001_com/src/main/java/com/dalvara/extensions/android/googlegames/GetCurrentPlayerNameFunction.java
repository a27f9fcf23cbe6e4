/*
 * Wraps the value of the plugin's getCurrentPlayerName in an FREObject and returns it; the
 * arguments are ignored, and a null plugin ends in BaseFunction.call's catch.
 */
package com.dalvara.extensions.android.googlegames;

import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

final class GetCurrentPlayerNameFunction extends BaseFunction
{
	final GPGContext gpgContext;

	@Override
	 final protected FREObject invoke(final FREObject[] args) throws FREWrongThreadException
	{
		return FREObject.newObject(gpgContext.plugin.getCurrentPlayerName());
	}
	
	GetCurrentPlayerNameFunction(GPGContext context)
	{
	super(context);
	gpgContext = context;
	}
}
