/*
 * Starts sign-in through the plugin, logs before and after, and returns null.
 */
package com.dalvara.extensions.android.googlegames;

import android.util.Log;

import com.adobe.fre.FREObject;

final class SignInFunction extends BaseFunction
{
	final GPGContext gpgContext;
	
	@Override final protected FREObject invoke(final FREObject[] args)
	{
		Log.d("[MMGGPGEx]", "Internal sign in request--");

		
		try
		{
		Log.d("[MMGGPGEx]", "PLUGIN:");
		Log.d("[MMGGPGEx]", "Full plugin:");
		// A null plugin already fails here, before signIn. The local catch logs it and the final
		// log line still runs, so BaseFunction.call does not see this failure.
		Log.d("[MMGGPGEx]",  gpgContext.plugin.toString());
			gpgContext.plugin.signIn();
		}
		catch(Exception e)
		{
			Log.d("[MMGGPGEx]", "FAIL !");
			e.printStackTrace();
		}
		
		
		Log.d("[MMGGPGEx]", "Internal request began");
		return null;
	}
	
	SignInFunction(GPGContext context)
	{
	super(context);
	gpgContext = context;
	}
}
