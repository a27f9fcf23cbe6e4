/*
 * Reads six positional arguments (leaderboard id, time span, leaderboard span, maximum results,
 * forceReload and account type) and hands them unchanged to the plugin's loadPlayerCenteredScores,
 * returning null.
 */
package com.dalvara.extensions.android.googlegames;

import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

final class LoadPlayerCenteredScoresFunction extends BaseFunction
{
	final GPGContext gpgContext;

	@Override
	 final protected FREObject invoke(final FREObject[] args) throws FREInvalidObjectException, FRETypeMismatchException,
	FREWrongThreadException
	{
		//extract param
		final String leaderboardId = args[0].getAsString();
		final int timeSpan = args[1].getAsInt();
		final int lbSpan = args[2].getAsInt();
		final int maxResults =args[3].getAsInt();
		final boolean forceReload = args[4].getAsBool();
		final int accountType = args[5].getAsInt();
		
			//specific leaderboard
			gpgContext.plugin.loadPlayerCenteredScores(leaderboardId,timeSpan,lbSpan,maxResults,forceReload,accountType);
		
		return null;
	}
	
	LoadPlayerCenteredScoresFunction(GPGContext context)
	{
	super(context);
	gpgContext=context;
	}
}
