// Stand-in for the AIR runtime's FREObject (not served anywhere): holds a real boolean, int,
// double, String or array; a getter of another type throws FRETypeMismatchException.
package com.adobe.fre;

public class FREObject {

    protected final Object value;

    protected FREObject(Object value) {
        this.value = value;
    }

    /**
     * No thread check is made here or in the getters, unlike AIR, which throws
     * FREWrongThreadException for calls off the thread running the extension's function.
     */
    public static FREObject newObject(boolean value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    public static FREObject newObject(int value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    public static FREObject newObject(double value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    public static FREObject newObject(String value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    private <T> T as(Class<T> type) throws FRETypeMismatchException {
        if (!type.isInstance(value)) {
            throw new FRETypeMismatchException("not a " + type.getSimpleName() + ": " + this);
        }
        return type.cast(value);
    }

    public String getAsString() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
        return as(String.class);
    }

    public int getAsInt() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
            return ((Double) value).intValue();
        }
        return as(Integer.class);
    }

    public double getAsDouble() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
        if (value instanceof Integer) {
            return (Integer) value;
        }
        return as(Double.class);
    }

    public boolean getAsBool() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
        return as(Boolean.class);
    }

    @Override
    public String toString() {
        return value instanceof String ? "\"" + value + "\"" : String.valueOf(value);
    }
}
