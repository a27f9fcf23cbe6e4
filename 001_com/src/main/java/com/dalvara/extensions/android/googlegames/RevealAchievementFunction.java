/*
 * Forwards a reveal request with the achievement id and an int step count read from the first two
 * arguments, and returns null. Extra arguments are ignored; fewer than two throw, and
 * BaseFunction.call logs that and returns null.
 */
package com.dalvara.extensions.android.googlegames;

import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

final class RevealAchievementFunction extends BaseFunction
{
	final GPGContext gpgContext;
	@Override
	 final protected FREObject invoke(final FREObject[] args) throws FREInvalidObjectException, FRETypeMismatchException,
	FREWrongThreadException
	{
		//extract params
		final String achievementId = args[0].getAsString();
		final int currentSteps= args[1].getAsInt();
		gpgContext.plugin.revealAchievement(achievementId,currentSteps);
		return null;
	}
	
	RevealAchievementFunction(GPGContext context)
	{
	super(context);
	gpgContext = context;
	}
}
