/*
 * Forwards score reports by reflection to the class in CLASS_NAME and returns the result to the
 * listener on the main looper. A success message carries an array of leaderboard id, score and
 * tag. A failure message carries an error object, which is decoded into KTError.
 */
package com.elmetia.open;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

@TargetApi(8)
public class KTLeaderboard {

	public static final String CLASS_NAME = "com.elmetia.bridge.KTLeaderboard";
	
	public static interface OnReportScoreListener {
		public void onReportScoreResult(boolean success,String leaderboardId,long score,String scoreTag, KTError error);
	}
	
	
	
	public static void reportScore(long score, String leaderboardId,
			final String scoreTag, final OnReportScoreListener listener) {
		// Returns before building a Handler when disabled, so the listener never fires.
		if(!ElmeTia.isEnabled())return ;

		Handler proxy;
		if (listener == null) {
			proxy = null;
		} else{
			proxy = new Handler(Looper.getMainLooper(), new Handler.Callback() {
				
				@Override
				public boolean handleMessage(Message msg) {
					// Uses this class's own five-entry scoreEventFromMessage, not the account
					// version.
					Object[] params = scoreEventFromMessage(msg);
					listener.onReportScoreResult((Boolean)params[0], ((String)params[1]),(Long)params[2], ((String)params[3]), (KTError)params[4]);
					return false;
				}
			});
		}
		// leaderboardId is not captured here; the listener gets it back from the message array
		// instead.
		ElmeTia.executeMethod(CLASS_NAME, "reportScore", new Class[] { long.class,String.class , String.class,Object.class}, score,leaderboardId,scoreTag, proxy);
	}
	
	
	
	
	/**
	 * A positive what unpacks obj as {String id, Long score, String tag}; otherwise only the error
	 * is set, the score stays 0L and the id and tag stay null. For example, what 1 with obj {"lb",
	 * 42L, null} gives {true, "lb", 42L, null, null}.
	 */
	static Object[] scoreEventFromMessage(Message msg) {
		Object success=msg.what>0;
		Object leaderboardId = null;
		Object score = (long) 0;
		Object scoreTag = null;
		Object error = null;
		if (msg.what > 0) {
			Object[] p = (Object[]) msg.obj;
			leaderboardId = (String) p[0];
			// Unboxing and then reboxing keeps score a Long for the caller's cast; a null entry
			// throws here.
			score = (long) (Long) p[1];
			scoreTag = (String) p[2];
		} else {
			error = KTError.createFromObject(msg.obj);
		}
		return new Object[] { success, leaderboardId,score, scoreTag, error };
	}
}
