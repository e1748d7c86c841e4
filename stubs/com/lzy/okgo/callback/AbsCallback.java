// Stand-in for the OkGo 2.x HTTP client library (base callback), written for this project from its callers.
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    /** Called on the caller's thread before the request is sent. */
    public void onBefore(BaseRequest request) {
    }

    /** Turns a 2xx response into the result; runs on OkHttp's background thread. */
    public abstract T convertSuccess(Response response) throws Exception;

    /** Main thread. */
    public abstract void onSuccess(T t, Call call, Response response);

    /** Main thread. response is null for I/O failures. */
    public void onError(Call call, Response response, Exception e) {
    }
}
