// Stand-in for OkGo's callback interface (com.lzy.okgo.callback.Callback).
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/**
 * Only three methods here; OkGo's Callback also has onStart and onFinish.
 */
public interface Callback<T> {
    /** Turns the HTTP response into the body type; runs on OkHttp's thread. */
    T convertResponse(okhttp3.Response response) throws Throwable;

    void onSuccess(Response<T> response);

    void onError(Response<T> response);
}
