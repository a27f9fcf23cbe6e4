// Stand-in for the AIR runtime's FREInvalidObjectException (not served anywhere).
package com.adobe.fre;

public class FREInvalidObjectException extends Exception {
    public FREInvalidObjectException() {
    }

    public FREInvalidObjectException(String message) {
        super(message);
    }
}
