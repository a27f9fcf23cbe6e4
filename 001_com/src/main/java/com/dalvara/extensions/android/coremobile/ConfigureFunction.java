/*
 * Native function that reads eleven positional arguments from the ActionScript caller as typed
 * values and passes them, in array order, to the context's configure method, returning null.
 */
package com.dalvara.extensions.android.coremobile;

import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

/** Core Mobile configure() function. */
final class ConfigureFunction extends FunctionBase {
	
	ConfigureFunction(CoreMobileContext owner) {
		super(owner);
	}
	
	@Override protected final FREObject invoke(FREObject[] params) throws FREInvalidObjectException, FRETypeMismatchException,FREWrongThreadException {			
		// Indexes 0 to 10 are all read, so a call with fewer arguments throws
		// ArrayIndexOutOfBoundsException; each getter fixes the type the caller must pass at that
		// position.
		context.configure(params[0].getAsString(),params[1].getAsString(),
				params[2].getAsString(),params[3].getAsString(),
				params[4].getAsString(),params[5].getAsBool(),
				params[6].getAsInt(),params[7].getAsString(),
				params[8].getAsInt(),params[9].getAsInt(),
				params[10].getAsInt()
				);		
		return null;
	}
}
