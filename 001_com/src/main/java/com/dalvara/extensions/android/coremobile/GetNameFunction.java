/*
 * Function that returns the owning context's getName() value to ActionScript as a new FREObject,
 * ignoring its arguments.
 */
package com.dalvara.extensions.android.coremobile;

import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

final class GetNameFunction extends FunctionBase
{

	GetNameFunction(CoreMobileContext c) {
		super(c);
	}

	@Override
	protected final FREObject invoke(FREObject[] args) throws FREWrongThreadException {
		return FREObject.newObject(context.getName());
	}
}
