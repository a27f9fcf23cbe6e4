// Stand-in for the AIR runtime's FREWrongThreadException (not served anywhere).
package com.adobe.fre;

public class FREWrongThreadException extends Exception {
}
