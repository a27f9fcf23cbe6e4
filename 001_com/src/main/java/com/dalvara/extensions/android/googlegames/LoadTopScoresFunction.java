/*
 * Uses the same argument layout as the player-centred load: id, time span, leaderboard span,
 * maximum results, forceReload and account type. They are read by position and passed unchanged to
 * the plugin's loadTopScores, which returns null here.
 */
package com.dalvara.extensions.android.googlegames;

import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

final class LoadTopScoresFunction extends BaseFunction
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
		final int maxResults = args[3].getAsInt();
		final boolean forceReload = args[4].getAsBool();
		final int accountType  = args[5].getAsInt();
		
	
		
			
			//specific leaderboard
			gpgContext.plugin.loadTopScores(leaderboardId,timeSpan,lbSpan,maxResults,forceReload,accountType);
		
	
		return null;
	}
	
	LoadTopScoresFunction(GPGContext context)
	{
	super(context);
	gpgContext=context;
	}
}
