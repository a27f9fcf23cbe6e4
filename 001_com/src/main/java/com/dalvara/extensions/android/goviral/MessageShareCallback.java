/*
 * Turns the outcome of a message share dialog into extension events tagged "message". A cancel is
 * reported as a cancel, an error with code 400 and the exception text, and a success with a Bundle
 * holding the post id and dialog type. Each event carries the callback id given at construction.
 */
package com.dalvara.extensions.android.goviral;

import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

final class MessageShareCallback
  implements FacebookCallback
{
  final GoViralContext extension;
  final String callbackId;
  
  MessageShareCallback(GoViralContext extension, String callbackId)
  {
    this.extension = extension;
    this.callbackId = callbackId;
  }

  public final void onCancel() {
    this.extension.dispatchCancel("message", this.callbackId);
  }
  
  public final void onError(FacebookException error) {
    this.extension.dispatchError(400, error.getMessage(), "message", this.callbackId);
  }
  
  public final void onSuccess(Object result) {
    // The cast is unchecked, so a result of any other type throws ClassCastException.
    Sharer.Result shareResult = (Sharer.Result)result;
    Bundle bundle = new Bundle();
    bundle.putString("post_id", shareResult.getPostId());
    bundle.putString("gvDialogType", "message");
    extension.dispatchSuccess("message", bundle, callbackId);
  }
}
