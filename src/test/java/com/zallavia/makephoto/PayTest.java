/*
 * Walks one order through the payment screen. The test opens the order list, then the payment
 * screen, and checks the order number and amount shown. It switches between the two payment
 * options, then makes a cancelled payment and a successful one through the vivo payment SDK. After
 * success it checks the waiting dialog, the reload of the order list web view, and that the local
 * order details open only once the main looper has moved 3 seconds. Last, backing out of the
 * details must also close the payment screen.
 */
package com.zallavia.makephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.unionsdk.open.VivoUnionSDK;
import com.zallavia.makephoto.activity.LocalOrderDetailsActivity;
import com.zallavia.makephoto.activity.MainActivity;
import com.zallavia.makephoto.activity.OrderDetailsActivity;
import com.zallavia.makephoto.activity.PayActivity;
import com.zallavia.makephoto.app.AppConst;
import com.zallavia.makephoto.model.OrderInfo;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Pay. */
public class PayTest extends AppTestBase {

    @Test
    public void unpaidByDefaultThenPaid() {
        MainActivity main = startSignedIn();
        main.findViewById(R.id.ll_order_list).performClick();
        OrderDetailsActivity orderList = started(main, OrderDetailsActivity.class);
        PayActivity pay = openPay();
        OrderInfo order = AppConst.OrderInfo;
        assertEquals(order.getOrderSn(), ((TextView) pay.findViewById(R.id.tv_order_sn)).getText().toString());
        assertEquals("￥2.00", ((TextView) pay.findViewById(R.id.tv_order_amount)).getText().toString());
        waitFor(() -> ((ImageView) pay.findViewById(R.id.iv_print)).getDrawable() != null);

        pay.findViewById(R.id.ll_alipay).performClick();
        assertEquals(View.VISIBLE, pay.findViewById(R.id.iv_select_alipay).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.iv_select_weixin).getVisibility());
        idle();
        pay.findViewById(R.id.ll_weixin).performClick();
        assertEquals(View.GONE, pay.findViewById(R.id.iv_select_alipay).getVisibility());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.iv_select_weixin).getVisibility());

        idle();
        pay.findViewById(R.id.btn_ensure_pay).performClick();
        assertEquals(order.getOrderSn(), VivoUnionSDK.lastPayInfo().getCpOrderNo());
        // The screen shows ￥2.00 while the payment SDK receives "200", so the amount goes to vivo
        // in hundredths of a yuan: 2.00 × 100 = 200.
        assertEquals("200", VivoUnionSDK.lastPayInfo().getOrderAmount());
        // Without succeedNextPayment the attempt ends in the cancel toast, and no next screen is
        // started.
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pay).getNextStartedActivity());

        WebView list = orderList.findViewById(R.id.wv_order_list);
        // The list is pointed at about:blank first, so the later check of the last loaded URL
        // passes only if the app reloads the order list after payment.
        list.loadUrl("about:blank");
        VivoUnionSDK.succeedNextPayment();
        idle();
        pay.findViewById(R.id.btn_ensure_pay).performClick();
        assertEquals("支付成功!", ShadowToast.getTextOfLatestToast());
        assertTrue("the waiting dialog shows while the order is processed", shownDialog() != null);
        // Right after success nothing has been started yet; the details screen comes only after
        // the main looper is advanced by 3 seconds.
        assertNull(shadowOf(pay).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(shadowOf(list).getLastLoadedUrl().contains("a=order_list"));
        Intent details = shadowOf(pay).getNextStartedActivity();
        assertEquals(LocalOrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen gets the paid order's id as the long extra "id"; 0 is only what
        // getLongExtra returns when the extra is missing.
        assertEquals(order.getId(), details.getLongExtra("id", 0));

        idle();
        // Back from the payment screen here starts the local order details again, rather than
        // returning to the order list.
        pay.findViewById(R.id.iv_back).performClick();
        LocalOrderDetailsActivity back = started(pay, LocalOrderDetailsActivity.class);
        back.findViewById(R.id.iv_back).performClick();
        assertTrue("the payment screen closes behind the details", pay.isFinishing());
    }
}
