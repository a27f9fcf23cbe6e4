/*
 * Turns the outcome of a share dialog into extension events tagged "share". It mirrors
 * MessageShareCallback: cancel, error with code 400 and the exception text, or success with a
 * Bundle of post id and dialog type. Each event carries the construction-time callback id.
 */
package com.dalvara.extensions.android.goviral;

import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

final class ShareCallback
  implements FacebookCallback
{
  final GoViralContext extension;
  final String callbackId;
  
  ShareCallback(GoViralContext extension, String callbackId)
  {
    this.extension = extension;
    this.callbackId = callbackId;
  }
  
  public final void onCancel() {
    this.extension.dispatchCancel("share", this.callbackId);
  }
  
  public final void onError(FacebookException error) {
    this.extension.dispatchError(400, error.getMessage(), "share", this.callbackId);
  }
  
  public final void onSuccess(Object result) {
    Sharer.Result shareResult = (Sharer.Result)result;
    Bundle bundle = new Bundle();
    bundle.putString("post_id", shareResult.getPostId());
    bundle.putString("gvDialogType", "share");
    extension.dispatchSuccess("share", bundle, callbackId);
  }
}
