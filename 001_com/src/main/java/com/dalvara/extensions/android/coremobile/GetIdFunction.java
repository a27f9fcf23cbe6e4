/*
 * Function that returns CoreMobileContext.getAndroidId for the owning context to ActionScript, and
 * ignores any arguments passed.
 */
package com.dalvara.extensions.android.coremobile;

import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

final class GetIdFunction extends FunctionBase
{

	GetIdFunction(CoreMobileContext c) {
		super(c);
	}

	@Override
	protected final FREObject invoke(FREObject[] args) throws FREWrongThreadException {
		return FREObject.newObject(CoreMobileContext.getAndroidId(context));
	}
}
