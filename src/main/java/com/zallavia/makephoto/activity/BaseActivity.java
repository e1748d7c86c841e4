/*
 * Gives every screen that extends it a reusable waiting dialog, a message dialog with up to two
 * buttons, and a sign-in call to the server. onCreate registers the activity with App, and
 * onDestroy unregisters it and dismisses both dialogs, so App's list holds only screens that are
 * still alive. registerOrLogin sends the stored token and AppConst.VivoCode to the server. On a
 * success flag it replaces AppConst.User, so later requests that read AppConst.User.getToken()
 * send the new token.
 */
package com.zallavia.makephoto.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.zallavia.makephoto.R;
import com.zallavia.makephoto.app.App;
import com.zallavia.makephoto.app.AppConst;
import com.zallavia.makephoto.model.ResponseData;
import com.zallavia.makephoto.model.UserServer;
import com.zallavia.makephoto.parse.JsonCallback;
import com.zallavia.makephoto.utils.PrefUtils;
import com.zallavia.makephoto.utils.ToastUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Base of the app's screens: waiting and message dialogs, sign-in with the server, and the list of
 * open screens kept by App.
 */
public class BaseActivity extends FragmentActivity {
    /**
     * Created by the first showWaitingDialog call and reused for later texts until
     * hideWaitingDialog drops it; null means no waiting dialog exists.
     */
    private Dialog waitingDialog;
    /**
     * At most one message dialog is held: showMaterialDialog dismisses the previous one before
     * building a new one.
     */
    private AlertDialog materialDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets App.getActivity and App.AppExit find this screen; onDestroy removes it again.
        App.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // The screen leaves App's list and both dialogs are dismissed before super.onDestroy, so a
        // dialog from these helpers does not stay attached to a finished window.
        App.removeActivity(this);
        hideWaitingDialog();
        hideMaterialDialog();
        super.onDestroy();
    }

    public void showWaitingDialog(String text) {
        if (waitingDialog == null) {
            waitingDialog = new Dialog(this);
            waitingDialog.setContentView(R.layout.dialog_waiting);
            // Back and outside taps cannot close it; only hideWaitingDialog dismisses it,
            // including the call made from onDestroy.
            waitingDialog.setCancelable(false);
        }
        ((TextView) waitingDialog.findViewById(R.id.tv_waiting)).setText(text);
        waitingDialog.show();
    }

    public void hideWaitingDialog() {
        if (waitingDialog != null) {
            waitingDialog.dismiss();
            waitingDialog = null;
        }
    }

    /**
     * 提示框：按钮调用各自的监听器，监听器为null时只关闭；文字为空的按钮不显示
     */
    public void showMaterialDialog(String title, String message, String positiveText, String negativeText,
                                   View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        // The old dialog is dismissed first, so the field always refers to the dialog on screen.
        hideMaterialDialog();
        View view = View.inflate(this, R.layout.dialog_material, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        TextView tvMessage = view.findViewById(R.id.tv_message);
        tvMessage.setText(message);
        // An empty or null message hides the text view, as in the cancel-order prompt, which
        // passes an empty string.
        tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        setDialogButton(view.findViewById(R.id.btn_positive), positiveText, positiveListener);
        setDialogButton(view.findViewById(R.id.btn_negative), negativeText, negativeListener);
        materialDialog = new AlertDialog.Builder(this).create();
        // The inflated layout supplies the title and buttons itself, and zero spacing keeps it
        // flush with the dialog's edges.
        materialDialog.setView(view, 0, 0, 0, 0);
        materialDialog.show();
    }

    /**
     * A non-null listener replaces the default close, so the dialog stays open unless that
     * listener calls hideMaterialDialog itself.
     */
    private void setDialogButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    hideMaterialDialog();
                } else {
                    listener.onClick(v);
                }
            }
        });
    }

    public void hideMaterialDialog() {
        if (materialDialog != null) {
            materialDialog.dismiss();
            materialDialog = null;
        }
    }

    /**
     * 用保存的用户和vivo授权码向服务器注册或登录，得到的用户保存在AppConst.User和设置中
     */
    public void registerOrLogin() {
        // On a failure flag the server's message is shown in a toast and AppConst.User keeps its
        // old value.
        OkGo.<ResponseData<UserServer>>get("https://www.photo-service.example/Api/User/register_or_login")
                .tag(this)
                .params("token", AppConst.User.getToken())
                .params("vivo_code", AppConst.VivoCode)
                .execute(new JsonCallback<ResponseData<UserServer>>() {
                    @Override
                    public void onSuccess(ResponseData<UserServer> rd, Call call, Response response) {
                        if (rd.isSuccess()) {
                            AppConst.User = rd.getData();
                            PrefUtils.setUserServerInfo(BaseActivity.this, AppConst.User);
                        } else {
                            ToastUtils.showShort(BaseActivity.this, "登录失败：" + rd.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The parent callback's onError runs first, then the toast; the stored
                        // user is left unchanged.
                        super.onError(call, response, e);
                        ToastUtils.showShort(BaseActivity.this, "登录失败，请检查网络");
                    }
                });
    }
}
