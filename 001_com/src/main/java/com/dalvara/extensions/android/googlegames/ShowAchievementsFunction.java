package com.dalvara.extensions.android.googlegames;

import com.adobe.fre.FREObject;

/**
 * Takes no arguments and ignores args. Before ffiInitGPG, the call fails inside BaseFunction.call.
 */
final class ShowAchievementsFunction extends BaseFunction
{
	final GPGContext gpgContext;
	@Override
	 final protected FREObject invoke(final FREObject[] args) 
	{
		//no args from as=> java for this one
		gpgContext.plugin.showAchievements();
		return null;
	}
	
	ShowAchievementsFunction(GPGContext context)
	{
	super(context);
	gpgContext = context;
	}
}
