package com.dalvara.extensions.android.iab;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

final class GetInventoryFunction implements FREFunction {
	
    final IABContext context;
    GetInventoryFunction(IABContext context) {
        this.context = context;
    }

    @Override
    public final FREObject call(FREContext ctx, FREObject[] args)
    {
        // If starting the inventory query fails, the error is logged and null goes back to the caller.
        FREObject result = null;
        try
        {
           result = FREObject.newObject(context.queryInventory());
        }
        catch (Exception e)
        {
            Log.e("[IABExtension]", e.getMessage());
		}
        return result;
    }
}
