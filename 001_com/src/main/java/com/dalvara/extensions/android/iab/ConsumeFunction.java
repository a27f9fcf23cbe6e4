/*
 * Bridges a native call to IABContext.consume, reading a boolean, a product id string and an int
 * request id from the first three arguments in that order.
 */
package com.dalvara.extensions.android.iab;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

final class ConsumeFunction implements FREFunction
{
	final IABContext context;
	ConsumeFunction(IABContext context)
	{
		this.context=context;
	}
	
	@Override
	public final FREObject call(FREContext ctx, FREObject[] args)
	{
		try
		{
			// A missing or wrongly typed argument throws before consume runs; the exception is
			// only logged.
			boolean disableApp=args[0].getAsBool();
			String productId=args[1].getAsString();
			int requestId=args[2].getAsInt();
			
			context.consume(disableApp,productId,requestId);
		}
		catch (Exception e)
		{
			Log.e("[IABExtension]", e.getMessage());
		}
		return null;
	}
}
