/*
 * Loads one order from the server by the id passed in the intent and shows its watermarked photo,
 * specification, order number, time and status. The status decides which action row is visible: a
 * paid order shows llHasPay, an unpaid one shows llNotPay, and any other status shows neither.
 * showOrder stores the order in orderInfo, and photoUrl and the tap actions read it from there.
 * Cancelling passes the server's updated order back through showOrder. Going back after arriving
 * from the payment flow also closes PayActivity.
 */
package com.zallavia.makephoto.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.zallavia.makephoto.R;
import com.zallavia.makephoto.app.App;
import com.zallavia.makephoto.app.AppConst;
import com.zallavia.makephoto.model.OrderInfo;
import com.zallavia.makephoto.model.ResponseData;
import com.zallavia.makephoto.parse.JsonCallback;
import com.zallavia.makephoto.utils.PhotoBitmapUtils;
import com.zallavia.makephoto.utils.ToastUtils;
import com.zallavia.makephoto.widget.NetImageView;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

/**
 * One order: its photo and data, with save, send to PC and download for a paid order, and cancel
 * and pay for an unpaid one.
 */
public class LocalOrderDetailsActivity extends BaseActivity {
    NetImageView ivPrint;
    TextView tvSpecification;
    TextView tvOrderSn;
    TextView tvOrderStatus;
    TextView tvCreateTime;
    /**
     * Only showOrder changes these after onCreate: llHasPay is visible for a paid order and
     * llNotPay for an unpaid one.
     */
    LinearLayout llHasPay;
    LinearLayout llNotPay;

    /**
     * Order id from the intent, 0 when the extra is missing; it is sent as the id parameter of
     * both the load and the cancel request.
     */
    private long id;
    /**
     * Where the screen was opened from; only the value "pay" changes behaviour, making back also
     * finish PayActivity.
     */
    private String from;
    /**
     * Set by showOrder; photoUrl and the save, send and pay actions read it.
     */
    private OrderInfo orderInfo;

    public static void runActivity(Context context, long id) {
        // An empty origin, so back only closes this screen.
        runActivity(context, id, "");
    }

    public static void runActivity(Context context, long id, String from) {
        Intent intent = new Intent(context, LocalOrderDetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_order_details);
        ButterKnife.bind(this);
        id = getIntent().getLongExtra("id", 0);
        from = getIntent().getStringExtra("from");
        // Both rows start hidden, so no action is offered before the order's status is known.
        llHasPay.setVisibility(View.GONE);
        llNotPay.setVisibility(View.GONE);
        loadOrder();
    }

    private void loadOrder() {
        // A successful response goes to showOrder. A network error leaves both rows hidden and
        // shows a toast.
        OkGo.<ResponseData<OrderInfo>>get("https://www.photo-service.example/Api/Photo/get_order_info")
                .tag(this)
                .params("id", String.valueOf(id))
                .execute(new JsonCallback<ResponseData<OrderInfo>>() {
                    @Override
                    public void onSuccess(ResponseData<OrderInfo> rd, Call call, Response response) {
                        showOrder(rd.getData());
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtils.showShort(LocalOrderDetailsActivity.this, "无法获取订单信息");
                    }
                });
    }

    private void showOrder(OrderInfo order) {
        orderInfo = order;
        ivPrint.isUseCache = true;
        // The screen shows the watermarked file (photo name plus "_wm.png"), while save and
        // send-to-PC use the plain ".png" file.
        ivPrint.setImageURL(photoUrl("_wm.png"));
        tvSpecification.setText(order.getSpecName());
        tvOrderSn.setText(order.getOrderSn());
        tvCreateTime.setText(order.getCreateTime());
        int status = order.getStatus();
        // Status 1 reads as paid and 0 as awaiting payment; every other value reads as cancelled.
        tvOrderStatus.setText(status == OrderInfo.STATUS_HAS_PAY ? "已支付" : status == OrderInfo.STATUS_NOT_PAY ? "待支付" : "已取消");
        llHasPay.setVisibility(status == OrderInfo.STATUS_HAS_PAY ? View.VISIBLE : View.GONE);
        llNotPay.setVisibility(status == OrderInfo.STATUS_NOT_PAY ? View.VISIBLE : View.GONE);
    }

