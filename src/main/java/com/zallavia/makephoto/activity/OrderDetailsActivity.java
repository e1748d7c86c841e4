/*
 * Shows the user's order list in a WebView and turns two kinds of links in that page into native
 * actions: opening an order's detail screen, or saving the order's photos to the gallery. A save
 * link first stores the order id taken from its URL. The permission dispatcher then either calls
 * saveToGallery directly or asks for storage access, calling back into the rationale, denied and
 * never-ask-again methods. saveToGallery fetches the order info, then downloads the photo files
 * and writes each decoded bitmap to the gallery. The WebViewClient shows a waiting dialog while a
 * page loads and an error dialog when the load failed.
 */
package com.zallavia.makephoto.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.request.BaseRequest;
import com.zallavia.makephoto.R;
import com.zallavia.makephoto.app.AppConst;
import com.zallavia.makephoto.model.OrderInfo;
import com.zallavia.makephoto.model.ResponseData;
import com.zallavia.makephoto.parse.JsonCallback;
import com.zallavia.makephoto.utils.LogUtils;
import com.zallavia.makephoto.utils.PhotoBitmapUtils;
import com.zallavia.makephoto.utils.ToastUtils;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

import permissions.dispatcher.PermissionRequest;

public class OrderDetailsActivity extends BaseActivity {

    private WebView wvOrderList;
    /**
     * Set from a save link just before the permission check; saveToGallery reads it, possibly
     * later, once the permission result arrives.
     */
    private String orderId;
    /**
     * Replaced by each successful order-info response; every download callback reads the photo
     * name from it.
     */
    private OrderInfo orderInfo;

    public static void runActivity(Context context) {
        Intent intent = new Intent(context, OrderDetailsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        ButterKnife.bind(this);
        // initView must run first, because loadOrderList uses wvOrderList, which is assigned
        // there.
        initView();
        loadOrderList();
    }

    private void showRationaleDialog(String msg, final DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton("确认", listener)
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    /**
     * The dispatcher calls this when storage access needs explaining. Confirming opens this app's
     * system details page, built from "package:" plus getPackageName(), so the user can grant
     * access there. Cancelling only closes the dialog.
     */
    void showRationaleForGallery(final PermissionRequest request) {
        showRationaleDialog("请打开相册使用权限后用选择照片", (dialog, button) -> {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + getPackageName()));
            // The settings screen opens in its own task, is not kept in history once left, and
            // stays out of the recents list.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(intent);
        });
    }

    /**
     * Shows the same toast as onGalleryNeverAskAgain; the two cases differ only in which
     * dispatcher branch reaches them.
     */
    void onGalleryDenied() {
        Toast.makeText(this, "该功能需要访问相册的权限，不开启将无法使用该功能", Toast.LENGTH_SHORT).show();
    }

