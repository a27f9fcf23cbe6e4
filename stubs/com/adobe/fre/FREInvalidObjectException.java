// Stand-in for the AIR runtime's FREInvalidObjectException (not served anywhere).
package com.adobe.fre;

public class FREInvalidObjectException extends Exception {
}
