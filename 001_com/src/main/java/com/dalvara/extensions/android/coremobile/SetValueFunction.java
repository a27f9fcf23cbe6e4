/*
 * Passes one integer from ActionScript to CoreMobileContext.setValue on the context this function
 * was built with, and returns nothing.
 */
package com.dalvara.extensions.android.coremobile;

import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

final class SetValueFunction extends FunctionBase
{

	SetValueFunction(CoreMobileContext c) {
		super(c);
	}

	@Override
	protected final FREObject invoke(FREObject[] args) throws FREInvalidObjectException, FRETypeMismatchException, FREWrongThreadException {
		// Reads the first argument as an int; a missing or non-numeric argument is logged by
		// FunctionBase instead.
		CoreMobileContext.setValue(context, args[0].getAsInt());
		// ActionScript gets null here, so its call has no result value to read.
		return null;
	}
}
