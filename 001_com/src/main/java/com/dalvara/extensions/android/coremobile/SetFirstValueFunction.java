/*
 * Serves the AS call setInt: it stores the first argument on this context as firstValue, which
 * getFirstValue later returns; each context keeps its own value, unlike the static flag.
 */
package com.dalvara.extensions.android.coremobile;

import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

final class SetFirstValueFunction extends FunctionBase
{

	SetFirstValueFunction(CoreMobileContext c) {
		super(c);
	}

	@Override
	protected final FREObject invoke(FREObject[] args) throws FREInvalidObjectException, FRETypeMismatchException, FREWrongThreadException {
		// Reads the first argument as an int; a missing or non-numeric argument throws, and
		// FunctionBase logs it and returns null.
		CoreMobileContext.setFirstValue(context, args[0].getAsInt());
		return null;
	}
}
