/*
 * Serves the AS call getStringResult: it takes an asset path, has CoreMobileContext resolve it to
 * a file, and hands back that file's absolute path as a new AS string.
 */
package com.dalvara.extensions.android.coremobile;

import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

final class GetAssetPathFunction extends FunctionBase
{

	GetAssetPathFunction(CoreMobileContext c) {
		super(c);
	}

	@Override
	protected final FREObject invoke (FREObject[] args) throws FREInvalidObjectException, FRETypeMismatchException, FREWrongThreadException {
		// The first argument must be a string; the returned string is wrapped as a new AS object.
		return FREObject.newObject(CoreMobileContext.getAssetPath(context, args[0].getAsString()));
	}
}
