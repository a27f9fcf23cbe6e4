/*
 * Native function that reads thirteen positional arguments as typed values and forwards twelve of
 * them to the context's trackTiming method, returning null.
 */
package com.dalvara.extensions.android.coremobile;

import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

/** Core Mobile trackTiming() function.*/
final class TrackTimingFunction extends FunctionBase {
	
	TrackTimingFunction(CoreMobileContext owner) {
		super(owner);
	}
	
	@Override protected final FREObject invoke(FREObject[] params) throws FREInvalidObjectException, FRETypeMismatchException,FREWrongThreadException {
		int requestType = params[0].getAsInt();
		// Both times arrive as doubles, and the casts drop any fraction, so 1500.7 becomes 1500.
		long firstTime = (long)params[1].getAsDouble();
		long secondTime = (long)params[2].getAsDouble();
		String firstText = params[3].getAsString();
		String secondText = params[4].getAsString();
		params[5].getAsString(); // read but not passed on
		// Parameter order differs from array order: index 7 is passed after the debug flag at
		// index 11, and index 12 goes last.
		context.trackTiming(requestType,
		firstTime,
		secondTime,
		firstText,
		secondText,
		params[6].getAsString(),

		params[8].getAsString(), //gameName
		params[9].getAsString(),//version
		params[10].getAsString(),//category
		params[11].getAsBool(), //debug

		params[7].getAsInt(), //numtries

		params[12].getAsBool() //async
		);		
		return null;
	}
}
