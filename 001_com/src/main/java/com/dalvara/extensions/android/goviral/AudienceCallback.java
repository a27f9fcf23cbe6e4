/*
 * Handles the reply to a Graph API request by reading the custom_audience_third_party_id field
 * from the response JSON and sending it, with the caller's callback id, to the extension as a
 * status event.
 */
package com.dalvara.extensions.android.goviral;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONException;
import org.json.JSONObject;

final class AudienceCallback implements GraphRequest.Callback
{

	final GoViralContext extension;
	final String callbackId;
	
	
	AudienceCallback(GoViralContext extension,String callbackId)
	{
		this.extension=extension;
		this.callbackId=callbackId;
		
	}
	
	@Override
	public void onCompleted(GraphResponse response)
	{
		JSONObject obj = response.getJSONObject();
		
		// Stays empty when the response has no JSON, lacks the field or cannot read it.
		String metaId="";
	
		if(obj!=null && obj.has("custom_audience_third_party_id"))
		{
			try
			{
			metaId=obj.getString("custom_audience_third_party_id");
			}
			catch (JSONException ignore){}
		}
		extension.dispatchStatusEventAsync(callbackId+"[[[GVRiD]]]420",metaId);
	}

}
