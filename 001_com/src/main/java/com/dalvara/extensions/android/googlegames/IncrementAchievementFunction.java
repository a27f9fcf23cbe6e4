/*
 * Forwards an achievement increment to the plugin, reading the arguments by position: the id
 * string, then the increment steps and the current state as ints. It returns null. Too few or
 * wrongly typed arguments throw, and BaseFunction.call logs them and returns null.
 */
package com.dalvara.extensions.android.googlegames;

import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

final class IncrementAchievementFunction extends BaseFunction
{
	final GPGContext gpgContext;
	@Override
	 final protected FREObject invoke(final FREObject[] args) throws FREInvalidObjectException, FRETypeMismatchException,
	FREWrongThreadException
	{
		//extract param
		final String achievementId = args[0].getAsString();
		final int incrementSteps = args[1].getAsInt();
		final int currentState = args[2].getAsInt();
		gpgContext.plugin.incrementAchievement(achievementId,incrementSteps,currentState);
		return null;
	}
	
	IncrementAchievementFunction(GPGContext context)
	{
	super(context);
	gpgContext = context;
	}
}
