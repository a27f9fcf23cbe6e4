package com.dalvara.extensions.android.coremobile;

import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

/** Core Mobile function that returns a value from the context. */
final class GetValueFunction extends FunctionBase {
	
	GetValueFunction(CoreMobileContext owner) {
		super(owner);
	}
	
	@Override protected final FREObject invoke(FREObject[] params) throws FREWrongThreadException {
		// Ignores params and returns context.getValue() wrapped in a new FREObject; the wrap
		// throws FREWrongThreadException off the runtime thread.
		return FREObject.newObject(context.getValue());
	}
}
