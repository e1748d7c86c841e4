/*
 * Reads and writes single values in one private SharedPreferences file, and keeps the signed-in
 * user there as a JSON string under its own key.
 */
package com.zallavia.makephoto.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zallavia.makephoto.model.UserServer;

/**
 * The app's stored settings and signed-in user.
 */
public class PrefUtils {
    private static final String NAME = "makephoto";
    private static final String KEY_USER = "user_server";

    /**
     * Each call looks the file up again; Android caches one SharedPreferences per name, so this
     * stays cheap.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a following get
        // already sees the value.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * 已保存的用户，没有则返回null
     */
    public static UserServer getUserServerInfo(Context context) {
        String json = getString(context, KEY_USER, null);
        // A missing key returns null without parsing; stored JSON yields a new UserServer object
        // on each call.
        return json == null ? null : (UserServer) ConvertUtils.fromJson(json, UserServer.class);
    }

    public static void setUserServerInfo(Context context, UserServer user) {
        // Gson skips null fields by default, so a user with no token is stored as an empty object.
        setString(context, KEY_USER, ConvertUtils.toJson(user));
    }
}
