// Stand-in for the AIR runtime's FREFunction (not served anywhere): one function the ActionScript side calls.
package com.adobe.fre;

public interface FREFunction {
    FREObject call(FREContext context, FREObject[] args);
}
