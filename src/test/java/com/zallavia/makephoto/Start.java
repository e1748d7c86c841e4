/*
 * Launches MainActivity with a launcher intent against the server replacement and waits until
 * either the app_index_tips preference is written or a toast appears. It then prints the server
 * address, the system settings read from the server, every text on the screen, and any dialog and
 * latest toast. It asserts nothing.
 */
package com.zallavia.makephoto;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.zallavia.makephoto.activity.MainActivity;
import com.zallavia.makephoto.app.AppConst;
import com.zallavia.makephoto.utils.PrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start (not a test): `mvn test -Dtest=Start` launches MainActivity as the launcher does,
 * against the server replacement, and prints the first screen once it has settled.
 */
public class Start extends AppTestBase {

    @Test
    public void start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        waitFor(() -> PrefUtils.getString(main, "app_index_tips", null) != null || ShadowToast.getTextOfLatestToast() != null);
        System.out.println("Server replacement: " + server.url());
        // Prices are printed as AppConst holds them, in yuan.
        System.out.println("System info: customer service weixin " + AppConst.SystemInfo.ServiceWeixin + ", QQ " + AppConst.SystemInfo.ServiceQq
                + "; prices (yuan) normal " + AppConst.SystemInfo.NormalPhotoPrice + ", with clothes " + AppConst.SystemInfo.ClothPhotoPrice
                + ", HD " + AppConst.SystemInfo.BwpPrice + "; sign-in required " + AppConst.SystemInfo.VivoMustLogin);
        System.out.println("Screen: " + texts(main.getWindow().getDecorView()));
        Dialog dialog = shownDialog();
        if (dialog != null) {
            System.out.println("Dialog: " + texts(dialog.getWindow().getDecorView()));
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
