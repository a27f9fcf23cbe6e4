/*
 * Base for the extension's native functions: call runs the subclass's invoke on the arguments and
 * turns any Exception into log output and a null result, so such a failure is not rethrown to the
 * caller.
 */
package com.dalvara.extensions.android.googlegames;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

import core.games.ext.impl.gpg29.GamesPlugin;

abstract class BaseFunction implements FREFunction
{
	final GPGContext owner;
	protected GPGContext context;
	protected GamesPlugin plugin; 
	
	public  BaseFunction(GPGContext ctx)
	{
		owner = ctx;
		
		context = ctx;
		// captured at construction; may still be null if the plugin is not initialised yet
		plugin=context.plugin;
		
	}
	
	
	protected abstract FREObject invoke(final FREObject[] args) throws FREInvalidObjectException,FRETypeMismatchException,
	FREWrongThreadException;
	
	
	@Override public FREObject call(final FREContext freContext,final FREObject[] args)
	{
		FREObject ret=null;
		try{
			// Only args reach invoke; freContext is not passed on, so subclasses work through the
			// context given at construction.
			ret = invoke(args);}
			catch(Exception ex){
			Log.d("[MMGGPGEx]", "Call failed");
			// getMessage can return null; String.valueOf turns that into the text null for the
			// log.
			Log.e("[MMGGPGEx]", String.valueOf(ex.getMessage()));
			ex.printStackTrace();}
		
		return ret;
	}
}
