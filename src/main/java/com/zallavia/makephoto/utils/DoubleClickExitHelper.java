/*
 * Decides, per back-key press forwarded by an activity, whether to exit the whole app or only show
 * the hint toast.
 */
package com.zallavia.makephoto.utils;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.zallavia.makephoto.app.App;

/**
 * Back twice within two seconds leaves the app; the first press only tells so.
 */
public class DoubleClickExitHelper {
    private static final long EXIT_INTERVAL = 2000;
    private final Activity activity;
    /**
     * Starting at minus the interval makes the very first press a first press even right after
     * boot, for example now=1500 gives 1500+2000=3500, not below 2000.
     */
    private long lastPressTime = -EXIT_INTERVAL;

    public DoubleClickExitHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        long now = SystemClock.uptimeMillis();
        if (now - lastPressTime < EXIT_INTERVAL) {
            App.AppExit(activity);
        } else {
            lastPressTime = now;
            ToastUtils.showShort(activity, "再按一次退出程序");
        }
        // Returns true whatever keyCode was passed, so the caller treats the key as consumed.
        return true;
    }
}
