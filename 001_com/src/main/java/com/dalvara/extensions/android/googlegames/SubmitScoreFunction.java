/*
 * Reads a leaderboard id, a score, an int tag and a custom tag string by position, passes them to
 * the plugin's submitScore and returns null.
 */
package com.dalvara.extensions.android.googlegames;

import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

final class SubmitScoreFunction extends BaseFunction
{
	final GPGContext gpgContext;
	
	@Override
	 final protected FREObject invoke(final FREObject[] args) throws FREInvalidObjectException, FRETypeMismatchException,
	FREWrongThreadException
	{
		//extract params
		final String leaderboardId = args[0].getAsString();
		// The score is read as a double, which holds whole numbers beyond int range, then cast:
		// 1234.9 becomes 1234, -2.5 becomes -2 and NaN becomes 0.
		final long score = (long) args[1].getAsDouble();
		final int score_tag=args[2].getAsInt();
		final String custom_tag= args[3].getAsString();
		gpgContext.plugin.submitScore(leaderboardId,score,score_tag,custom_tag);
		return null;
	}
	
	SubmitScoreFunction(GPGContext context)
	{
		super(context);
		gpgContext = context;
	}
}
