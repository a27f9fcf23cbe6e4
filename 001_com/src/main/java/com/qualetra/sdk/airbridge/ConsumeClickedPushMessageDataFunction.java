/*
 * Native AIR function that asks the SDK's push message plugin for the clicked push message data as
 * JSON and hands that string back to ActionScript.
 */
package com.qualetra.sdk.airbridge;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.qualetra.android.FlareSDKMultiDexApplication;
import com.qualetra.sdk.IFlareSDK;

public class ConsumeClickedPushMessageDataFunction implements FREFunction {
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		IFlareSDK sdk = FlareSDKMultiDexApplication.getFlareSDK();
		FREObject resRet = null;
		try {
			resRet = FREObject.newObject(sdk.getPushMessagePlugin().consumeClickedPushMessageDataAsJson());
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		// Stays null when FREObject.newObject throws FREWrongThreadException; the stack trace is
		// printed and the caller gets no other error signal.
		return resRet;
	}
	
}
