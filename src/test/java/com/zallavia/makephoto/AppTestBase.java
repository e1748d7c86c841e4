package com.zallavia.makephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallavia.makephoto.activity.MainActivity;
import com.zallavia.makephoto.activity.PayActivity;
import com.zallavia.makephoto.activity.PreviewActivity;
import com.zallavia.makephoto.app.AppConst;
import com.zallavia.makephoto.model.IdPhotoResult;
import com.zallavia.makephoto.model.Specification;
import com.zallavia.makephoto.model.UserServer;
import com.zallavia.makephoto.stubserver.StubServer;
import com.zallavia.makephoto.utils.ConvertUtils;
import com.zallavia.makephoto.utils.PrefUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Each test gets its own server replacement, and the app's static state as a new process has it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // ButterKnife's click debouncing is static: a click left pending by another test is over.
        Field debouncing = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debouncing.setAccessible(true);
        debouncing.setBoolean(null, true);
        server = StubServer.start();
        System.setProperty("okgo.server", server.url());
        AppConst.AgreeSecret = false;
        AppConst.NeedShowTip = true;
        AppConst.HasShowTip = false;
        AppConst.VivoCode = "";
        AppConst.User = new UserServer();
        AppConst.Specifications.clear();
        AppConst.SelectedSpecification = null;
        AppConst.SourcePhoto = null;
        AppConst.OrderInfo = null;
        AppConst.IdPhotoResult = new IdPhotoResult();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs what is due on the main looper (a debounced click re-enables clicks there). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches MainActivity with consent given before and waits until the server signed the user in. */
    protected MainActivity startSignedIn() {
        PrefUtils.setBoolean(RuntimeEnvironment.getApplication(), "agree_secret", true);
        PrefUtils.setBoolean(RuntimeEnvironment.getApplication(), "need_show_tip", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> AppConst.User.getToken() != null);
        return main;
    }

    /** Picks the given specification and photo as the search screen does, and opens the preview. */
    protected PreviewActivity openPreview(int specId) {
        AppConst.SelectedSpecification = (Specification) ConvertUtils.fromJson("{\"id\":" + specId + "}", Specification.class);
        AppConst.SourcePhoto = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        AppConst.SourcePhoto.eraseColor(0xFF3366CC);
        return Robolectric.buildActivity(PreviewActivity.class).setup().get();
    }

    /** Makes a plain order of specification 1 through the preview and opens its payment screen. */
    protected PayActivity openPay() {
        PreviewActivity preview = openPreview(1);
        waitFor(() -> !AppConst.IdPhotoResult.getFile_name().isEmpty());
        idle();
        preview.findViewById(R.id.ll_save_no_cloth).performClick();
        waitFor(() -> shadowOf(preview).peekNextStartedActivity() != null);
        return started(preview, PayActivity.class);
    }

    /** The activity that the given one started last, created and resumed. */
    protected static <T extends Activity> T started(Activity from, Class<T> cls) {
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Every text shown in the view tree, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The dialog shown last of those still showing. */
    public static Dialog shownDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }
}
