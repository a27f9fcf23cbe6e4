/*
 * Bridges a native purchase call to IABContext.purchase with a product id and an int request id
 * from the first two arguments; errors are printed, logged, and null returned.
 */
package com.dalvara.extensions.android.iab;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

final class PurchaseFunction implements FREFunction
{
	final IABContext context;
	PurchaseFunction(IABContext context)
	{
		this.context=context;
	}
	
	@Override
	public final FREObject call(FREContext ctx, FREObject[] args)
	{
		try
		{
			String productId=args[0].getAsString();
			int  requestId=args[1].getAsInt();

			context.purchase(productId,requestId);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("[IABExtension]", e.getMessage());
		}
		return null;
	}
}
