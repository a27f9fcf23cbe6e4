/*
 * Native extension context exposing a single function, ffiInit, which stores the host activity in
 * a static field. Each construction overwrites the static contextInstance, so the statics refer to
 * the most recently created context, and activity stays null until ffiInit runs.
 */
package com.dalvara.extensions.android;

import android.app.Activity;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.HashMap;
import java.util.Map;

public class PDBugExtensionAExtensionContext extends FREContext 
{
	public static String TAG = "[PDBugExtensionA]";
	private static PDBugExtensionAExtensionContext contextInstance;
	private static Activity activity;
	
	public PDBugExtensionAExtensionContext()
	{
		
		contextInstance = this;
	}
	
	private void init()
	{
		Log.d(TAG, "init");
		activity = getActivity();
		Log.d(TAG, "activity=" + activity + "," + contextInstance);
		
	}

	@Override
	public void dispose()
	{
		
	}
	
	@Override
	public Map<String, FREFunction> getFunctions() 
	{
		final Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		
		// ffiInit ignores its arguments and returns null to the caller.
		functionMap.put("ffiInit", new FREFunction()
		{
    		@Override
			public FREObject call(FREContext context, FREObject[] args)
    		{
    			init();
    			return null;
    		}
    	});
		
		return functionMap;
	}
}
