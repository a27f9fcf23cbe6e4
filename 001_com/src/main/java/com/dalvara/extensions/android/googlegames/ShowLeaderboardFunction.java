/*
 * Calls the plugin's showLeaderboard with the id string in the first argument and returns null.
 * The id is not checked, so an empty string is passed on, and a missing argument throws and is
 * logged by BaseFunction.call.
 */
package com.dalvara.extensions.android.googlegames;

import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

final class ShowLeaderboardFunction extends BaseFunction
{
	final GPGContext gpgContext;
	@Override
	 final protected FREObject invoke(final FREObject[] args) throws FREInvalidObjectException, FRETypeMismatchException,
	FREWrongThreadException
	{
		//extract param
		final String leaderboardId = args[0].getAsString();
		gpgContext.plugin.showLeaderboard(leaderboardId);
		return null;
	}
	
	ShowLeaderboardFunction(GPGContext context)
	{
	super(context);
	gpgContext = context;
	}
}
