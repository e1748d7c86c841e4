/*
 * Home screen that drives app start-up. onCreate restores the user and the tip preference,
 * requests system settings from the server, and parses the bundled specification list into
 * AppConst.Specifications. It then shows the privacy consent dialog unless consent was saved
 * earlier. The server response, or cached preferences when it fails, fills AppConst.SystemInfo; if
 * consent exists, the index tip dialog may appear and login() runs, and otherwise the consent
 * dialog's confirm button triggers those same steps. Back presses go to a double-click exit
 * helper, and the home rows open the search, order and helper screens.
 */
package com.zallavia.makephoto.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bbk.account.oauth.Oauth;
import com.bbk.account.oauth.OauthCallback;
import com.bbk.account.oauth.OauthResult;
import com.bbk.account.oauth.constant.Constant;
import com.lzy.okgo.OkGo;
import com.zallavia.makephoto.R;
import com.zallavia.makephoto.app.App;
import com.zallavia.makephoto.app.AppConst;
import com.zallavia.makephoto.model.ResponseData;
import com.zallavia.makephoto.model.Specification;
import com.zallavia.makephoto.model.SystemInfo;
import com.zallavia.makephoto.model.UserServer;
import com.zallavia.makephoto.parse.JsonCallback;
import com.zallavia.makephoto.utils.DoubleClickExitHelper;
import com.zallavia.makephoto.utils.LogUtils;
import com.zallavia.makephoto.utils.PrefUtils;
import com.zallavia.makephoto.utils.ToastUtils;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import okhttp3.Call;
import okhttp3.Response;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class MainActivity extends BaseActivity {


    /**
     * Created at the start of onCreate and used only by onKeyDown for the back key.
     */
    private DoubleClickExitHelper doubleClickExitHelper;
    /**
     * Set only while the tip dialog is showing; every dismissal path nulls it.
     */
    private AlertDialog indexTipDialog;
    /**
     * Checkbox inside the tip dialog, read when its confirm button is pressed.
     */
    private CheckBox chNotShow;
    /**
     * Set while the consent dialog is up; both of its buttons dismiss it and null this field.
     */
    private AlertDialog indexSecretDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doubleClickExitHelper = new DoubleClickExitHelper(this);
        setContentView(R.layout.activity_index);
        ButterKnife.bind(this);

        // The system-info request completes asynchronously, while the specification parse and the
        // consent check run right here in onCreate.
        loadSystemInfo();
        loadIndexSpecifications();

        showSecretDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void showSecretDialog() {
        // Consent is stored under agree_secret and mirrored into AppConst.AgreeSecret, which the
        // system-info callback checks; when consent already exists, no dialog is built and that
        // callback handles the tip and login.
        AppConst.AgreeSecret = PrefUtils.getBoolean(this, "agree_secret", false);
        if (AppConst.AgreeSecret){
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View view = View.inflate(this, R.layout.dialog_secret, null);
        final MainActivity context = this;

        Button btnEnsure = view.findViewById(R.id.btn_ensure);
        btnEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming saves consent and sets NeedShowTip to true for this run whatever
                // need_show_tip holds. It then shows the tip if it has not been shown yet, calls
                // App.initVivio(), and logs in. Example: on a first launch with HasShowTip false,
                // the tip dialog appears and then login() runs.
                PrefUtils.setBoolean(context, "agree_secret", true);
                AppConst.NeedShowTip = true;
                if (indexSecretDialog != null){
                    indexSecretDialog.dismiss();
                    indexSecretDialog = null;
                }
                if (AppConst.NeedShowTip && !AppConst.HasShowTip){
                    showIndexTipDialog();
                }
                App.initVivio();
                login();
            }
        });

        Button btnCancel = view.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (indexSecretDialog != null){
                    indexSecretDialog.dismiss();
                    indexSecretDialog = null;
                }

                // Declining closes the dialog and calls App.AppExit; agree_secret is not saved, so
                // the dialog appears again on the next onCreate.
                App.AppExit(context);
            }
        });

        TextView tvContent = view.findViewById(R.id.tv_content);
        tvContent.setText(AppConst.SystemInfo.AppIndexTips);
        SpannableStringBuilder spInstallations = new SpannableStringBuilder();
        SpannableStringBuilder spSecret = new SpannableStringBuilder();
        SpannableStringBuilder spTerms = new SpannableStringBuilder();
        spSecret.append("《隐私协议》");
        // Each link is a ClickableSpan over the whole bracketed title plus a blue
        // ForegroundColorSpan on the same range; SPAN_EXCLUSIVE_EXCLUSIVE keeps appended text from
        // picking up either span.
        spSecret.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.runActivity(context, "隐私协议", "https://www.makephoto.example/index.php?a=shows&catid=15&id=64", "");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
            }
        }, 0, spSecret.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spSecret.setSpan(new ForegroundColorSpan(Color.BLUE), 0, spSecret.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spTerms.append("《服务条款》");
        spTerms.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.runActivity(context, "服务条款", "https://www.makephoto.example/index.php?a=shows&catid=15&id=65", "");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
            }
        }, 0, spTerms.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spTerms.setSpan(new ForegroundColorSpan(Color.BLUE), 0, spTerms.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Appending a Spanned copies its spans, so both links stay clickable inside the combined
        // message.
        spInstallations.append("欢迎使用本APP！我们非常重视您的隐私和个人信息保护。在您使用之前，请认真阅读")
                .append(spSecret).append("及").append(spTerms).append("，您同意并接受全部条款后访客才可开始使用。 ");
        // LinkMovementMethod lets the ClickableSpans receive taps; without it the links would show
        // but not respond.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(spInstallations);

        indexSecretDialog = builder.create();
        // Zero padding lets the custom layout fill the dialog.
        indexSecretDialog.setView(view, 0, 0, 0, 0);//设置边距为0

        //显示
        indexSecretDialog.show();
    }

    private void showIndexTipDialog() {
        // Marked before the dialog appears, so the checks in the consent handler and the
        // system-info callback do not open it a second time.
        AppConst.HasShowTip = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.dialog_index, null);
        chNotShow = view.findViewById(R.id.ck_index_dialog_not_show);

        Button btnEnsure = view.findViewById(R.id.btn_ensure);
        btnEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a checked box saves need_show_tip as false; otherwise the tip is wanted
                // again on the next launch, because loadSystemInfo reads that key with a default
                // of true.
                if (chNotShow.isChecked()) {
                    PrefUtils.setBoolean(MainActivity.this, "need_show_tip", false);
                    AppConst.NeedShowTip = false;
                }

                if (indexTipDialog != null){
                    indexTipDialog.dismiss();
                    indexTipDialog = null;
                }
            }
        });

        Button btnDetails = view.findViewById(R.id.btn_details);
        btnDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the page at AppIndexUrl from system info and closes the tip without
                // changing the saved preference.
                WebViewActivity.runActivity(MainActivity.this, "拍照策略", AppConst.SystemInfo.AppIndexUrl, "");
                if (indexTipDialog != null){
                    indexTipDialog.dismiss();
                    indexTipDialog = null;
                }
            }
        });

        TextView tvTips = view.findViewById(R.id.tv_tips);
        tvTips.setText(AppConst.SystemInfo.AppIndexTips);

        indexTipDialog = builder.create();
        indexTipDialog.setView(view, 0, 0, 0, 0);//设置边距为0

        //显示
        indexTipDialog.show();
    }


    /**
     * VivoMustLogin comes from the server or from the cache, defaulting to 1 when nothing is
     * cached; the value 1 goes through the Oauth flow, and any other value calls registerOrLogin()
     * directly.
     */
    public void login() {
        if (AppConst.SystemInfo.VivoMustLogin == 1) {
            login2();
        } else {
            registerOrLogin();
        }
    }

    /**
     * Requests a token from the Oauth SDK with the same settings as LoginActivity, showing the
     * waiting dialog while it runs; on status 200 the token is stored in AppConst.VivoCode before
     * registerOrLogin() is called.
     */
    public void login2() {
        OauthCallback callback = new OauthCallback() {
            @Override
            public void onStartLoading() {
                showWaitingDialog("授权中...");
            }

            @Override
            public void onResult(OauthResult oauthResult) {
                if (oauthResult.getStatusCode() == 200) {
                    AppConst.VivoCode = oauthResult.getAccesstoken();
                    registerOrLogin();
                } else {
                    // On failure, VivoMustLogin is checked again: when login is required a toast
                    // appears and LoginActivity opens, otherwise registerOrLogin() still runs.
                    if (AppConst.SystemInfo.VivoMustLogin == 1) {
                        ToastUtils.showShort(MainActivity.this, "请登录后使用");
                        LoginActivity.runActivity(MainActivity.this);
                    }else{
                        registerOrLogin();
                    }
                }
            }

            @Override
            public void onEndLoading() {
                hideWaitingDialog();
            }

        };

        Oauth.Builder builder = new Oauth.Builder(this);
        builder.setAppID("YOUR_VIVO_APP_ID")
                .setRedirectUrl("https://www.makephoto.example")
                .setSilentAuth(false)   //静默式授权关闭
                .setUseSDKPermissionActivity(true)   //授权页使用 SDK 默认注入的 Activity
                .setOauthStyle(Constant.OauthStyle.STYLE_FUNLLSCREEN)   //填写授权的样式
                .setKeepCookie(false)   //每次调用设置为 false
                .build()
                .requestAccesstoken(callback);
    }


    private void loadSystemInfo() {
        LogUtils.d("load system info from remote");
        // A new UserServer replaces a missing saved user, so code after this point finds
        // AppConst.User non-null.
        AppConst.User = PrefUtils.getUserServerInfo(this);
        // need_show_tip defaults to true, so the tip is wanted until the user ticks its checkbox.
        AppConst.NeedShowTip = PrefUtils.getBoolean(this, "need_show_tip", true);

        if (AppConst.User == null) {
            AppConst.User = new UserServer();
        }

        // The response arrives asynchronously; every branch fills AppConst.SystemInfo before it
        // decides on the tip and on login.
        OkGo.<ResponseData<SystemInfo>>get("https://www.makephoto.example/Api/SystemInfo/get_system_info").tag(this).execute(new JsonCallback<ResponseData<SystemInfo>>() {
            @Override
            public void onSuccess(ResponseData<SystemInfo> responseData, Call call, Response response) {
                LogUtils.d("system info loaded");
                // A response that arrives but reports failure is handled like a network error.
                // Cached values are used, and when nothing was ever cached the prices fall back to
                // 3, 2 and 5 and VivoMustLogin to 1.
                if (responseData.isSuccess()) {
                    AppConst.SystemInfo.ServiceWeixin = responseData.getData().getServiceWeixin();
                    AppConst.SystemInfo.ServiceQq = responseData.getData().getServiceQq();
                    AppConst.SystemInfo.ServiceTime = responseData.getData().getServiceTime();
                    AppConst.SystemInfo.AppIndexTips = responseData.getData().getAppIndexTips();
                    AppConst.SystemInfo.AppIndexUrl = responseData.getData().getAppIndexUrl();
                    AppConst.SystemInfo.BwpPrice = responseData.getData().getBwpPrice();
                    AppConst.SystemInfo.NormalPhotoPrice = responseData.getData().getNormalPhotoPrice();
                    AppConst.SystemInfo.ClothPhotoPrice = responseData.getData().getClothPhotoPrice();
                    AppConst.SystemInfo.VivoMustLogin = responseData.getData().getVivoMustLogin();

                    // Every value is cached as a string, with numbers turned into text by "" +
                    // value, which is why the fallbacks parse them back with Integer.parseInt; for
                    // example a BwpPrice of 4 is stored as "4" and read back as 4.
                    PrefUtils.setString(MainActivity.this, "service_weixin", AppConst.SystemInfo.ServiceWeixin);
                    PrefUtils.setString(MainActivity.this, "service_qq", AppConst.SystemInfo.ServiceQq);
                    PrefUtils.setString(MainActivity.this, "service_time", AppConst.SystemInfo.ServiceTime);
                    PrefUtils.setString(MainActivity.this, "app_index_tips", AppConst.SystemInfo.AppIndexTips);
                    PrefUtils.setString(MainActivity.this, "app_index_url", AppConst.SystemInfo.AppIndexUrl);
                    PrefUtils.setString(MainActivity.this, "bwp_price", "" + AppConst.SystemInfo.BwpPrice);
                    PrefUtils.setString(MainActivity.this, "normal_photo_price", "" + AppConst.SystemInfo.NormalPhotoPrice);
                    PrefUtils.setString(MainActivity.this, "cloth_photo_price", "" + AppConst.SystemInfo.ClothPhotoPrice);
                    PrefUtils.setString(MainActivity.this, "vivo_must_login", "" + AppConst.SystemInfo.VivoMustLogin);
                } else {
                    ToastUtils.showShort(MainActivity.this, "获取系统信息失败，请连接网络！");
                    AppConst.SystemInfo.ServiceWeixin = PrefUtils.getString(MainActivity.this, "service_weixin", "");
                    AppConst.SystemInfo.ServiceQq = PrefUtils.getString(MainActivity.this, "service_qq", "");
                    AppConst.SystemInfo.ServiceTime = PrefUtils.getString(MainActivity.this, "service_time", "");
                    AppConst.SystemInfo.AppIndexTips = PrefUtils.getString(MainActivity.this, "app_index_tips", "");
                    AppConst.SystemInfo.AppIndexUrl = PrefUtils.getString(MainActivity.this, "app_index_url", "");
                    AppConst.SystemInfo.BwpPrice = Integer.parseInt(PrefUtils.getString(MainActivity.this, "bwp_price", "3"));
                    AppConst.SystemInfo.NormalPhotoPrice = Integer.parseInt(PrefUtils.getString(MainActivity.this, "normal_photo_price", "2"));
                    AppConst.SystemInfo.ClothPhotoPrice = Integer.parseInt(PrefUtils.getString(MainActivity.this, "cloth_photo_price", "5"));
                    AppConst.SystemInfo.VivoMustLogin = Integer.parseInt(PrefUtils.getString(MainActivity.this, "vivo_must_login", "1"));
                }
                // The tip and login happen here only when consent was already saved; otherwise the
                // consent dialog's confirm button does both.
                if (AppConst.AgreeSecret) {
                    if (AppConst.NeedShowTip && !AppConst.HasShowTip) {
                        showIndexTipDialog();
                    }
                }
                if (AppConst.AgreeSecret) {
                    login();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                ToastUtils.showShort(MainActivity.this, "获取最新系统信息失败");
                AppConst.SystemInfo.ServiceWeixin = PrefUtils.getString(MainActivity.this, "service_weixin", "");
                AppConst.SystemInfo.ServiceQq = PrefUtils.getString(MainActivity.this, "service_qq", "");
                AppConst.SystemInfo.ServiceTime = PrefUtils.getString(MainActivity.this, "service_time", "");
                AppConst.SystemInfo.AppIndexTips = PrefUtils.getString(MainActivity.this, "app_index_tips", "");
                AppConst.SystemInfo.AppIndexUrl = PrefUtils.getString(MainActivity.this, "app_index_url", "");
                AppConst.SystemInfo.BwpPrice = Integer.parseInt(PrefUtils.getString(MainActivity.this, "bwp_price", "3"));
                AppConst.SystemInfo.NormalPhotoPrice = Integer.parseInt(PrefUtils.getString(MainActivity.this, "normal_photo_price", "2"));
                AppConst.SystemInfo.ClothPhotoPrice = Integer.parseInt(PrefUtils.getString(MainActivity.this, "cloth_photo_price", "5"));
                AppConst.SystemInfo.VivoMustLogin = Integer.parseInt(PrefUtils.getString(MainActivity.this, "vivo_must_login", "1"));

                if (AppConst.AgreeSecret) {
                    if (AppConst.NeedShowTip && !AppConst.HasShowTip) {
                        showIndexTipDialog();
                    }
                }
                if (AppConst.AgreeSecret) {
                    login();
                }
            }
        });
    }

    private void loadIndexSpecifications() {
        LogUtils.d("Load index specifications");
        // Cleared first, so running this again rebuilds the list instead of appending duplicates.
        AppConst.Specifications.clear();

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Reads the bundled raw specifications XML; each specification element adds one entry
        // built from the text of its first name and icon children.
        InputStream is = getResources().openRawResource(R.raw.specifications);
        Specification specification;
        try {
            DocumentBuilder documentBuilder = factory.newDocumentBuilder();
            Document document = documentBuilder.parse(is);
            //获取根节点
            Element rootElement = document.getDocumentElement();
            //获取specification节点
            NodeList nodeList = rootElement.getElementsByTagName("specification");
            // Entries are added in document order, so the list keeps the order of the XML.
            for (int i = 0; i < nodeList.getLength(); i++) {
                //获取标签类型元素节点
                Element element = (Element) nodeList.item(i);
                specification = new Specification();
                specification.setName(element.getElementsByTagName("name").item(0).getTextContent());
                specification.setIcon(element.getElementsByTagName("icon").item(0).getTextContent());
                AppConst.Specifications.add(specification);
            }
        } catch (ParserConfigurationException e) {
            // Parse errors are only logged; entries added before the failure stay in the list.
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally whether parsing succeeded or not.
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The helper's return value decides whether the back event is consumed; other keys get
            // the default handling.
            return doubleClickExitHelper.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }


    public void onViewClicked(View view) {
        switch (view.getId()) {
            // ll_logo and ll_start_make both open the search screen with an empty string argument.
            case R.id.ll_logo:
            case R.id.ll_start_make:
                SearchActivity.runActivity(this, "");
                break;
            case R.id.ll_order_list:
                OrderDetailsActivity.runActivity(this);
                break;
            case R.id.ll_helper:
                HelperActivity.runActivity(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
