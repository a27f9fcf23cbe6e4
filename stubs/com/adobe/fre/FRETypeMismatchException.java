// Stand-in for the AIR runtime's FRETypeMismatchException (not served anywhere).
package com.adobe.fre;

public class FRETypeMismatchException extends Exception {
    public FRETypeMismatchException(String message) {
        super(message);
    }
}
