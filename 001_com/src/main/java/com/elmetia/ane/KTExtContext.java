/*
 * Builds the function map AIR asks for from the public fields of KTFunctions, registering one
 * KTFunction under each field's value.
 */
package com.elmetia.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class KTExtContext extends FREContext {

	@Override
	public Map<String, FREFunction> getFunctions() {
		// One KTFunction for each name in KTFunctions; the name picks its branch in call.
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
		for (Field field : KTFunctions.class.getFields()) {
			try {
				// get(null) reads a static field's value, and that value must be a String name. A
				// field that cannot be accessed is skipped.
				String name = (String) field.get(null);
				functions.put(name, new KTFunction(name));
			} catch (IllegalAccessException e) {
			}
		}
		return functions;
	}

	@Override
	public void dispose() {
	}
}
