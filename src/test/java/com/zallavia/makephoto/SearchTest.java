/*
 * Exercises the size search screen: the search button and the Enter key, and the view pager's
 * history page (item 0) and results page (item 1). It also covers the SQLite search history, the
 * suggested sizes, and picking a gallery photo that starts the preview. The other tests check that
 * search still gives results after the activity is recreated, and that runActivity with a keyword
 * searches on its own after a short delay.
 */
package com.zallavia.makephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zallavia.makephoto.activity.MainActivity;
import com.zallavia.makephoto.activity.PreviewActivity;
import com.zallavia.makephoto.activity.SearchActivity;
import com.zallavia.makephoto.app.AppConst;
import com.zallavia.makephoto.utils.SqliteUtils;
import com.zallavia.makephoto.widget.NoScrollViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Search for a photo size, pick a photo. */
public class SearchTest extends AppTestBase {

    private static ListView results(SearchActivity search) {
        return search.findViewById(R.id.lv_result);
    }

    /**
     * Counts every row of history_search with no selection, so each check sees all searches stored
     * so far.
     */
    private static long historyRows(SearchActivity search) {
        return new SqliteUtils(search).count("history_search", null, null);
    }

    @Test
    public void searchHistoryAndPick() throws Exception {
        MainActivity main = startSignedIn();
        main.findViewById(R.id.ll_start_make).performClick();
        SearchActivity search = started(main, SearchActivity.class);
        EditText bar = search.findViewById(R.id.txt_search_bar);
        NoScrollViewPager pager = search.findViewById(R.id.vp_content);

        // An empty keyword stays on the history page and records nothing.
        search.findViewById(R.id.btn_search).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, historyRows(search));

        bar.setText("寸");
        idle();
        search.findViewById(R.id.btn_search).performClick();
        assertEquals(1, pager.getCurrentItem());
        waitFor(() -> results(search).getAdapter() != null);
        // "寸" matches 5 sizes.
        assertEquals(5, results(search).getAdapter().getCount());
        bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // After both a button search and an Enter key for the same word, there is exactly one
        // history row.
        assertEquals(1, historyRows(search));

        bar.setText("");
        // Clearing the bar alone, with no search click, switches back to the history page.
        assertEquals(0, pager.getCurrentItem());
        LinearLayout history = search.findViewById(R.id.ll_history);
        assertEquals("寸", texts(history).get(0));
        LinearLayout specs = search.findViewById(R.id.ll_specifications);
        // The third suggested size puts "护照" in the bar and searches at once, giving one result
        // and a second history row.
        specs.getChildAt(2).performClick();
        assertEquals("护照", bar.getText().toString());
        waitFor(() -> results(search).getAdapter().getCount() == 1);
        assertEquals(2, historyRows(search));

        results(search).performItemClick(null, 0, 0);
        // Picking a result remembers the chosen size and asks for a gallery photo with
        // ACTION_PICK, expecting a result.
        Intent pick = shadowOf(search).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("护照", AppConst.SelectedSpecification.getName());
        File photo = new File(search.getCacheDir(), "picked.png");
        // A real 40×60 PNG is written because the app reads the returned file; its width of 40 is
        // what must reach AppConst.SourcePhoto.
        Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(search).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(40, AppConst.SourcePhoto.getWidth());
        assertNotNull(started(search, PreviewActivity.class));
    }

    @Test
    public void searchAfterRecreationShowsResults() {
        startSignedIn();
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        // Recreating before searching checks that the views of the new instance still receive
        // results.
        controller.recreate();
        SearchActivity search = controller.get();
        ((EditText) search.findViewById(R.id.txt_search_bar)).setText("护照");
        idle();
        search.findViewById(R.id.btn_search).performClick();
        waitFor(() -> results(search).getAdapter() != null);
        assertEquals(1, results(search).getAdapter().getCount());
    }

    @Test
    public void runActivityWithKeywordSearchesAfterDelay() {
        MainActivity main = startSignedIn();
        SearchActivity.runActivity(main, "护照");
        SearchActivity search = started(main, SearchActivity.class);
        // Advances the main looper 700 ms so the delayed search that runActivity sets up can fire;
        // no search click is made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        waitFor(() -> results(search).getAdapter() != null);
        assertEquals(1, results(search).getAdapter().getCount());
        assertTrue(((NoScrollViewPager) search.findViewById(R.id.vp_content)).getCurrentItem() == 1);
    }
}
