/*
 * A screen shown when login is required; it sets its layout, binds its views, and a tap on the
 * login row asks the Oauth SDK for an access token. On success the token goes into the shared
 * AppConst.VivoCode, registerOrLogin() from the base class runs, and the screen closes. On any
 * other status a toast asks the user to log in and the screen stays open.
 */
package com.zallavia.makephoto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.bbk.account.oauth.Oauth;
import com.bbk.account.oauth.OauthCallback;
import com.bbk.account.oauth.OauthResult;
import com.bbk.account.oauth.constant.Constant;
import com.zallavia.makephoto.R;
import com.zallavia.makephoto.app.AppConst;
import com.zallavia.makephoto.utils.ToastUtils;

public class LoginActivity extends BaseActivity {

    private static final int REQUEST_CODE_READ_PHONE = 18;

    /**
     * Starts the screen from any context; no extras are passed.
     */
    public static void runActivity(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding after setContentView lets the binder find ll_login_by_xiaomin and send its
        // clicks to onViewClicked.
        ButterKnife.bind(this);
    }


    /**
     * Called for ll_login_by_xiaomin; any other id falls through to default and does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_login_by_xiaomin:
               // The start and end hooks show and hide the base class's waiting dialog around the
               // token request.
               OauthCallback callback = new OauthCallback() {
                    @Override
                    public void onStartLoading() {
                        showWaitingDialog("授权中...");
                    }

                    @Override
                    public void onResult(OauthResult oauthResult) {
                        // Only status 200 counts as success; the token is stored before
                        // registerOrLogin() is called, and finish() closes this screen right
                        // after.
                        if (oauthResult.getStatusCode() == 200) {
                            AppConst.VivoCode = oauthResult.getAccesstoken();
                            registerOrLogin();
                            finish();
                        } else {
                            ToastUtils.showShort(LoginActivity.this, "请登录后使用");
                        }
                    }

                    @Override
                    public void onEndLoading() {
                        hideWaitingDialog();
                    }

                };

                // A new client is built on every tap with non-silent, full-screen authorization,
                // the SDK's own permission activity, and cookies not kept.
                Oauth.Builder builder = new Oauth.Builder(this);
                builder.setAppID("YOUR_VIVO_APP_ID")
                        .setRedirectUrl("https://www.makephoto.example")
                        .setSilentAuth(false)   //静默式授权关闭
                        .setUseSDKPermissionActivity(true)   //授权页使用 SDK 默认注入的 Activity
                        .setOauthStyle(Constant.OauthStyle.STYLE_FUNLLSCREEN)   //填写授权的样式
                        .setKeepCookie(false)   //每次调用设置为 false
                        .build()
                        .requestAccesstoken(callback);
                break;
            default:
                break;
        }
    }
}
