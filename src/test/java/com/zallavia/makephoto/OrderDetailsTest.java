/*
 * Checks the local order-details screen for unpaid, paid and unknown orders. Orders are made
 * through openPay, which leaves the new order in AppConst.OrderInfo, and the test server can mark
 * one paid before the screen loads it.
 */
package com.zallavia.makephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.zallavia.makephoto.activity.LocalOrderDetailsActivity;
import com.zallavia.makephoto.activity.MainActivity;
import com.zallavia.makephoto.activity.PayActivity;
import com.zallavia.makephoto.app.AppConst;
import com.zallavia.makephoto.model.OrderInfo;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Order details. */
public class OrderDetailsTest extends AppTestBase {

    /**
     * Opens details through the activity's own launcher and waits until the loaded order number
     * shows, since loading is asynchronous.
     */
    private LocalOrderDetailsActivity openDetails(PayActivity pay, OrderInfo order) {
        LocalOrderDetailsActivity.runActivity(pay, order.getId());
        LocalOrderDetailsActivity details = started(pay, LocalOrderDetailsActivity.class);
        waitFor(() -> text(details, R.id.tv_order_sn).equals(order.getOrderSn()));
        return details;
    }

    private static String text(LocalOrderDetailsActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    @Test
    public void unpaidOrderPaysAndCancels() {
        startSignedIn();
        PayActivity pay = openPay();
        OrderInfo order = AppConst.OrderInfo;
        LocalOrderDetailsActivity details = openDetails(pay, order);
        assertEquals("一寸", text(details, R.id.tv_specification));
        // A fresh order is unpaid, so only the pay and cancel row is visible.
        assertEquals("待支付", text(details, R.id.tv_order_status));
        assertEquals(order.getCreateTime(), text(details, R.id.tv_create_time));
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_not_pay).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.ll_has_pay).getVisibility());

        details.findViewById(R.id.ll_pay_order).performClick();
        // The pay entry passes the whole order as a Serializable extra named orderInfo.
        assertEquals(order.getId(), ((OrderInfo) started(details, PayActivity.class).getIntent().getSerializableExtra("orderInfo")).getId());

        details.findViewById(R.id.ll_cancel_order).performClick();
        // Cancelling asks for confirmation first, and only the positive button sends it.
        shownDialog().findViewById(R.id.btn_positive).performClick();
        waitFor(() -> text(details, R.id.tv_order_status).equals("已取消"));
        assertEquals(View.GONE, details.findViewById(R.id.ll_not_pay).getVisibility());
        // Reopening loads from the server again, so the status proves the cancel reached the
        // server and not just the screen.
        LocalOrderDetailsActivity again = openDetails(pay, order);
        assertEquals("cancelled on the server", "已取消", text(again, R.id.tv_order_status));
    }

    @Test
    public void paidOrderSendsAndSaves() {
        startSignedIn();
        PayActivity pay = openPay();
        OrderInfo order = AppConst.OrderInfo;
        // Marking paid before opening makes the screen load the order as paid.
        server.markPaid(order.getId());
        LocalOrderDetailsActivity details = openDetails(pay, order);
        assertEquals("已支付", text(details, R.id.tv_order_status));
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_has_pay).getVisibility());

        details.findViewById(R.id.ll_send_to_pc).performClick();
        String address = ((ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        // The copied address points at the order's photo as a PNG under /photo/ and is also shown
        // in a dialog.
        assertTrue(address, address.endsWith("/photo/" + order.getPhotoName() + ".png"));
        assertTrue(texts(shownDialog().getWindow().getDecorView()).toString().contains(address));

        // Running the looper lets ButterKnife re-enable clicks after the previous one; without it
        // the next click would be ignored.
        idle();
        details.findViewById(R.id.ll_save_to_gallery).performClick();
        waitFor(() -> ShadowToast.showedToast("证件照已经保存到相册."));
        // Saving writes one file into the gallery folder.
        assertEquals(1, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MakePhoto").list().length);
    }

    @Test
    public void unknownOrderShowsAMessage() {
        MainActivity main = startSignedIn();
        // Id 999 matches no order on the server.
        LocalOrderDetailsActivity.runActivity(main, 999);
        started(main, LocalOrderDetailsActivity.class);
        waitFor(() -> "无法获取订单信息".equals(ShadowToast.getTextOfLatestToast()));
    }
}
