/*
 * Reads a leaderboard id, an int mode and a forceReload flag by position, picks one of two plugin
 * loads from the id, and returns null.
 */
package com.dalvara.extensions.android.googlegames;

import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

final class LoadLeaderboardMetadataFunction extends BaseFunction
{
	final GPGContext gpgContext;
	@Override
	 final protected FREObject invoke(final FREObject[] args) throws FREInvalidObjectException, FRETypeMismatchException,
	FREWrongThreadException
	{
		//extract param
		final String leaderboardId = args[0].getAsString();
		final int inMode = args[1].getAsInt();
		final boolean forceReload = args[2].getAsBool();
		
		// A null or empty id means all leaderboards: "" goes to loadAllLeaderboardMetadata(inMode,
		// forceReload). Any other text, even " ", goes to the single-leaderboard load.
		if(GPGContext.isNullOrEmpty(leaderboardId))
		{
			//all leaderboards
			gpgContext.plugin.loadAllLeaderboardMetadata(inMode,forceReload);
		}else
		{
			
			//specific leaderboard
			gpgContext.plugin.loadLeaderboardMetadata(leaderboardId,inMode,forceReload);
		}
	
		return null;
	}
	
	LoadLeaderboardMetadataFunction(GPGContext context)
	{
	super(context);
	gpgContext = context;
	}
}
