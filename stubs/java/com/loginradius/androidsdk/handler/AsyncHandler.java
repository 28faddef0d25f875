// Stand-in for the LoginRadius Android SDK (com.loginradius.androidsdk.handler.AsyncHandler): the
// callback every API call answers through, with the parsed response or with the failure and its
// error code.
package com.loginradius.androidsdk.handler;

public interface AsyncHandler<T> {
    void onSuccess(T data);

    void onFailure(Throwable error, String errorcode);
}
