/*
 * Holds the native side of one extension context: getFunctions binds named entry points to
 * function objects that all point back at this context, and initPlugin builds the adapter and the
 * plugin those functions use. Functions that use the plugin read the plugin field when they are
 * called. Before initPlugin has run, that field is null, so they fail with a null dereference,
 * which their own catch blocks or BaseFunction.call log before returning null.
 */
package com.dalvara.extensions.android.googlegames;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import core.games.ext.impl.gpg29.ContextAdapter;
import core.games.ext.impl.gpg29.GamesPlugin;

import java.util.HashMap;
import java.util.Map;

public final class GPGContext extends FREContext
{
	/**
	 * Adapter handed to the plugin; initPlugin replaces it together with plugin on every call.
	 */
	private ContextAdapter handler;
	GamesPlugin plugin;
	
	@Override
	public final Map<String,FREFunction> getFunctions()
	{
		// A fresh map with new function instances is built on each call; the keys are the names
		// the caller uses to invoke them.
		Map<String,FREFunction> functionMap = new HashMap<String,FREFunction>();

		//map 'em
		functionMap.put("ffiInitGPG",new InitGPGFunction(this));
		functionMap.put("ffiSignIn",new SignInFunction(this));
		functionMap.put("ffiIsSignedIn",new IsSignedInFunction(this));
		functionMap.put("ffiLoadGamesAuthToken",new LoadGamesAuthTokenFunction(this));
		functionMap.put("ffiSignOut",new SignOutFunction(this));
		functionMap.put("ffiGetCurrentPlayerId",new GetCurrentPlayerIdFunction(this));
		functionMap.put("ffiGetCurrentPlayerName",new GetCurrentPlayerNameFunction(this));
		 functionMap.put("ffiUnlockAchievement",new UnlockAchievementFunction(this));
		 functionMap.put("ffiIncrementAchievement",new IncrementAchievementFunction(this));
		 functionMap.put("ffiSetAchievementSteps",new SetAchievementStepsFunction(this));
		 functionMap.put("ffiRevealAchievement",new RevealAchievementFunction(this));
		 functionMap.put("ffiShowAchievements",new ShowAchievementsFunction(this));
		 functionMap.put("ffiLoadAchievements",new LoadAchievementsFunction(this));
		 functionMap.put("ffiSubmitScore",new SubmitScoreFunction(this));
		 functionMap.put("ffiShowLeaderboard",new ShowLeaderboardFunction(this));
		 functionMap.put("ffiShowAllLeaderboards",new ShowAllLeaderboardsFunction(this));
		 functionMap.put("ffiLoadLeaderboardMetadata",new LoadLeaderboardMetadataFunction(this));
		 functionMap.put("ffiLoadTopScores",new LoadTopScoresFunction(this));
		 functionMap.put("ffiLoadPlayerCenteredScores",new LoadPlayerCenteredScoresFunction(this));
		 functionMap.put("ffiGetCurrentPlayerIconImageUrl",new GetCurrentPlayerIconImageUrlFunction(this));
		 functionMap.put("ffiGetCurrentPlayerHiResImageUrl",new GetCurrentPlayerHiResImageUrlFunction(this));
		 
		
		//return "map'd"
		return functionMap;
	}
	
	/**
	 * True for null or the empty string; whitespace-only text such as " " counts as non-empty.
	 */
	protected static boolean isNullOrEmpty(final String x)
	{
		if (x==null || x.equals("") || x.equals(null)) return true;
		return false;
	}
	
	 
	public final void initPlugin(int  gpgPluginVersion,  boolean enableDebugLogging )
	{
	
		Log.d("[MMGGPGEx]", "Adapt init");
		// The adapter has to exist before the plugin, whose constructor takes it together with the
		// current activity.
		handler = new ContextAdapter(this);

		
		Log.d("[MMGGPGEx]", "Start plugin");
		plugin = new GamesPlugin(getActivity(),handler);
		
		Log.d("[MMGGPGEx]", "init plugin->"+enableDebugLogging);
		plugin.init(gpgPluginVersion,enableDebugLogging);		
		Log.d("[MMGGPGEx]", "go.");

	}
	@Override
	public final void dispose()
	{
	}
}
