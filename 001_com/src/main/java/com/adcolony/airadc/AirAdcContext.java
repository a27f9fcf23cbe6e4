/*
 * An extension context that offers no functions to ActionScript and holds nothing to release on
 * dispose; it keeps the name it was created with.
 */
package com.adcolony.airadc;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class AirAdcContext extends FREContext {

	private final String name;

	public AirAdcContext(String name) {
		this.name = name;
	}

	@Override
	public void dispose() {
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		// No AdColony function is part of this extension, so the map stays empty.
		return new HashMap<String, FREFunction>();
	}
}
