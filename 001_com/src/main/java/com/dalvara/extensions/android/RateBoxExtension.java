/*
 * Extension entry point that returns a new RateBoxContext for any requested type string;
 * constructor, initialize and dispose are empty.
 */
package com.dalvara.extensions.android;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class RateBoxExtension implements FREExtension{
    public RateBoxExtension() {}
    public void initialize() {}
    
    
    // Native extension methods.
    public FREContext createContext(String type) {
        return new RateBoxContext();
    }
    public void dispose() {}
}
