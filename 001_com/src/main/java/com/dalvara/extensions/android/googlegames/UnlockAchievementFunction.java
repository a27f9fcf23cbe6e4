/*
 * Calls the plugin's unlockAchievement with an id string and an int currentSteps from the first
 * two arguments, and returns null. Argument errors and a null plugin throw out of invoke and are
 * logged by BaseFunction.call.
 */
package com.dalvara.extensions.android.googlegames;

import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

final class UnlockAchievementFunction extends BaseFunction
{
	final GPGContext gpgContext;
	
	@Override
	 final protected FREObject invoke(final FREObject[] args) throws FREInvalidObjectException, FRETypeMismatchException,
	FREWrongThreadException
	{
		//extract param
		final String achievementId = args[0].getAsString();
		final int currentSteps = args[1].getAsInt();
		gpgContext.plugin.unlockAchievement(achievementId,currentSteps);
		return null;
	}
	
	UnlockAchievementFunction(GPGContext context)
	{
	super(context);
	gpgContext = context;
	}
}
