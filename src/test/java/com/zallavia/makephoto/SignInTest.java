/*
 * Checks sign-in at start: vivo OAuth gives a code, the server replacement registers or finds the
 * user, and the token is kept in AppConst and in preferences. The tests cover a second start
 * reusing the stored user, and a failed server call that keeps the old token. They also cover the
 * server's vivoMustLogin 0 setting, which skips vivo, and a refused vivo login that opens
 * LoginActivity until its button signs in.
 */
package com.zallavia.makephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bbk.account.oauth.Oauth;
import com.zallavia.makephoto.activity.LoginActivity;
import com.zallavia.makephoto.activity.MainActivity;
import com.zallavia.makephoto.app.AppConst;
import com.zallavia.makephoto.model.UserServer;
import com.zallavia.makephoto.utils.PrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sign-in through vivo and the server. */
public class SignInTest extends AppTestBase {

    @Test
    public void mandatoryLoginSignsInAndNextStartKeepsTheUser() {
        MainActivity main = startSignedIn();
        String token = AppConst.User.getToken();
        assertEquals(1, AppConst.SystemInfo.VivoMustLogin);
        assertNotEquals("", AppConst.VivoCode);
        assertEquals(token, PrefUtils.getUserServerInfo(main).getToken());

        // Clearing the in-memory user shows that the second start restores the same token, while
        // the server still counts one user.
        AppConst.User = new UserServer();
        startSignedIn();
        assertEquals(token, AppConst.User.getToken());
        assertEquals(1, server.userCount());
    }

    @Test
    public void failedServerSignInKeepsTheUser() {
        MainActivity main = startSignedIn();
        String token = AppConst.User.getToken();
        server.stop();
        // With the server down, the app toasts a login failure and AppConst.User keeps its token.
        main.registerOrLogin();
        waitFor(() -> "登录失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(token, AppConst.User.getToken());
    }

    @Test
    public void optionalLoginRegistersWithoutVivo() {
        server.settings.addProperty("vivoMustLogin", 0);
        startSignedIn();
        assertEquals("", AppConst.VivoCode);
        assertEquals(1, server.userCount());
    }

    @Test
    public void refusedVivoLoginOpensLoginActivity() {
        // The OAuth SDK answers the next token request with status 403 and no token, so sign-in
        // fails and no user token is set.
        Oauth.answerNextWith(403);
        PrefUtils.setBoolean(RuntimeEnvironment.getApplication(), "agree_secret", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请登录后使用", ShadowToast.getTextOfLatestToast());
        assertNull(AppConst.User.getToken());

        LoginActivity login = started(main, LoginActivity.class);
        login.findViewById(R.id.ll_login_by_xiaomin).performClick();
        // The login button closes LoginActivity at once and fetches a new vivo code; the server
        // token arrives later.
        assertTrue(login.isFinishing());
        assertNotEquals("", AppConst.VivoCode);
        waitFor(() -> AppConst.User.getToken() != null);
        // The server got the new code: signing in with it alone finds the same user.
        String token = AppConst.User.getToken();
        AppConst.User = new UserServer();
        login.registerOrLogin();
        waitFor(() -> AppConst.User.getToken() != null);
        assertEquals(token, AppConst.User.getToken());
        assertEquals(1, server.userCount());
    }
}
