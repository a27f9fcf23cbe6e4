/*
 * Stops network watching on the owning context through the FunctionBase path, the partner of
 * StartWatchingNetworkFunction.
 */
package com.dalvara.extensions.android.coremobile;

import com.adobe.fre.FREObject;

final class StopWatchingNetworkFunction extends FunctionBase
{

	StopWatchingNetworkFunction(CoreMobileContext c) {
		super(c);
	}

	@Override
	protected final FREObject invoke(FREObject[] args)
	{
		// Arguments are ignored, and the call always returns null to AS.
		CoreMobileContext.stopWatchingNetwork(context);
		return null;
	}
}
