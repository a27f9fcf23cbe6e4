/*
 * Function that writes its first argument, read as a Boolean, straight into the static
 * CoreMobileContext.flag. A missing or non-Boolean argument throws, and FunctionBase.call logs it.
 */
package com.dalvara.extensions.android.coremobile;

import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

final class SetBoolFunction extends FunctionBase
{

	SetBoolFunction(CoreMobileContext c) {
		super(c);
	}

	@Override
	protected final FREObject invoke(FREObject[] args) throws FREInvalidObjectException, FRETypeMismatchException, FREWrongThreadException {
		CoreMobileContext.flag = args[0].getAsBool();
		return null;
	}
}
