/*
 * On each broadcast it reads reachability again from the owning context. It sends
 * NETWORK_REACHABILITY_CHANGED with "true" or "false" only when the value differs from
 * owner.lastReachable, then stores it, so repeated broadcasts with no change send nothing.
 */
package com.dalvara.extensions.android.coremobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * listens for network changes and sends the new reachability state to AS
 *
 */
final class NetworkReceiver extends BroadcastReceiver 
{	
	NetworkReceiver(CoreMobileContext c) 
	{
		this.owner=c;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		boolean reachable = owner.isReachable();
		if (reachable != owner.lastReachable)
		{
			CoreMobileContext.sendEvent(owner, "NETWORK_REACHABILITY_CHANGED", reachable ? "true" : "false");
			owner.lastReachable = reachable;	
		}
	}
	
	final CoreMobileContext owner;

}
