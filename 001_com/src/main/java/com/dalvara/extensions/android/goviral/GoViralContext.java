/*
 * Gives ActionScript three functions that each take a callback id first: two open the Facebook
 * share and message dialogs, and one asks for the custom audience id. The callback objects built
 * with that id and this context answer through dispatchSuccess, dispatchCancel or dispatchError.
 * All three funnel into dispatch, which copies the bundle's entries into JSON and sends one
 * asynchronous status event. ActionScript can match the reply to its request by the id that starts
 * the event code.
 */
package com.dalvara.extensions.android.goviral;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.facebook.GraphRequest;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the Facebook dialogs and requests for the ActionScript side. Each reply is a status event
 * whose code is the caller's callback id, "[[[GVRiD]]]" and a result code: 200 success, 499
 * cancelled, the error's own code (400), 420 the audience id. The level is the reply's bundle as
 * JSON; it names the dialog in "gvDialogType".
 */
public class GoViralContext extends FREContext
{
	/** A function that takes the callback id as its first argument; errors are logged and answer null. */
	private abstract class CallbackFunction implements FREFunction
	{
		@Override
		public FREObject call(FREContext freContext, FREObject[] args)
		{
			try
			{
				// args[0] is read first, so a missing or non-string callback id is caught and
				// logged, and no dialog opens.
				invoke(args[0].getAsString(),args);
			}
			catch(Exception e)
			{
				Log.e("[GoViral]", "Call failed", e);
			}
			return null;
		}

		abstract void invoke(String callbackId, FREObject[] args) throws Exception;
	}

	@Override
	public Map<String,FREFunction> getFunctions()
	{
		Map<String,FREFunction> map=new HashMap<String,FREFunction>();
		// Args: [0] callback id, [1] the link to share.
		map.put("ffiShowFacebookShareDialog",new CallbackFunction()
		{
			@Override
			void invoke(String callbackId, FREObject[] args) throws Exception
			{
				ShareDialog dialog=new ShareDialog(getActivity());
				// Registered before show, so the dialog's outcome is routed back under this
				// callbackId.
				dialog.registerCallback(new ShareCallback(GoViralContext.this,callbackId));
				dialog.show(Uri.parse(args[1].getAsString()));
			}
		});
		// Args: [0] callback id, [1] the link to send.
		map.put("ffiShowFacebookMessageDialog",new CallbackFunction()
		{
			@Override
			void invoke(String callbackId, FREObject[] args) throws Exception
			{
				MessageDialog dialog=new MessageDialog(getActivity());
				dialog.registerCallback(new MessageShareCallback(GoViralContext.this,callbackId));
				dialog.show(Uri.parse(args[1].getAsString()));
			}
		});
		// Args: [0] callback id, [1] the Facebook application id.
		map.put("ffiRequestCustomAudienceId",new CallbackFunction()
		{
			@Override
			void invoke(String callbackId, FREObject[] args) throws Exception
			{
				GraphRequest.newCustomAudienceThirdPartyIdRequest(getActivity(),args[1].getAsString(),
						new AudienceCallback(GoViralContext.this,callbackId)).executeAsync();
			}
		});
		return map;
	}

	void dispatchSuccess(String type, Bundle bundle, String callbackId)
	{
		// The bundle goes out unchanged under code 200.
		dispatch(callbackId,200,bundle);
	}

	void dispatchCancel(String type, String callbackId)
	{
		Bundle bundle=new Bundle();
		bundle.putString("gvDialogType",type);
		// For callback id "7" and type "share", the event code is "7[[[GVRiD]]]499" and the level
		// is {"gvDialogType":"share"}.
		dispatch(callbackId,499,bundle);
	}

	void dispatchError(int code, String message, String type, String callbackId)
	{
		Bundle bundle=new Bundle();
		bundle.putString("gvDialogType",type);
		bundle.putString("error",message);
		// The caller's code takes the place of 200 or 499 in the event code, so ActionScript must
		// treat any other number as an error.
		dispatch(callbackId,code,bundle);
	}

	private void dispatch(String callbackId, int code, Bundle bundle)
	{
		JSONObject json=new JSONObject();
		for(String key : bundle.keySet())
		{
			try
			{
				// If put rejects a value, only that key is left out, and the other entries are
				// still sent.
				json.put(key,bundle.get(key));
			}
			catch (JSONException ignore){}
		}
		// dispatchStatusEventAsync returns at once. For example, id "abc", code 200 and an empty
		// bundle give the code "abc[[[GVRiD]]]200" and the level "{}".
		dispatchStatusEventAsync(callbackId+"[[[GVRiD]]]"+code,json.toString());
	}

	@Override
	public void dispose()
	{
	}
}
