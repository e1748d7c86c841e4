/*
 * Shows an order passed in the launching Intent and lets the user pick a pay type and pay through
 * VivoUnionSDK. Picking a type updates payType and the check marks. The pay button copies the
 * order number and the amount into PayInfoUtils static fields, builds pay info from them, and
 * calls payNowV2 with 1 or 2 as the last argument. The result callback shows a toast for each
 * result code. On success it waits three seconds, refreshes any open OrderDetailsActivity list,
 * and opens the local order detail screen.
 */
package com.zallavia.makephoto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.zallavia.makephoto.R;
import com.zallavia.makephoto.app.App;
import com.zallavia.makephoto.app.AppConst;
import com.zallavia.makephoto.model.OrderInfo;
import com.zallavia.makephoto.utils.PayInfoUtils;
import com.zallavia.makephoto.widget.NetImageView;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

public class PayActivity extends BaseActivity {
    private static final String TAG = "vivo";
    TextView tvOrderSn;
    TextView tvOrderAmount;
    ImageView ivSelectAlipay;
    ImageView ivSelectWeixin;
    NetImageView ivPrint;

    private OrderInfo orderInfo;

    /**
     * Any value other than "alipay" takes the payWithWeChat path when the pay button is pressed.
     */
    String payType = "weixin";

    private final VivoPayCallback mVivoPayCallback = new VivoPayCallback() {
        @Override
        public void onVivoPayResult(int result, OrderResultInfo info) {
            Log.i(TAG, "onVivoPayResult, result= " + result
                    + "vivoOrderNumber=" + info.getTransNo()
                    + ", cpOrderNumber=" + PayInfoUtils.cpOrderNumber);

            // 0: success, -1: cancelled, -100: unknown state
            if (result == 0) {
                Toast.makeText(PayActivity.this, "支付成功!", Toast.LENGTH_SHORT).show();
                // The waiting dialog stays up for the 3000 ms delay and is hidden at the start of
                // the posted Runnable.
                showWaitingDialog("正在处理订单信息...");

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideWaitingDialog();

                        // The refresh is skipped when App.getActivity returns null; the navigation
                        // to the detail screen still happens.
                        OrderDetailsActivity orderDetailsActivity = (OrderDetailsActivity) App.getActivity(OrderDetailsActivity.class);
                        if (orderDetailsActivity != null) {
                            orderDetailsActivity.loadOrderList();
                        }

                        // Opens the detail screen for the paid order, passing "pay" as the third
                        // argument, the same call the back button makes.
                        LocalOrderDetailsActivity.runActivity(PayActivity.this, orderInfo.getId(), "pay");
                    }
                }, 3000);
            } else if (result == -1) {
                Toast.makeText(PayActivity.this, "支付取消", Toast.LENGTH_SHORT).show();
            } else if (result == -100) {
                Toast.makeText(PayActivity.this, "未知状态，请查询服务器订单状态", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    public static void runActivity(Context context, OrderInfo orderInfo) {
        Intent intent = new Intent();
        intent.setClass(context, PayActivity.class);
        intent.putExtra("orderInfo", orderInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initView also runs on every resume, so the order is read again from the same Intent and
        // AppConst.OrderInfo is reset each time the screen returns.
        initView();
    }

    private void initView() {
        // The chained assignment stores the order both in this activity and in the global
        // AppConst.OrderInfo.
        AppConst.OrderInfo = orderInfo = (OrderInfo) getIntent().getSerializableExtra("orderInfo");

        if (orderInfo != null) {
            // Formats to two decimals after the currency sign; for example, an amount of 12.5
            // displays as "￥12.50".
            tvOrderAmount.setText(String.format("￥%.2f", orderInfo.getAmount()));
            tvOrderSn.setText(orderInfo.getOrderSn());
        }

        ivPrint.isUseCache = true;
        // If the watermark name starts with "http" (index 0), the URL is built from the photo name
        // plus "_wm.png". Otherwise the name is appended to GetImageUrl; "abc_wm.png", for
        // example, becomes GetImageUrl + "abc_wm.png".
        if (orderInfo.getPhotoNameWm().indexOf("http") == 0) {
            ivPrint.setImageURL("https://img.photo-service.example/photo/" + orderInfo.getPhotoName() + "_wm.png");
        } else {
            ivPrint.setImageURL(AppConst.IdPhotoApi.GetImageUrl + orderInfo.getPhotoNameWm());
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back leaves to the local order detail screen for this order with "pay", the same
                // target the success path uses.
                LocalOrderDetailsActivity.runActivity(PayActivity.this, orderInfo.getId(), "pay");
                break;
            case R.id.ll_alipay:
                payType = "alipay";
                ivSelectWeixin.setVisibility(View.GONE);
                ivSelectAlipay.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_weixin:
                payType = "weixin";
                ivSelectWeixin.setVisibility(View.VISIBLE);
                ivSelectAlipay.setVisibility(View.GONE);
                break;
            case R.id.btn_ensure_pay:
                // Both values are read by PayInfoUtils.createPayInfo, so they must be set before
                // either pay method runs. Example: 19.99 × 100 is about 1999.0, Math.round yields
                // 1999, and orderAmount becomes "1999"; rounding keeps a product that lands just
                // below an integer from losing a cent.
                PayInfoUtils.cpOrderNumber = orderInfo.getOrderSn();
                // Amount in cents
                PayInfoUtils.orderAmount = "" + (int) Math.round(orderInfo.getAmount() * 100.0);

                if (payType.equals("alipay")) {
                    payWithAliPay();
                } else {
                    payWithWeChat();
                }
                break;
        }
    }

    /**
     * 微信支付
     */
    public void payWithWeChat() {
        // Differs from payWithAliPay only in the last argument (1 here, 2 there); both share the
        // pay info and the result callback.
        VivoUnionSDK.payNowV2(this, PayInfoUtils.createPayInfo(), mVivoPayCallback, 1);
    }

    /**
     * 支付宝支付
     */
    public void payWithAliPay() {
        VivoUnionSDK.payNowV2(this, PayInfoUtils.createPayInfo(), mVivoPayCallback, 2);
    }
}
