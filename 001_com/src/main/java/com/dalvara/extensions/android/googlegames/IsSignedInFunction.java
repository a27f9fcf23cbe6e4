/*
 * Returns the plugin's isSignedIn value wrapped in an FREObject; the arguments are ignored, and a
 * null plugin ends in BaseFunction.call's catch.
 */
package com.dalvara.extensions.android.googlegames;

import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

final class IsSignedInFunction extends BaseFunction
{
	final GPGContext gpgContext;
	@Override
	 final protected FREObject invoke(final FREObject[] args) throws FREWrongThreadException
	{
		return FREObject.newObject(gpgContext.plugin.isSignedIn());
	}
	
	IsSignedInFunction(GPGContext context)
	{
	super(context);
	gpgContext = context;
	}
}
