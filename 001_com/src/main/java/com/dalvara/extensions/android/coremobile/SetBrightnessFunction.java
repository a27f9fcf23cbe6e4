/*
 * Serves the AS call setDouble: it reads a Number and passes it to
 * CoreMobileContext.setBrightness, which narrows it to float for the window's screen brightness.
 */
package com.dalvara.extensions.android.coremobile;

import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

final class SetBrightnessFunction extends FunctionBase
{

	SetBrightnessFunction(CoreMobileContext c) {
		super(c);
	}

	@Override
	protected final FREObject invoke(FREObject[] args) throws FREInvalidObjectException, FRETypeMismatchException, FREWrongThreadException {
		// Reads the first argument as a Number; a missing or non-numeric argument is logged by
		// FunctionBase and returns null.
		CoreMobileContext.setBrightness(context, args[0].getAsDouble());
		// Null gives AS no return value; the call is made for its effect only.
		return null;
	}
}
