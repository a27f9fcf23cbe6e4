/*
 * Callback that receives either a status code with a typed response, or a failure Throwable.
 */
package com.qualetra.sdk.restclient;

public interface HttpPostCallback<T> {
    void onResponse(int statusCode, T response);
    void onFailure(Throwable e);
}
