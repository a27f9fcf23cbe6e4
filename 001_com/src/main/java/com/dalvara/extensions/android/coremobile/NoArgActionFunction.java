package com.dalvara.extensions.android.coremobile;

import com.adobe.fre.FREObject;

final class NoArgActionFunction extends FunctionBase
{
	final CoreMobileContext owner3;

	NoArgActionFunction(CoreMobileContext c) {
		super(c);
		owner3 = c;
	}

	@Override
	protected final FREObject invoke(FREObject[] arg1)
	{
		// Arguments are ignored, and nothing is returned to AS.
		CoreMobileContext.cancelNotification(context);
		return null;
	}
}
