/*
 * Drives the preview screen for a chosen size. The cut photo loads from the server replacement,
 * and the clothes grid switches between the girl, boy and kid groups. Choosing an outfit changes
 * pixel (150, 400), and choosing item 0 brings the plain photo back. The same test checks the HD
 * price labels and the order handed to the payment screen. The other tests cover the plain photo
 * after the server stops, refusal to save after a failed cut, a server error reason in a dialog,
 * and the remake confirmation.
 */
package com.zallavia.makephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.zallavia.makephoto.activity.MainActivity;
import com.zallavia.makephoto.activity.PayActivity;
import com.zallavia.makephoto.activity.PreviewActivity;
import com.zallavia.makephoto.app.AppConst;
import com.zallavia.makephoto.model.GridClothItemInfo;
import com.zallavia.makephoto.model.OrderInfo;

import org.junit.Test;

/** Make the photo (cut, clothes, HD prices, order). */
public class PreviewTest extends AppTestBase {

    /**
     * Returns the bitmap currently in iv_result, or null while the view has no drawable, so
     * waitFor can poll it before the cut arrives.
     */
    private static Bitmap shown(PreviewActivity preview) {
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) preview.findViewById(R.id.iv_result)).getDrawable();
        return drawable == null ? null : drawable.getBitmap();
    }

    /**
     * Joins all texts of the showing dialog into one string, or gives "" when none shows, so
     * contains checks work either way and the string doubles as the assertion message.
     */
    private static String dialogText() {
        Dialog dialog = shownDialog();
        return dialog == null ? "" : texts(dialog.getWindow().getDecorView()).toString();
    }

    @Test
    public void cutClothesPricesAndOrder() {
        startSignedIn();
        PreviewActivity preview = openPreview(1);
        waitFor(() -> shown(preview) != null);
        // Size 1 must yield a photo exactly 295 pixels wide.
        assertEquals(295, shown(preview).getWidth());
        // Kept for later comparisons: != on bitmaps tests for a new object, and pixel (150, 400)
        // tests for changed content.
        Bitmap plain = shown(preview);
        GridView grid = preview.findViewById(R.id.gv_clothes);
        // Index 1 holds a group's first outfit; index 0 is the entry that, as the later clicks
        // show, restores the plain photo.
        assertEquals("the girl group shows first", "女01", ((GridClothItemInfo) grid.getAdapter().getItem(1)).getTitle());
        preview.findViewById(R.id.rb_boy).performClick();
        assertEquals("男01", ((GridClothItemInfo) grid.getAdapter().getItem(1)).getTitle());
        idle();
        preview.findViewById(R.id.rb_kid).performClick();
        // The kid group has 24 entries, counting entry 0.
        assertEquals(24, grid.getAdapter().getCount());

        idle();
        preview.findViewById(R.id.ll_save_with_cloth).performClick();
        // Saving with clothes before any outfit was applied is refused with a dialog asking to
        // make the clothes photo first.
        assertTrue(dialogText(), dialogText().contains("请先制作换装照片后才可进行保存"));
        shownDialog().dismiss();

        grid.performItemClick(null, 3, 3);
        // Done only when the server has named the clothed file and a new bitmap has replaced the
        // plain one.
        waitFor(() -> !AppConst.IdPhotoResult.getFile_name_cloth().isEmpty() && shown(preview) != plain);
        int clothPixel = shown(preview).getPixel(150, 400);
        assertTrue(clothPixel != plain.getPixel(150, 400));
        grid.performItemClick(null, 0, 0);
        // Compared by pixel, not by object, since the restored plain image need not be the same
        // bitmap.
        waitFor(() -> shown(preview).getPixel(150, 400) == plain.getPixel(150, 400));

        ((Switch) preview.findViewById(R.id.sw_is_bwp_clear)).setChecked(true);
        // With the HD switch on, the labels show the HD prices: 5 yuan without clothes and 8 with
        // clothes.
        assertEquals("保存不换装高清照片5元", ((TextView) preview.findViewById(R.id.text_no_cloth)).getText().toString());
        assertEquals("保存换装后高清照片8元", ((TextView) preview.findViewById(R.id.text_with_cloth)).getText().toString());

        idle();
        preview.findViewById(R.id.ll_save_no_cloth).performClick();
        waitFor(() -> shadowOf(preview).peekNextStartedActivity() != null);
        OrderInfo order = (OrderInfo) shadowOf(preview).peekNextStartedActivity().getSerializableExtra("orderInfo");
        // The order carries the 5-yuan HD price without clothes, the server's first file name and
        // the name of size 1.
        assertEquals(5.0, order.getAmount(), 0.001);
        assertEquals(AppConst.IdPhotoResult.getFile_name().get(0), order.getPhotoName());
        assertEquals("一寸", order.getSpecName());
        started(preview, PayActivity.class);
    }

    @Test
    public void plainPhotoComesBackFromTheCacheOffline() {
        startSignedIn();
        PreviewActivity preview = openPreview(1);
        waitFor(() -> shown(preview) != null);
        int plainPixel = shown(preview).getPixel(150, 400);
        GridView grid = preview.findViewById(R.id.gv_clothes);
        grid.performItemClick(null, 1, 1);
        waitFor(() -> shown(preview).getPixel(150, 400) != plainPixel);
        server.stop();
        grid.performItemClick(null, 0, 0);
        waitFor(() -> shown(preview).getPixel(150, 400) == plainPixel);
    }

    @Test
    public void failedCutLeavesNoEarlierPhotoToSave() {
        startSignedIn();
        PreviewActivity first = openPreview(1);
        waitFor(() -> shown(first) != null);
        server.stop();
        PreviewActivity preview = openPreview(1);
        waitFor(() -> dialogText().contains("网络超时"));
        shownDialog().dismiss();
        ((GridView) preview.findViewById(R.id.gv_clothes)).performItemClick(null, 0, 0);
        idle();
        preview.findViewById(R.id.ll_save_no_cloth).performClick();
        assertTrue(dialogText(), dialogText().contains("请先制作照片后才可进行保存"));
        assertNull(shadowOf(preview).peekNextStartedActivity());
    }

    @Test
    public void cutErrorShowsItsReason() {
        startSignedIn();
        openPreview(999);
        waitFor(() -> dialogText().contains("提示"));
        assertTrue(dialogText(), dialogText().contains("未知的证件照规格"));
    }

    @Test
    public void remakeAsksThenGoesHome() {
        startSignedIn();
        PreviewActivity preview = openPreview(1);
        waitFor(() -> shown(preview) != null);
        preview.findViewById(R.id.tv_remake).performClick();
        shownDialog().findViewById(R.id.btn_positive).performClick();
        started(preview, MainActivity.class);
    }
}
