// Stand-in for the OkGo 2.x HTTP client library (request class), written for this project
// from its callers. Runs the request on OkHttp 3; the system property "okgo.server"
// (e.g. http://127.0.0.1:8123) redirects every request's scheme, host and port.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class BaseRequest {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String method;
    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private Object tag;
    private String bodyContent;
    private MediaType bodyType;

    public BaseRequest(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public BaseRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Parameters always go into the URL query in this stub, POST included, while OkGo 2.x sends
     * POST parameters as a form body unless a string body is set.
     */
    public BaseRequest params(String key, String value) {
        params.put(key, value);
        return this;
    }

    public BaseRequest params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public BaseRequest upString(String content, MediaType mediaType) {
        this.bodyContent = content;
        this.bodyType = mediaType;
        return this;
    }

    public <T> void execute(final AbsCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        callback.onBefore(this);

        final Request request;
        try {
            request = buildRequest();
        } catch (final RuntimeException e) {
            main.post(() -> callback.onError(null, null, e));
            return;
        }

        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                main.post(() -> callback.onError(call, null, e));
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    final Exception e = new IOException("HTTP status " + response.code()
                            + " for " + call.request().url());
                    main.post(() -> callback.onError(call, response, e));
                    return;
                }
                try {
                    final T result = callback.convertSuccess(response);
                    main.post(() -> callback.onSuccess(result, call, response));
                } catch (final Exception e) {
                    main.post(() -> callback.onError(call, response, e));
                } finally {
                    response.close();
                }
            }
        });
    }

    private Request buildRequest() {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("Not an http(s) URL: " + url);
        }
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        String server = System.getProperty("okgo.server");
        if (server != null && !server.isEmpty()) {
            HttpUrl target = HttpUrl.parse(server);
            if (target == null) {
                throw new IllegalArgumentException("Bad okgo.server: " + server);
            }
            urlBuilder.scheme(target.scheme()).host(target.host()).port(target.port());
        }
        for (Map.Entry<String, String> p : params.entrySet()) {
            urlBuilder.addQueryParameter(p.getKey(), p.getValue());
        }

        Request.Builder builder = new Request.Builder().url(urlBuilder.build()).tag(tag);
        if ("POST".equals(method)) {
            RequestBody body = bodyContent != null
                    ? RequestBody.create(bodyType, bodyContent)
                    : RequestBody.create(null, new byte[0]);
            builder.post(body);
        } else {
            builder.get();
        }
        return builder.build();
    }
}
