/*
 * Native function that reads the caller's first argument as an int, hands it to the context's
 * select method and returns null.
 */
package com.dalvara.extensions.android.coremobile;

import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

/** Core Mobile select() function. */
final class SelectFunction extends FunctionBase {
	
	SelectFunction(CoreMobileContext owner) {
		super(owner);
	}
	
	@Override protected final FREObject invoke(FREObject[] params) throws FREInvalidObjectException, FRETypeMismatchException,FREWrongThreadException {
		// Arguments after index 0 are ignored.
		context.select(params[0].getAsInt());
		return null;
	}
}
