/*
 * Function that returns the static CoreMobileContext.getState() value to ActionScript; it needs no
 * context and ignores its arguments.
 */
package com.dalvara.extensions.android.coremobile;

import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

final class GetStateFunction extends FunctionBase
{

	GetStateFunction(CoreMobileContext c) {
		super(c);
	}

	@Override
	protected final FREObject invoke(FREObject[] args) throws FREWrongThreadException {
		return FREObject.newObject(CoreMobileContext.getState());
	}
}
