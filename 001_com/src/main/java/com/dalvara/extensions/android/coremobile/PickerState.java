package com.dalvara.extensions.android.coremobile;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * a container for the current state/data of a picker
 *
 */
final class PickerState {
    final CoreMobileContext owner;

    /**
     * owner receives the result event while c has its activePicker cleared; callers may pass the
     * same context for both.
     */
    public PickerState(CoreMobileContext owner,CoreMobileContext c, String[] items, int selectedIndex, String requestId) {
        this.owner=owner;
        this.context=c;
        this.requestId=requestId;
        this.selectedIndex=selectedIndex;
        this.items=items;
    }

    /**
     * sends the selected result back to AS 
     * @param canceled true if canceled or false if ok selected
     */
    public final void sendResult(boolean canceled) 
    {
        JSONObject obj = new JSONObject();
        try 
        {
            JSONArray arItems = new JSONArray();
            for(int i=0;i<items.length;i++)
                arItems.put(i, items[i]);	
            obj.put("pickerType", "ITEM");
            obj.put("items", arItems);
            obj.put("selectedIndex",selectedIndex);
            obj.put("requestID", requestId);
        } 
        catch (Exception e) {}
        CoreMobileContext.sendEvent(owner,canceled ? "PICKER_CANCELED" : "PICKER_SELECTED",obj.toString());
        // This runs after the event is sent, so AS is notified before the picker is marked closed.
        context.activePicker=null;
    }
    public CoreMobileContext context;
    public final String requestId;
    public int selectedIndex;
    public final String[] items;
}
