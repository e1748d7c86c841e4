/*
 * Wraps one shared Gson instance for JSON to object and back; Gson is thread-safe, so the static
 * instance serves every caller.
 */
package com.zallavia.makephoto.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class ConvertUtils {
    private static final Gson gson = new Gson();

    public static Object fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
