// Stand-in for the AIR runtime's FREExtension (not served anywhere): what the runtime loads by name.
package com.adobe.fre;

public interface FREExtension {
    void initialize();

    FREContext createContext(String contextType);

    void dispose();
}
