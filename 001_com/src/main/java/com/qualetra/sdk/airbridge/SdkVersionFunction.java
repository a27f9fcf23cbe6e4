/*
 * Returns the SDK's version to ActionScript as an FREObject and ignores its arguments. It returns
 * null if the object cannot be created on the current thread.
 */
package com.qualetra.sdk.airbridge;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.qualetra.android.FlareSDKMultiDexApplication;
import com.qualetra.sdk.IFlareSDK;

public class SdkVersionFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		IFlareSDK sdk = FlareSDKMultiDexApplication.getFlareSDK();
		FREObject resRet = null;
		try {
			resRet = FREObject.newObject(sdk.sdkVersion());
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return resRet;
	}

}
