/*
 * Native function that reads twelve positional arguments as typed values and forwards eleven of
 * them to the context's trackEvent method, returning null.
 */
package com.dalvara.extensions.android.coremobile;

import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

/** Core Mobile trackEvent() function.*/
final class TrackEventFunction extends FunctionBase {
	
	TrackEventFunction(CoreMobileContext owner) {
		super(owner);
	}
	
	@Override protected final FREObject invoke(FREObject[] params) throws FREInvalidObjectException, FRETypeMismatchException,FREWrongThreadException {
		int requestType = params[0].getAsInt();			//requestType
		// The id arrives as a double, and the cast drops any fraction toward zero, so 12.9 becomes
		// 12.
		long packageId = (long)params[1].getAsDouble();	//packageID
		String page = params[2].getAsString();			//page
		String apiVersion = params[3].getAsString();	//apiVersion
		params[4].getAsString();						// read but not passed on
		// Parameter order differs from array order: index 6 is passed after the debug flag at
		// index 10, and index 11 goes last.
		context.trackEvent(requestType,
		packageId,
		page,
		apiVersion,
		params[5].getAsString(),					//sdkName
		params[7].getAsString(),					//gameName
		params[8].getAsString(),					//gameVersion
		params[9].getAsString(),					//category
		params[10].getAsBool(),						//debug
		params[6].getAsInt(),						//numTries
		params[11].getAsBool()						//async
		);		
		return null;
	}
}
