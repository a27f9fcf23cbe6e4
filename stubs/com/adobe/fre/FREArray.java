// Stand-in for the AIR runtime's FREArray (not served anywhere): a fixed list of FREObjects.
package com.adobe.fre;

import java.util.List;

public class FREArray extends FREObject {

    public FREArray(List<FREObject> items) {
        super(items);
    }

    @SuppressWarnings("unchecked")
    private List<FREObject> items() {
        return (List<FREObject>) value;
    }

    public long getLength() throws FREInvalidObjectException, FREWrongThreadException {
        return items().size();
    }

    public FREObject getObjectAt(long index) throws FREInvalidObjectException, FREWrongThreadException {
        return items().get((int) index);
    }
}
