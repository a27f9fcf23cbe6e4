/*
 * Serves the AS call setBoolValue: it stores a boolean on this context as status, the value
 * getStatus returns; like firstValue it is kept per context, not shared.
 */
package com.dalvara.extensions.android.coremobile;

import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

final class SetStatusFunction extends FunctionBase
{

	SetStatusFunction(CoreMobileContext c) {
		super(c);
	}

	@Override
	protected final FREObject invoke(FREObject[] args) throws FREInvalidObjectException, FRETypeMismatchException, FREWrongThreadException
	{
		// Reads the first argument as a boolean; a missing or wrongly typed argument is logged by
		// FunctionBase instead.
		CoreMobileContext.setStatus(context, args[0].getAsBool());
		return null;
	}
}
