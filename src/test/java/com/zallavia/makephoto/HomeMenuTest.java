/*
 * Checks the home screen's entries, the back-key exit rule and the help screen. Each test signs in
 * first; started also asserts which activity opened and consumes that intent, so each click is
 * checked in turn.
 */
package com.zallavia.makephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.zallavia.makephoto.activity.HelperActivity;
import com.zallavia.makephoto.activity.MainActivity;
import com.zallavia.makephoto.activity.OrderDetailsActivity;
import com.zallavia.makephoto.activity.SearchActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Home menu, back key, help screen. */
public class HomeMenuTest extends AppTestBase {

    @Test
    public void entriesOpenTheirScreens() {
        MainActivity main = startSignedIn();
        // The logo and the start button both lead to the search screen.
        main.findViewById(R.id.ll_logo).performClick();
        started(main, SearchActivity.class);
        main.findViewById(R.id.ll_start_make).performClick();
        started(main, SearchActivity.class);
        main.findViewById(R.id.ll_order_list).performClick();
        started(main, OrderDetailsActivity.class);
        main.findViewById(R.id.ll_helper).performClick();
        HelperActivity helper = started(main, HelperActivity.class);
        // The help screen must show the contact values the server sent, found anywhere among its
        // visible texts.
        String shown = texts(helper.getWindow().getDecorView()).toString();
        assertTrue(shown, shown.contains(server.settings.get("serviceWeixin").getAsString()));
        assertTrue(shown, shown.contains(server.settings.get("serviceQq").getAsString()));
        assertTrue(shown, shown.contains(server.settings.get("serviceTime").getAsString()));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity main = startSignedIn();
        // onKeyDown returns true, so the first press is consumed and only shows the hint.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // idleFor moves the looper clock, which SystemClock.uptimeMillis follows here, three
        // seconds on, past the two-second window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ShadowToast.reset();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        // Three seconds have passed since the last press, not under 2000 ms, so this press only
        // shows the hint again.
        assertEquals("a later press counts as a first", "再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // No time passes before this press: 0 is below 2000, so the app exits and the activity
        // finishes.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(main.isFinishing());
    }
}
