/*
 * Calls the plugin's signOut with no arguments and returns null; any exception is left to
 * BaseFunction.call.
 */
package com.dalvara.extensions.android.googlegames;

import com.adobe.fre.FREObject;

final class SignOutFunction extends BaseFunction
{
	final GPGContext gpgContext;
	
	@Override
	 final protected FREObject invoke(final FREObject[] args)
	{
		gpgContext.plugin.signOut();
		return null;
	}
	
	SignOutFunction(GPGContext context)
	{
	super(context);
	gpgContext = context;
	}
}
