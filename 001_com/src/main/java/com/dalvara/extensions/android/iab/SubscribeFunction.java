/*
 * Bridges a native subscribe call to IABContext.subscribe, reading product id, key string,
 * developer id and int request id from the first four arguments in that order.
 */
package com.dalvara.extensions.android.iab;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

final class SubscribeFunction implements FREFunction {
	
	final IABContext context;
	SubscribeFunction(IABContext context) {
		this.context = context;
	}
	
	@Override
	public final FREObject call(FREContext ctx, FREObject[] args)
	{
		try
		{
			String productId=args[0].getAsString();
			String base64Key=args[1].getAsString();
			String devId=args[2].getAsString();
			int requestId=args[3].getAsInt();
			
			// Any exception from reading arguments or subscribing is printed and logged; null is
			// returned either way.
			context.subscribe(productId,base64Key,devId,requestId);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("[IABExtension]", e.getMessage());
		}
		return null;
	}
}