    private String photoUrl(String suffix) {
        // Joins the fixed base in AppConst.IdPhotoApi, the order's photo name and the suffix. For
        // example, photo name "a1" with suffix "_wm.png" gives the base followed by "a1_wm.png".
        return AppConst.IdPhotoApi.GetImageUrl + orderInfo.getPhotoName() + suffix;
    }

    public void onViewClicked(View view) {
        // Picks the action by the tapped view's id: back, save, send to PC, cancel or pay.
        switch (view.getId()) {
            case R.id.iv_back:
                // 从支付页来时一并关闭支付页
                if ("pay".equals(from)) {
                    // Looks up the payment screen in App's list of open screens; if it is already
                    // gone, only this screen closes.
                    Activity payActivity = App.getActivity(PayActivity.class);
                    if (payActivity != null) {
                        payActivity.finish();
                    }
                }
                finish();
                break;
            case R.id.ll_save_to_gallery:
                // Downloads the plain photo to a file named after the photo name, then decodes it
                // and passes the bitmap to the gallery helper. On a network error nothing is saved
                // and a long toast asks the user to try again.
                OkGo.get(photoUrl(".png"))
                        .tag(this)
                        .execute(new FileCallback(orderInfo.getPhotoName() + ".png") {
                            @Override
                            public void onSuccess(File file, Call call, Response response) {
                                PhotoBitmapUtils.savePhotoToGallery(LocalOrderDetailsActivity.this, BitmapFactory.decodeFile(file.getAbsolutePath()));
                                ToastUtils.showShort(LocalOrderDetailsActivity.this, "证件照已经保存到相册.");
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                ToastUtils.showLong(LocalOrderDetailsActivity.this, "网络出错，下载失败，请重新尝试.");
                            }
                        });
                break;
            case R.id.ll_send_to_pc:
                // The plain photo's address is copied to the clipboard and shown in a dialog. The
                // empty second text hides that button, and the null listeners make OK simply close
                // the dialog.
                String url = photoUrl(".png");
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("证件照", url));
                showMaterialDialog("发送到电脑", "在电脑浏览器中打开以下地址即可下载（已复制）：\n" + url, "确定", "", null, null);
                break;
            case R.id.ll_cancel_order:
                // The confirm listener closes the dialog itself before cancelling, because a
                // non-null listener replaces the default close. The null second listener makes the
                // other button only close the dialog.
                showMaterialDialog("确定要取消订单?", "", "确定", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideMaterialDialog();
                        cancelOrder();
                    }
                }, null);
                break;
            case R.id.ll_pay_order:
                PayActivity.runActivity(this, orderInfo);
                break;
        }
    }

    private void cancelOrder() {
        // Sends the order id with the current user's token. On a success flag the returned order
        // goes through showOrder, which redraws the status text and action rows; otherwise the
        // server's message is shown.
        OkGo.<ResponseData<OrderInfo>>get("https://www.photo-service.example/Api/Photo/cancel_order")
                .tag(this)
                .params("id", String.valueOf(id))
                .params("token", AppConst.User.getToken())
                .execute(new JsonCallback<ResponseData<OrderInfo>>() {
                    @Override
                    public void onSuccess(ResponseData<OrderInfo> rd, Call call, Response response) {
                        if (rd.isSuccess()) {
                            showOrder(rd.getData());
                            ToastUtils.showShort(LocalOrderDetailsActivity.this, "订单已取消");
                        } else {
                            ToastUtils.showShort(LocalOrderDetailsActivity.this, rd.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtils.showShort(LocalOrderDetailsActivity.this, "网络出错，请重新尝试");
                    }
                });
    }
}
