/*
 * Reads a public key string from the first argument and hands it to IABContext.setup; a missing
 * argument or any thrown exception is logged, and null is returned either way.
 */
package com.dalvara.extensions.android.iab;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

final class SetupFunction implements FREFunction
{
	final IABContext context;
	SetupFunction(IABContext context)
	{
		this.context=context;
	}

	@Override
	public final FREObject call(FREContext ctx, FREObject[] args)
	{
		
		try
		{
			String publicKey = args[0].getAsString();
			context.setup(publicKey);
		}
		catch (Exception e)
		{
			Log.e("[IABExtension]", e.getMessage());
		}
		return null;
	}
}
