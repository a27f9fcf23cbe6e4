/*
 * Reads the plugin version and a debug flag from ActionScript and hands them to
 * GPGContext.initPlugin, returning nothing.
 */
package com.dalvara.extensions.android.googlegames;

import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

/**
 * Args: [0] plugin version, [1] debug logging flag. This must run before any other ffi call, since
 * they all dereference the plugin.
 */
final class InitGPGFunction extends BaseFunction
{
	/**
	 * The same object the base class holds, kept with its GPGContext type so initPlugin can be
	 * called on it.
	 */
	final GPGContext gpgContext;
	@Override
	 final protected FREObject invoke(final FREObject[] args) throws FREInvalidObjectException, FRETypeMismatchException,
	FREWrongThreadException
	{

		//extract params
		final int  gpgPluginVersion = args[0].getAsInt();
		// With fewer than two arguments, args[1] throws before initPlugin runs, and the plugin
		// stays uninitialised.
		final boolean enableDebugLogging= args[1].getAsBool();
		
		gpgContext.initPlugin(gpgPluginVersion,enableDebugLogging);
		return null;
	}
	
	InitGPGFunction(GPGContext context) {
		super(context);
		this.gpgContext = context;
		
	}
}
