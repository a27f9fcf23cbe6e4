/*
 * Passes the server client id string from the first argument to the plugin's loadGamesAuthToken
 * and returns null at once. Any outcome of that load is not part of this return value.
 */
package com.dalvara.extensions.android.googlegames;

import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

final class LoadGamesAuthTokenFunction extends BaseFunction
{
	final GPGContext gpgContext;
	
	
	@Override
	 final protected FREObject invoke(final FREObject[] args) throws FREInvalidObjectException, FRETypeMismatchException,
	FREWrongThreadException
	{
		//extract param
		final String serverClientId = args[0].getAsString();
		gpgContext.plugin.loadGamesAuthToken(serverClientId);
		return null;
	}
	
	LoadGamesAuthTokenFunction(GPGContext context)
	{
	super(context);
	gpgContext = context;
	}
}
