/*
 * Checks the web order list: its URL carries the token, its in-page links are handled by the
 * WebViewClient, saving to the gallery asks for storage permission, and load errors, refresh and
 * back behave as shown. Links are fed to the client by hand rather than tapped.
 */
package com.zallavia.makephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zallavia.makephoto.activity.LocalOrderDetailsActivity;
import com.zallavia.makephoto.activity.MainActivity;
import com.zallavia.makephoto.activity.OrderDetailsActivity;
import com.zallavia.makephoto.app.AppConst;
import com.zallavia.makephoto.model.OrderInfo;

import java.io.File;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Order list, its links, save to gallery. */
public class OrderListTest extends AppTestBase {
    /**
     * Base of the in-page links; the action and order id follow a=.
     */
    private static final String PAGE = "https://www.photo-service.example/index.php?a=";

    /**
     * list gives null until the folder exists, which counts as zero.
     */
    private static int savedPhotos() {
        String[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MakePhoto").list();
        return files == null ? 0 : files.length;
    }

    @Test
    public void listLinksAndSaveToGallery() throws Exception {
        MainActivity main = startSignedIn();
        openPay();
        OrderInfo order = AppConst.OrderInfo;
        main.findViewById(R.id.ll_order_list).performClick();
        OrderDetailsActivity orderList = started(main, OrderDetailsActivity.class);
        WebView web = orderList.findViewById(R.id.wv_order_list);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("token=" + AppConst.User.getToken()));
        // The shadow WebView loads nothing, so the same path is fetched from the test server to
        // check that the page lists the new order.
        String page = new OkHttpClient().newCall(new Request.Builder().url(server.url() + url.substring(url.indexOf("/index.php"))).build())
                .execute().body().string();
        assertTrue(page, page.contains(order.getOrderSn()));

        WebViewClient client = shadowOf(web).getWebViewClient();
        // Calling the client directly acts as a tapped link; order_details opens the local screen
        // with the id as a long extra.
        client.shouldOverrideUrlLoading(web, PAGE + "order_details&id=" + order.getId());
        assertEquals(order.getId(), started(orderList, LocalOrderDetailsActivity.class).getIntent().getLongExtra("id", 0));

        // Saving first asks for storage permission, and the answer is replayed by hand with the
        // same request code.
        client.shouldOverrideUrlLoading(web, PAGE + "save_to_gallery&id=" + order.getId());
        ShadowActivity.PermissionsRequest request = shadowOf(orderList).getLastRequestedPermission();
        assertNotNull(request);
        orderList.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Denying shows the toast and writes no file.
        assertEquals("该功能需要访问相册的权限，不开启将无法使用该功能", ShadowToast.getTextOfLatestToast());
        assertEquals(0, savedPhotos());

        shadowOf(orderList.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        orderList.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Two files: the finished photo and the original one, each confirmed by its own toast.
        waitFor(() -> savedPhotos() == 2);
        assertTrue(ShadowToast.showedToast("证件照已经保存到相册."));
        waitFor(() -> ShadowToast.showedToast("原始证件照已经保存到相册."));

        client.shouldOverrideUrlLoading(web, PAGE + "save_to_gallery&id=999");
        // An unknown id gives a dialog that says the order could not be loaded.
        waitFor(() -> shownDialog() != null && texts(shownDialog().getWindow().getDecorView()).contains("无法获取订单信息"));
        Dialog missing = shownDialog();
        assertEquals("an empty text hides its button", View.GONE, missing.findViewById(R.id.btn_negative).getVisibility());
        missing.findViewById(R.id.btn_positive).performClick();
        assertFalse("a null listener just closes", missing.isShowing());

        // Replays a failed load in the client's order of start, error, finish; the error text then
        // shows in a dialog.
        client.onPageStarted(web, url, null);
        client.onReceivedError(web, -2, "offline", url);
        client.onPageFinished(web, url);
        assertTrue(texts(shownDialog().getWindow().getDecorView()).contains("网络问题，无法加载"));

        // Each click follows an idle so ButterKnife's debounce from the previous click has
        // cleared.
        idle();
        orderList.findViewById(R.id.iv_refresh).performClick();
        // Refresh reloads the WebView exactly once.
        assertEquals(1, shadowOf(web).getReloadInvocations());
        idle();
        orderList.findViewById(R.id.iv_back).performClick();
        assertTrue(orderList.isFinishing());
    }
}
