/*
 * Sends code and text strings, and accepts an activity-result callback.
 */
package billing.iab;

public interface BridgeListener
{
    void send(String code, String level);
    
    void setCallback(ActivityResultCallback callback);
}
