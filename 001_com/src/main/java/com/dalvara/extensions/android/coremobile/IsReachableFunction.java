/*
 * Function that reports the owning context's current isReachable() result to ActionScript as a
 * Boolean object, ignoring its arguments.
 */
package com.dalvara.extensions.android.coremobile;

import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

final class IsReachableFunction extends FunctionBase
{

	IsReachableFunction(CoreMobileContext c) {
		super(c);
	}

	@Override
	protected final FREObject invoke(FREObject[] args)
		throws FREWrongThreadException {
		return FREObject.newObject(context.isReachable());
	}
}
