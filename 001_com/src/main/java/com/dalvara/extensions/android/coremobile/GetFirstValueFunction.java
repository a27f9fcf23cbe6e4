/*
 * Function that returns the context's getFirstValue() result to ActionScript, converted with
 * FREObject.newObject; it ignores its arguments.
 */
package com.dalvara.extensions.android.coremobile;

import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

final class GetFirstValueFunction extends FunctionBase
{

	GetFirstValueFunction(CoreMobileContext c) {
		super(c);
	}

	@Override
	protected final FREObject invoke(FREObject[] args) throws FREWrongThreadException {
		return FREObject.newObject(context.getFirstValue());
	}
}
