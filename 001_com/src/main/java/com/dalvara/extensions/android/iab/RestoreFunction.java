/*
 * Native function whose only action is calling release on its IABContext; arguments are ignored,
 * any exception is logged, and null is returned.
 */
package com.dalvara.extensions.android.iab;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

final class RestoreFunction implements FREFunction
{
	final IABContext context;
	RestoreFunction(IABContext context)
	{
		this.context=context;
	}
	
	@Override
	public final FREObject call(FREContext ctx, FREObject[] args)
	{
		try
		{
			context.release();
		}
		catch (Exception e)
		{
			Log.e("[IABExtension]", e.getMessage());
		}
		return null;
	}

}
