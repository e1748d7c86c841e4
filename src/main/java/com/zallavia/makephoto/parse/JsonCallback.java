package com.zallavia.makephoto.parse;

import com.lzy.okgo.callback.AbsCallback;
import com.zallavia.makephoto.utils.ConvertUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Turns the response body into T with Gson; T is read from the anonymous subclass's type argument.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    @SuppressWarnings("unchecked")
    @Override
    public T convertSuccess(Response response) throws Exception {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return (T) ConvertUtils.fromJson(response.body().string(), type);
    }
}
