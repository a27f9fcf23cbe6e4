/*
 * Forwards the AS call registered as noArgAction to CoreMobileContext.cancelNotification, with the
 * context given at construction.
 */
package com.dalvara.extensions.android.coremobile;

import com.adobe.fre.FREObject;

final class CancelNotificationFunction extends FunctionBase
{

	CancelNotificationFunction(CoreMobileContext c) {
		super(c);
	}

	@Override
	protected final FREObject invoke(FREObject[] args)
	{
		// Arguments are ignored, and nothing is returned to AS.
		CoreMobileContext.cancelNotification(context);
		return null;
	}
}
