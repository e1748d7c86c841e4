/*
 * Checks the first launch of MainActivity against the test server: the built-in size list and
 * fetched settings, the consent dialog and its privacy and terms links, the tip dialog and its
 * details page, the "don't show again" choice, declining, and starting offline. Each test begins
 * from the fresh state AppTestBase sets, with no consent stored, so the consent dialog always
 * shows first and the tip dialog only after agreeing.
 */
package com.zallavia.makephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zallavia.makephoto.activity.MainActivity;
import com.zallavia.makephoto.activity.WebViewActivity;
import com.zallavia.makephoto.app.AppConst;
import com.zallavia.makephoto.utils.PrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** First start, privacy consent, tip dialog, web pages. */
public class FirstStartTest extends AppTestBase {

    /**
     * Toasts are reset first so an old toast cannot end the wait early.
     */
    private MainActivity launch() {
        ShadowToast.reset();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The wait ends on stored settings when online or on a toast when offline; if settings are
        // already stored from an earlier launch it ends at once.
        waitFor(() -> PrefUtils.getString(main, "app_index_tips", null) != null || ShadowToast.getTextOfLatestToast() != null);
        return main;
    }

    @Test
    public void consentLinksAgreeTipAndDetails() {
        MainActivity main = launch();
        assertEquals("一寸", AppConst.Specifications.get(0).getName());
        assertEquals("spec_one_inch", AppConst.Specifications.get(0).getIcon());
        assertEquals(server.settings.get("serviceQq").getAsString(), PrefUtils.getString(main, "service_qq", null));
        Dialog secret = shownDialog();
        TextView content = secret.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly two clickable spans: the first opens the privacy page, the second the terms
        // page.
        assertEquals(2, links.length);
        links[0].onClick(content);
        // getNextStartedActivity consumes the intent, so the next call sees only the terms page.
        Intent privacy = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("隐私协议", privacy.getStringExtra("title"));
        links[1].onClick(content);
        assertEquals("服务条款", shadowOf(main).getNextStartedActivity().getStringExtra("title"));

        // Agreeing stores consent and then shows the tip dialog, because need_show_tip is unset in
        // a fresh test.
        secret.findViewById(R.id.btn_ensure).performClick();
        assertTrue(PrefUtils.getBoolean(main, "agree_secret", false));
        Dialog tip = shownDialog();
        assertEquals(server.settings.get("appIndexTips").getAsString(), ((TextView) tip.findViewById(R.id.tv_tips)).getText().toString());
        // Sign-in follows consent, so the token is awaited only now.
        waitFor(() -> AppConst.User.getToken() != null);

        tip.findViewById(R.id.btn_details).performClick();
        WebViewActivity details = started(main, WebViewActivity.class);
        assertEquals(server.settings.get("appIndexUrl").getAsString(), shadowOf((android.webkit.WebView) details.findViewById(R.id.wv_content)).getLastLoadedUrl());
        // Opening the details page also closes the tip.
        assertFalse(tip.isShowing());
    }

    @Test
    public void dontShowTipAgain() {
        launch();
        shownDialog().findViewById(R.id.btn_ensure).performClick();
        Dialog tip = shownDialog();
        ((CheckBox) tip.findViewById(R.id.ck_index_dialog_not_show)).setChecked(true);
        tip.findViewById(R.id.btn_ensure).performClick();
        // Ticking the box before confirming stores need_show_tip as false.
        assertFalse(PrefUtils.getBoolean(tip.getContext(), "need_show_tip", true));

        // HasShowTip is static and the first launch set it; resetting it leaves the stored flag as
        // the only thing that can keep the tip away, and stored consent keeps the consent dialog
        // away too.
        AppConst.HasShowTip = false;
        launch();
        assertNull(shownDialog());
    }

    @Test
    public void declineExits() {
        MainActivity main = launch();
        shownDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(main.isFinishing());
        assertFalse(PrefUtils.getBoolean(main, "agree_secret", false));
    }

    @Test
    public void offlineUsesStoredValues() {
        // With the server stopped the settings request fails, so the app shows the failure toast
        // and falls back to built-in values 3, 2, 5 and 1.
        server.stop();
        MainActivity main = launch();
        assertEquals("获取最新系统信息失败", ShadowToast.getTextOfLatestToast());
        assertEquals(3, AppConst.SystemInfo.BwpPrice);
        assertEquals(2, AppConst.SystemInfo.NormalPhotoPrice);
        assertEquals(5, AppConst.SystemInfo.ClothPhotoPrice);
        assertEquals(1, AppConst.SystemInfo.VivoMustLogin);

        // Stored values win over built-in ones; prices are stored as strings and parsed, so "7"
        // becomes 7.
        PrefUtils.setString(main, "service_qq", "12345");
        PrefUtils.setString(main, "normal_photo_price", "7");
        launch();
        assertEquals("12345", AppConst.SystemInfo.ServiceQq);
        assertEquals(7, AppConst.SystemInfo.NormalPhotoPrice);
    }
}
