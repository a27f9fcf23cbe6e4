/*
 * Native function that calls the static IABContext.disposeAll, ignoring its own context field and
 * all arguments; any exception is logged and null is returned.
 */
package com.dalvara.extensions.android.iab;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

final class DisposeFunction implements FREFunction
{
	final IABContext context;
	DisposeFunction(IABContext context)
	{
		this.context=context;
	}
	
	@Override
	public final FREObject call(FREContext ctx, FREObject[] args)
	{
		try
		{
			IABContext.disposeAll();
		}
		catch (Exception e)
		{
			Log.e("[IABExtension]", e.getMessage());
		}
		return null;
	}
}
