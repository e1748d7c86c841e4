/*
 * Application object that keeps a static reference to itself and a list of live activities, which
 * BaseActivity adds to and removes from. Through its static methods, other code can find an open
 * screen by class, finish every open screen, or start the SDK with initVivio. All of these read
 * instance, so they rely on onCreate having run.
 */
package com.zallavia.makephoto.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: it keeps the open activities so the app can be left as a whole.
 */
public class App extends Application {
    private static App instance;
    /**
     * Kept in the order the screens were created; getActivity returns the first match.
     */
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * 初始化vivo支付，用户同意隐私协议后调用
     */
    public static void initVivio() {
        VivoUnionSDK.initSdk(instance, "YOUR_VIVO_APP_ID", false);
    }

    public static void addActivity(Activity activity) {
        instance.activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        instance.activities.remove(activity);
    }

    /**
     * 打开中的活动，没有则返回null
     */
    public static Activity getActivity(Class<?> cls) {
        for (Activity activity : instance.activities) {
            // Exact class equality, so an instance of a subclass of cls is not returned.
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 退出应用：关闭所有活动
     */
    public static void AppExit(Context context) {
        // Loops over a copy, so the list can change while the loop runs, as BaseActivity.onDestroy
        // removes each finished screen.
        for (Activity activity : new ArrayList<>(instance.activities)) {
            activity.finish();
        }
    }
}
