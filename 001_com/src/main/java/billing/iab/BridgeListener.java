package billing.iab;

public interface BridgeListener
{
    /**
     * Takes two strings and returns nothing.
     */
    void send(String s, String s2);
    
    void setCallback(ActivityResultCallback callback);
}
