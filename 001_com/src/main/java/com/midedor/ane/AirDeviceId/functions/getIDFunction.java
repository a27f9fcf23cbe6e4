/*
 * Native extension function that reads the device's Settings.Secure.ANDROID_ID string through the
 * content resolver of the context's activity and returns it wrapped in an FREObject.
 */
package com.midedor.ane.AirDeviceId.functions;

import android.provider.Settings;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class getIDFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {

        FREObject result = null;

		try {
			result = FREObject.newObject(Settings.Secure.getString(context.getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}

		// Null when FREObject creation throws FREWrongThreadException, because that exception is
		// only printed and not rethrown.
		return result;
	}
}
