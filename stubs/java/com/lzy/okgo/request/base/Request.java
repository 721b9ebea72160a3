// Stand-in for OkGo's request base class (com.lzy.okgo.request.base.Request): tag, params, execute.
package com.lzy.okgo.request.base;

import android.os.SystemClock;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;

import okhttp3.Call;

public abstract class Request<T, R extends Request<T, R>> {
    protected String url;
    protected Object tag;
    protected LinkedHashMap<String, String> params = new LinkedHashMap<>();
    private String cacheKey;

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    /** The OkHttp request to send, built from the url and params. */
    protected abstract okhttp3.Request generateRequest();

    /** The request URL with its query, once execute has been called. */
    public String getCacheKey() {
        return cacheKey;
    }

    /** Sends the request on OkHttp's threads; the callback runs on the main thread. */
    public void execute(final Callback<T> callback) {
        okhttp3.Request request = generateRequest();
        cacheKey = request.url().toString();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) deliver(call, callback, new Response<T>(null, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                Response<T> result;
                try {
                    if (response.isSuccessful()) {
                        result = new Response<>(callback.convertResponse(response), null);
                    } else {
                        result = new Response<>(null, new IOException("HTTP " + response.code() + " " + response.message()));
                    }
                } catch (Throwable t) {
                    result = new Response<>(null, t);
                } finally {
                    response.close();
                }
                deliver(call, callback, result);
            }
        });
    }

    private void deliver(final Call call, final Callback<T> callback, final Response<T> result) {
        // Posted with the tag as token, so cancelTag can drop a reply that is not delivered yet
        OkGo.getInstance().getDelivery().postAtTime(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) return;
                if (result.getException() == null) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(result);
                }
            }
        }, tag, SystemClock.uptimeMillis());
    }
}
