/*
 * Function that passes its first argument, read as a Boolean, to CoreMobileContext.setFlag with
 * the owning context, unlike the direct field write in SetBoolFunction.
 */
package com.dalvara.extensions.android.coremobile;

import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

final class SetFlagFunction extends FunctionBase
{

	SetFlagFunction(CoreMobileContext c) {
		super(c);
	}

	@Override
	protected final FREObject invoke(FREObject[] args) throws FREInvalidObjectException, FRETypeMismatchException, FREWrongThreadException {
		CoreMobileContext.setFlag(context, args[0].getAsBool());
		return null;
	}
}
