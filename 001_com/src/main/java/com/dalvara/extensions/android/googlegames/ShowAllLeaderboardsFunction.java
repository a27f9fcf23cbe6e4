/*
 * Calls the plugin's showAllLeaderboards with no arguments and returns null; a null plugin throws,
 * and BaseFunction.call logs it.
 */
package com.dalvara.extensions.android.googlegames;

import com.adobe.fre.FREObject;

final class ShowAllLeaderboardsFunction extends BaseFunction
{
	final GPGContext gpgContext;
	
	@Override
	 final protected FREObject invoke(final FREObject[] args) 
	{
		
		gpgContext.plugin.showAllLeaderboards();
		return null;
	}
	
	ShowAllLeaderboardsFunction(GPGContext context)
	{
	super(context);
	gpgContext=context;
	}
}
