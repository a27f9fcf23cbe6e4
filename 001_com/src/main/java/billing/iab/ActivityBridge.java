/*
 * Passes results from native code to a listener kept with an activity: deliver forwards a code and
 * a string straight to the listener's send, while deliverJson first writes errorId and message
 * into the given JSON object, then sends its text through deliver.
 */
package billing.iab;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityBridge
{
    public Activity activity;
    BridgeListener listener;
    
    public ActivityBridge(Activity activity, BridgeListener listener)
    {
        super();
        this.activity = activity;
        this.listener = listener;
    }
    
    public final void deliver(String code, String level)
    {
        listener.send(code, level);
    }
    
    /**
     * Changes obj in place and overwrites any errorId or message keys it already holds.
     */
    public final void deliverJson(String code, String message, int errorId,
            JSONObject obj)
    {
        // Sent instead when a put throws.
        String resultStr = "{'errorId':-1000,'message':'parse failed'}";
        
        try
        {
            obj.put("errorId", errorId);
            obj.put("message", message);
            resultStr = obj.toString();
        }
        catch (JSONException ex)
        {
            ex.printStackTrace();
        }
        
        deliver(code, resultStr);
    }
}