    void onGalleryNeverAskAgain() {
        Toast.makeText(this, "该功能需要访问相册的权限，不开启将无法使用该功能", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher turns the result into saveToGallery on a grant, or into one of the two
        // denial handlers.
        OrderDetailsActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Runs in two stages. First it requests the order info for orderId. On success it starts two
     * independent downloads: the plain photo, and the "_clear" variant. If the "_clear" download
     * fails, the "_ori" file is fetched instead. With photo name "abc", a full success saves
     * abc.png and abc_clear.png, or abc.png and abc_ori.png, giving two gallery images either way.
     */
    void saveToGallery() {
        OkGo.get("https://www.photo-service.example/Api/Photo/get_order_info")
                .tag(this)
                .params("id", orderId)
                .execute(new JsonCallback<ResponseData<OrderInfo>>() {
                    @Override
                    public void onSuccess(ResponseData<OrderInfo> data, Call call, Response response) {
                        orderInfo = data.getData();
                        // The remote URL and the local file name share the same photo name and
                        // suffix, so each variant is written to its own file.
                        OkGo.get("https://img.photo-service.example/photo/" + orderInfo.getPhotoName() + ".png")
                                .tag(this)
                                .execute(new FileCallback(localFileName(orderInfo.getPhotoName() + ".png")) {

                                    @Override
                                    public void onBefore(BaseRequest request) {
                                        super.onBefore(request);
                                        ToastUtils.showShort(OrderDetailsActivity.this, "正在保存证件照...");
                                    }

                                    @Override
                                    public void onSuccess(File file, Call call, Response response) {
                                        // Decodes the downloaded file from its absolute path and
                                        // hands the bitmap to PhotoBitmapUtils, then confirms with
                                        // a toast.
                                        PhotoBitmapUtils.savePhotoToGallery(OrderDetailsActivity.this, BitmapFactory.decodeFile(file.getAbsolutePath()));
                                        ToastUtils.showShort(OrderDetailsActivity.this, "证件照已经保存到相册.");
                                    }

                                    @Override
                                    public void onError(Call call, Response response, Exception e) {
                                        super.onError(call, response, e);
                                        LogUtils.e("下载证件照失败！" + e);
                                        ToastUtils.showLong(OrderDetailsActivity.this, "网络出错，下载失败，请重新尝试.");
                                    }
                                });
                        OkGo.get("https://img.photo-service.example/photo/" + orderInfo.getPhotoName() + "_clear.png")
                                .tag(this)
                                .execute(new FileCallback(localFileName(orderInfo.getPhotoName() + "_clear.png")) {
                                    // Saves the "_clear" variant; reaching this means the "_ori"
                                    // fallback never starts.
                                    @Override
                                    public void onSuccess(File file, Call call, Response response) {
                                        PhotoBitmapUtils.savePhotoToGallery(OrderDetailsActivity.this, BitmapFactory.decodeFile(file.getAbsolutePath()));
                                        ToastUtils.showShort(OrderDetailsActivity.this, "加强证件照已经保存到相册.");
                                    }

                                    @Override
                                    public void onError(Call call, Response response, Exception e) {
                                        // Only a "_clear" failure triggers the "_ori" request;
                                        // that request overrides only onSuccess, so its own
                                        // failure shows nothing here.
                                        super.onError(call, response, e);

                                        // Fall back to the original photo when the enhanced one is unavailable
                                        OkGo.get("https://img.photo-service.example/photo/" + orderInfo.getPhotoName() + "_ori.png")
                                                .tag(this)
                                                .execute(new FileCallback(localFileName(orderInfo.getPhotoName() + "_ori.png")) {
                                                    @Override
                                                    public void onSuccess(File file, Call call, Response response) {
                                                        PhotoBitmapUtils.savePhotoToGallery(OrderDetailsActivity.this, BitmapFactory.decodeFile(file.getAbsolutePath()));
                                                        ToastUtils.showShort(OrderDetailsActivity.this, "原始证件照已经保存到相册.");
                                                    }
                                                });
                                    }
                                });
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e(e.getMessage());
                        showMaterialDialog("无法获取订单信息", "", "确定", "", null, null);
                    }
                });
    }


    /**
     * Keeps only the last path segment, which becomes FileCallback's destination file name; for
     * example "x/abc.png" becomes "abc.png" and "abc_clear.png" stays as it is.
     */
    private static String localFileName(String name) {
        return new File(name).getName();
    }

    private void initView() {
        wvOrderList = findViewById(R.id.wv_order_list);

        WebSettings settings = wvOrderList.getSettings();

        // The order page depends on JavaScript. Built-in zoom controls are enabled, but
        // setSupportZoom(false) keeps zoom off. LOAD_NO_CACHE makes every load and reload go to
        // the network, so order states are fetched fresh.
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(false); // 设置不支持缩放
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        wvOrderList.setWebViewClient(new WebViewClient() {
            // Per-page flag: reset when a page starts, set by onReceivedError, and read when the
            // page finishes to decide whether to show the error dialog.
            Boolean loadError = false;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The order-detail check comes first, so a URL matching both patterns opens the
                // detail screen. The id is everything after the last '=':
                // "...a=order_details&id=42" gives 42. A non-numeric tail makes Long.parseLong
                // throw NumberFormatException.
                if (url.contains("a=order_details")) {
                    String id = url.substring(url.lastIndexOf("=") + 1);
                    LocalOrderDetailsActivity.runActivity(OrderDetailsActivity.this, Long.parseLong(id));
                } else if (url.contains("a=save_to_gallery")) {
                    // For example, "...a=save_to_gallery&id=17" stores "17" as orderId before the
                    // permission check.
                    orderId = url.substring(url.lastIndexOf("=") + 1);
                    OrderDetailsActivityPermissionsDispatcher.saveToGalleryWithPermissionCheck(OrderDetailsActivity.this);
                } else {
                    // Any other URL loads in this same WebView; because every branch returns true,
                    // the WebView never navigates on its own.
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadError = false;
                // Each page start opens the waiting dialog; onPageFinished always closes it,
                // whether or not the load failed.
                showWaitingDialog("正在加载...");
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Empties the page body through JavaScript, so the WebView's own error page is not
                // left on screen under the dialog.
                view.loadUrl("javascript:document.body.innerHTML=''");
                loadError = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideWaitingDialog();
                // The error dialog's button only closes the dialog; the user reloads with the
                // refresh button.
                if(loadError) {
                    showMaterialDialog("提示", "网络问题，无法加载", "确定", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            hideMaterialDialog();
                        }
                    }, null);
                }
            }
        });

        ImageView btnBack = findViewById(R.id.iv_back);
        ImageView btnRefresh = findViewById(R.id.iv_refresh);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // reload repeats the current URL, which may be a page reached through the
                // fall-through loadUrl branch rather than the list.
                wvOrderList.reload();
            }
        });
    }

    /**
     * Public so that other screens can refresh the list; PayActivity calls it after a successful
     * payment. The user token from AppConst.User goes in the query along with the fixed type and
     * has_download values.
     */
    public void loadOrderList() {
        wvOrderList.loadUrl("https://www.photo-service.example/index.php?a=order_list&type=1&token=" + AppConst.User.getToken() + "&has_download=1");
    }
}
