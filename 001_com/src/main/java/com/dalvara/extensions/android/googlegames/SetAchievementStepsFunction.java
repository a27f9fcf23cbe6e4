/*
 * Reads an achievement id and two ints, current and total, in that order, passes all three to the
 * plugin's setAchievementSteps and returns null. How current relates to total is not checked here.
 */
package com.dalvara.extensions.android.googlegames;

import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

final class SetAchievementStepsFunction extends BaseFunction
{
	final GPGContext gpgContext;
	@Override
	 final protected FREObject invoke(final FREObject[] args) throws FREInvalidObjectException, FRETypeMismatchException,
	FREWrongThreadException
	{
		
		//extract params
		final String achievementId = args[0].getAsString();
		final int current= args[1].getAsInt();
		final int total= args[2].getAsInt();
		gpgContext.plugin.setAchievementSteps(achievementId,current,total);
		return null;
	}
	
	SetAchievementStepsFunction(GPGContext context)
	{
	super(context);
	gpgContext = context;
	}
}
