/*
 * Native extension function that reports support in every case: it logs, then returns an FREObject
 * wrapping true, or null if creating that object throws FREWrongThreadException.
 */
package com.midedor.ane.AirDeviceId.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class IsSupportedFunction implements FREFunction {
	
	private static String TAG = "[AirDeviceId] IsSupported -";
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		
		Log.d(TAG,"true");
		FREObject obj = null;
		try {
			obj = FREObject.newObject(true);
		} catch (FREWrongThreadException e) {
			Log.d(TAG,e.getLocalizedMessage());
		}
		return obj;
	}

}
