/*
 * Asks the plugin to load achievements from two positional arguments, an int player scope and a
 * boolean forceReload, and returns null. A missing or wrongly typed argument throws before the
 * plugin is reached and is logged by BaseFunction.call.
 */
package com.dalvara.extensions.android.googlegames;

import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

final class LoadAchievementsFunction extends BaseFunction
{
	final GPGContext gpgContext;
	@Override
	 final protected FREObject invoke(final FREObject[] args) throws FREInvalidObjectException, FRETypeMismatchException,
	FREWrongThreadException
	{
		final int playerScope =args[0].getAsInt();
		final boolean forceReload =args[1].getAsBool();
		gpgContext.plugin.loadAchievements(playerScope,forceReload);
		return null;
	}
	
	LoadAchievementsFunction(GPGContext context)
	{
	super(context);
	gpgContext = context;
	}
}
