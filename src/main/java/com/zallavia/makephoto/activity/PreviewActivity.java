/*
 * Builds the preview screen for a cut ID photo. It lets the user try clothes from three groups and
 * creates an order for the plain or clothed photo. onCreate resets AppConst.IdPhotoResult and
 * starts CutPhotoThread. A clothes pick starts HandlePhotoThread, which fills the cloth fields of
 * that same result. Both threads post Message objects to the handler, which drives the waiting
 * dialog, the result image and the save-with-cloth button. createLocalOrder reads the stored file
 * names and opens PayActivity once the server returns an order.
 */
package com.zallavia.makephoto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.qiniu.android.utils.Json;
import com.zallavia.makephoto.R;
import com.zallavia.makephoto.app.AppConst;
import com.zallavia.makephoto.model.CutChangeClothesResult;
import com.zallavia.makephoto.model.GridClothItemInfo;
import com.zallavia.makephoto.model.IdPhotoResult;
import com.zallavia.makephoto.model.OrderInfo;
import com.zallavia.makephoto.model.ResponseData;
import com.zallavia.makephoto.parse.JsonCallback;
import com.zallavia.makephoto.utils.ConvertUtils;
import com.zallavia.makephoto.utils.LogUtils;
import com.zallavia.makephoto.utils.PhotoBitmapUtils;
import com.zallavia.makephoto.utils.ToastUtils;
import com.zallavia.makephoto.widget.NetImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PreviewActivity extends BaseActivity {
    /**
     * These values are the Message.what codes sent by the two photo threads and switched on in
     * handleMessage.
     */
    private static final int HANDLE_PHOTO_CLOTH_OVER = 101;               // 制作换装照片完成
    private static final int HANDLE_PHOTO_FAILED = 1000;               // 处理失败
    private static final int HANDLE_PHOTO_OVER = 100;                   // 制作照片完成
    private static final int HANDLE_PHOTO_SHOW_WAITING = 10;              // 显示等待
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_result)
    NetImageView ivResult;
    @BindView(R.id.gv_clothes)
    GridView gvClothes;
    @BindView(R.id.hsv_clothes)
    HorizontalScrollView hsvClothes;
    @BindView(R.id.text_no_cloth)
    TextView txtNoCloth;
    @BindView(R.id.text_with_cloth)
    TextView txtWithCloth;
    @BindView(R.id.sw_is_bwp_clear)
    Switch swIsBwpClear;
    @BindView(R.id.ll_save_no_cloth)
    RelativeLayout btnSaveWithoutCloth;
    @BindView(R.id.ll_save_with_cloth)
    RelativeLayout btnSaveWithCloth;

    /**
     * Created in onCreate before either thread runs, so both threads can post to it.
     */
    private Handler handler;
    /**
     * Each of the three lists starts with the same shared "none" item, followed by that group's
     * clothes.
     */
    private List<GridClothItemInfo> boyClothes;
    private List<GridClothItemInfo> girlClothes;
    private List<GridClothItemInfo> childClothes;
    /**
     * Points at whichever group list the grid is showing, so item clicks index into the right
     * list.
     */
    private List<GridClothItemInfo> currentClothes;
    /**
     * A new adapter is created on each group switch, and item clicks refresh whichever adapter is
     * current.
     */
    private ClothGridViewAdapter adapter;
    /**
     * Holds the cloth name of the picked item. The empty string means the "none" item, which
     * changeCloth and createLocalOrder both test for.
     */
    private String selectedCloth = "";
    /**
     * Stays empty until the first successful clothing request. It is then filled from the server
     * reply and sent back on later requests.
     */
    private String originPicName = "";//原始图片名（用于修改衣服）
    /**
     * Set by the save click just before createLocalOrder, which uses it to choose between the
     * plain and clothed file names.
     */
    private boolean saveWithCloth = false;
    @BindView(R.id.text_bwp_price)
    TextView txtBwpPrice;

    /**
     * Passes no extras. The photo, specification and beauty settings are read from AppConst fields
     * by the threads.
     */
    public static void runActivity(Context context) {
        Intent intent = new Intent(context, PreviewActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        ButterKnife.bind(this);
        // The order matters. Views must be bound before initView, the lists must exist before
        // changeClothesGroup, and the handler must exist before the cut thread posts to it.
        initView();
        initClothes();
        // The girl group is the one shown first.
        changeClothesGroup(girlClothes);
        initHandler();
        // This photo's result starts empty, so a failed cut leaves no earlier photo's names behind.
        AppConst.IdPhotoResult = new IdPhotoResult();
        // Starts the first cut, which produces the plain photo and its watermarked copy.
        new CutPhotoThread().start();
    }

    /**
     * Gives 15 boy items (none, 1 to 12, 16, 17), 15 girl items (none, 1 to 13, 17) and 24 kid
     * items (none, 1 to 23).
     */
    private void initClothes() {
        boyClothes = new ArrayList<>();
        girlClothes = new ArrayList<>();
        childClothes = new ArrayList<>();
        // This one object is added to all three lists, so its selected flag is shared across
        // groups.
        GridClothItemInfo noneItem = new GridClothItemInfo();
        noneItem.setSelected(true);
        noneItem.setTitle("无正装");
        noneItem.setClothName("");
        // getIdentifier returns 0 when no drawable of that name exists.
        noneItem.setImage(getResources().getIdentifier("applet_none", "drawable", getPackageName()));
        boyClothes.add(noneItem);
        girlClothes.add(noneItem);
        childClothes.add(noneItem);
        //男装
        for (int i = 1; i <= 12; i++) {
            GridClothItemInfo boyItem = new GridClothItemInfo();
            boyItem.setSelected(false);
            boyItem.setTitle("男0" + i);
            boyItem.setClothName("applet_boy" + i);
            boyItem.setImage(getResources().getIdentifier("applet_boy" + i, "drawable", getPackageName()));
            boyClothes.add(boyItem);
        }
        GridClothItemInfo boyItem16 = new GridClothItemInfo();
        boyItem16.setSelected(false);
        boyItem16.setTitle("男016");
        boyItem16.setClothName("applet_boy16");
        boyItem16.setImage(getResources().getIdentifier("applet_boy16", "drawable", getPackageName()));
        boyClothes.add(boyItem16);
        GridClothItemInfo boyItem17 = new GridClothItemInfo();
        boyItem17.setSelected(false);
        boyItem17.setTitle("男017");
        boyItem17.setClothName("applet_boy17");
        boyItem17.setImage(getResources().getIdentifier("applet_boy17", "drawable", getPackageName()));
        boyClothes.add(boyItem17);
        //女装
        for (int i = 1; i <= 13; i++) {
            GridClothItemInfo girlItem = new GridClothItemInfo();
            girlItem.setSelected(false);
            girlItem.setTitle("女0" + i);
            girlItem.setClothName("applet_girl" + i);
            girlItem.setImage(getResources().getIdentifier("applet_girl" + i, "drawable", getPackageName()));
            girlClothes.add(girlItem);
        }
        GridClothItemInfo girlItem17 = new GridClothItemInfo();
        girlItem17.setSelected(false);
        girlItem17.setTitle("女017");
        girlItem17.setClothName("applet_girl17");
        girlItem17.setImage(getResources().getIdentifier("applet_girl17", "drawable", getPackageName()));
        girlClothes.add(girlItem17);
        //童装
        for (int i = 1; i <= 23; i++) {
            GridClothItemInfo kidItem = new GridClothItemInfo();
            kidItem.setSelected(false);
            kidItem.setTitle("童0" + i);
            kidItem.setClothName("applet_kid" + i);
            kidItem.setImage(getResources().getIdentifier("applet_kid" + i, "drawable", getPackageName()));
            childClothes.add(kidItem);
        }
    }

    /**
     * Fills the price labels from SystemInfo. The switch listener then rewrites them whenever the
     * clear option changes.
     */
    private void initView() {
        ivResult.isUseCache = true;
        // Starts disabled. The handler enables it when a photo finishes.
        btnSaveWithCloth.setEnabled(false);
        txtBwpPrice.setText(AppConst.SystemInfo.BwpPrice + "元");
        txtNoCloth.setText("保存不换装照片" + AppConst.SystemInfo.NormalPhotoPrice + "元");
        txtWithCloth.setText("保存换装后照片" + AppConst.SystemInfo.ClothPhotoPrice + "元");
        swIsBwpClear.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The clear option adds BwpPrice to both prices. For example, NormalPhotoPrice 10
                // with BwpPrice 5 shows 15 when checked and 10 when not, and the label gains the
                // 高清 word only when checked.
                int normalPhotoPrice = AppConst.SystemInfo.NormalPhotoPrice + (isChecked ? AppConst.SystemInfo.BwpPrice : 0);
                int clothPhotoPrice = AppConst.SystemInfo.ClothPhotoPrice + (isChecked ? AppConst.SystemInfo.BwpPrice : 0);
                txtNoCloth.setText("保存不换装" + (isChecked ? "高清" : "") + "照片" + normalPhotoPrice + "元");
                txtWithCloth.setText("保存换装后" + (isChecked ? "高清" : "") + "照片" + clothPhotoPrice + "元");
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.rb_boy, R.id.rb_girl, R.id.rb_kid, R.id.ll_save_no_cloth, R.id.ll_save_with_cloth,R.id.tv_remake})
    public void onViewClicked(View view) {
        // The group buttons swap the grid contents. The two save buttons record which version to
        // save before building the order.
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.rb_boy:
                changeClothesGroup(boyClothes);
                break;
            case R.id.rb_girl:
                changeClothesGroup(girlClothes);
                break;
            case R.id.rb_kid:
                changeClothesGroup(childClothes);
                break;
            case R.id.tv_remake:
                // Confirming starts MainActivity. The cancel button only hides the dialog.
                showMaterialDialog("确定要放弃制作?", "", "确定", "取消",
                        new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PreviewActivity.this, MainActivity.class);
                        PreviewActivity.this.startActivity(intent);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideMaterialDialog();
                    }
                });

                break;
            case R.id.ll_save_no_cloth:
                saveWithCloth = false;
                createLocalOrder();
                break;
            case R.id.ll_save_with_cloth:
                saveWithCloth = true;
                createLocalOrder();
                break;
        }
    }

    private void changeClothesGroup(List<GridClothItemInfo> clothes) {
        // When the must-login flag in SystemInfo is 1 and no login code is stored, the method
        // opens LoginActivity and returns before touching the grid. On the first call from
        // onCreate, currentClothes then stays unset and no items are shown.
        if (AppConst.SystemInfo.VivoMustLogin == 1 && (AppConst.VivoCode == null || AppConst.VivoCode.isEmpty())) {
            ToastUtils.showShort(PreviewActivity.this, "请登录后操作");
            LoginActivity.runActivity(PreviewActivity.this);
            return;
        }
        currentClothes = clothes;
        // The "none" item has an empty cloth name, so it matches the initial empty selectedCloth.
        // It shows as selected until a cloth is picked. The same noneItem object sits in all three
        // lists, so its flag is shared and is recomputed here for each group.
        for (int i = 0; i < currentClothes.size(); i++) {
            currentClothes.get(i).setSelected(selectedCloth.equals(currentClothes.get(i).getClothName()));
        }
        // setOnItemClickListener is called again on each switch, and the listener reads
        // currentClothes, which was just reassigned above.
        adapter = new ClothGridViewAdapter(this, clothes);
        gvClothes.setAdapter(adapter);
        gvClothes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Exactly one item in the shown group ends up selected. Position 0 is the "none"
                // item and sets selectedCloth to the empty string.
                for (int i = 0; i < currentClothes.size(); i++) {
                    currentClothes.get(i).setSelected(position == i);
                }
                selectedCloth = currentClothes.get(position).getClothName();
                adapter.notifyDataSetChanged();
                changeCloth();
            }
        });
        // Each group switch starts the strip from its left edge.
        hsvClothes.scrollTo(0, 0);
    }

    /**
     * Called after every item click, so each pick of a real cloth sends a new clothing request.
     */
    private void changeCloth() {
        if (selectedCloth.equals("")) {
            // Choosing "none" shows the watermarked plain photo again, once the cut has made one,
            // and the clothed photo can no longer be saved.
            btnSaveWithCloth.setEnabled(false);
            // The watermarked list is empty until the cut succeeds, so the image is only swapped
            // when there is a name to show.
            if (!AppConst.IdPhotoResult.getFile_name_wm().isEmpty()) {
                ivResult.setImageURL(AppConst.IdPhotoApi.GetImageUrl + AppConst.IdPhotoResult.getFile_name_wm().get(0));
            }
        } else {
            // Turns title-style text into cloth names. 女05 becomes applet_girl5. Names already
            // taken from initClothes, such as applet_girl5, contain none of these patterns and
            // pass through unchanged.
            selectedCloth = selectedCloth.replace("女0", "applet_girl").replace("男0", "applet_boy").replace("童0", "applet_kid");
            // The thread reads selectedCloth when it runs, so the value set here is what it sends.
            new HandlePhotoThread().start();
        }
    }


    private void initHandler() {
        // The no-argument Handler binds to the looper of the thread that creates it. Since
        // initHandler runs in onCreate, all UI updates below happen on the main thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Bundle bundle = msg.getData();
                switch (msg.what) {
                    case HANDLE_PHOTO_OVER:
                        hideWaitingDialog();
                        btnSaveWithCloth.setEnabled(true);
                        // The plain watermarked name is a file name, so the GetImageUrl prefix is
                        // added to load it.
                        ivResult.setImageURL(AppConst.IdPhotoApi.GetImageUrl + AppConst.IdPhotoResult.getFile_name_wm().get(0));
                        break;
                    case HANDLE_PHOTO_CLOTH_OVER:
                        hideWaitingDialog();
                        btnSaveWithCloth.setEnabled(true);
                        // The cloth watermarked value is passed as it is, without the GetImageUrl
                        // prefix.
                        ivResult.setImageURL(AppConst.IdPhotoResult.getFile_name_cloth_wm().get(0));
                        break;
                    case HANDLE_PHOTO_SHOW_WAITING:
                        String waitingText = bundle.getString("title");
                        showWaitingDialog(waitingText);
                        // Saving the clothed photo is blocked while a request is in progress.
                        btnSaveWithCloth.setEnabled(false);
                        break;
                    case HANDLE_PHOTO_FAILED:
                        hideWaitingDialog();
                        btnSaveWithCloth.setEnabled(false);
                        // The dialog text comes from the bundle each thread fills, either a fixed
                        // message or the server's result field.
                        final String title = bundle.getString("title");
                        showMaterialDialog("提示", title, "确认", "", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hideMaterialDialog();
                            }
                        }, null);
                        break;
                }
            }
        };
    }


    /**
     * Builds a create-order request from the stored file names. A reply with code 1 carries the
     * OrderInfo that PayActivity receives.
     */
    private void createLocalOrder() {
        // The save click comes from ll_save_with_cloth, so the clothed state is checked here
        // again. Both lists read with get(0) below must be non-empty. The plain list stays empty
        // until this screen's cut succeeds.
        if (saveWithCloth && (selectedCloth.equals("") || AppConst.IdPhotoResult.getFile_name_cloth().isEmpty())) {
            btnSaveWithCloth.setEnabled(false);
            showMaterialDialog("提示", "请先制作换装照片后才可进行保存", "确定", "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideMaterialDialog();
                }
            }, null);
            return;
        }
        if (!saveWithCloth && AppConst.IdPhotoResult.getFile_name().isEmpty()) {
            showMaterialDialog("提示", "请先制作照片后才可进行保存", "确定", "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideMaterialDialog();
                }
            }, null);
            return;
        }
        // The waiting dialog is shown here and again in onBefore. Both callbacks below hide it.
        showWaitingDialog("正在创建订单...");
        // photo_name and photo_name_wm both take element 0 of the plain or cloth lists, depending
        // on saveWithCloth. is_bwp_clear is read from the switch at click time.
        OkGo.<ResponseData<OrderInfo>>get("https://www.photo-service.example/Api/Photo/create_order")
                .tag(this)
                .params("type", 1)
                .params("photo_name", saveWithCloth ? AppConst.IdPhotoResult.getFile_name_cloth().get(0) : AppConst.IdPhotoResult.getFile_name().get(0))
                .params("photo_name_wm", saveWithCloth ? AppConst.IdPhotoResult.getFile_name_cloth_wm().get(0) : AppConst.IdPhotoResult.getFile_name_wm().get(0))
                .params("with_cloth", saveWithCloth ? 1 : 0)
                .params("is_bwp_clear", swIsBwpClear.isChecked() ? 1 : 0)
                .params("include_cloth_version", 1)
                .params("spec", AppConst.SelectedSpecification.getId())
                .params("token", AppConst.User.getToken())
                .execute(new JsonCallback<ResponseData<OrderInfo>>() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        showWaitingDialog("正在创建订单...");
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        hideWaitingDialog();
                        LogUtils.e(e.getMessage());
                        ToastUtils.showShort(PreviewActivity.this, "订单创建失败!" + e);
                    }

                    @Override
                    public void onSuccess(ResponseData<OrderInfo> rd, Call call, Response response) {
                        hideWaitingDialog();
                        // Any code other than 1 shows the server's msg and stays on this screen.
                        if (rd.getCode() != 1) {
                            ToastUtils.showLong(PreviewActivity.this, rd.getMsg());
                        } else {
                            PayActivity.runActivity(PreviewActivity.this, rd.getData());
                        }
                    }
                });

    }

    /**
     * Posts the waiting message first, then uploads the source photo as Base64 inside a JSON body
     * together with the spec, key and beauty level.
     */
    private class CutPhotoThread extends Thread {

        @Override
        public void run() {
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            message.what = HANDLE_PHOTO_SHOW_WAITING;
            bundle.putString("title", "正在优化处理...");
            message.setData(bundle);
            handler.sendMessage(message);
            Map<String, Object> params = new HashMap<>();
            params.put("spec_id", AppConst.SelectedSpecification.getId());
            params.put("app_key", AppConst.IdPhotoApi.CutKey);
            params.put("file", PhotoBitmapUtils.bitmapToBase64(AppConst.SourcePhoto));
            // is_fair is always 1, so fair_level is what sets the beauty strength.
            params.put("is_fair", 1);
            params.put("fair_level", AppConst.BeautyParams.getBeautyParamsDouble());
            String postData = Json.encodeMap(params);
            // The tag here is the thread object, not the activity.
            OkGo.<String>post(AppConst.IdPhotoApi.CutUrl)
                    .tag(this)
                    .upString(postData, MediaType.parse("application/json"))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String body, Call call, Response response) {
                            Bundle bundle = new Bundle();
                            Message message = Message.obtain();
                            try {
                                JSONObject jsonObject = new JSONObject(body);
                                // getString converts a numeric code to text, so both 200 and "200"
                                // pass this check.
                                if (jsonObject.getString("code").equals("200")) {
                                    ResponseData<IdPhotoResult> result = (ResponseData<IdPhotoResult>) ConvertUtils.fromJson(body, new TypeToken<ResponseData<IdPhotoResult>>() {
                                    }.getType());
                                    // A 200 reply with no file names is still reported as a
                                    // failure, and the stored result is left as the empty one from
                                    // onCreate.
                                    if (result.getResult().getFile_name().isEmpty()) {
                                        message.what = HANDLE_PHOTO_FAILED;
                                        bundle.putString("title", "制作失败，请换一张照片重试");
                                    } else {
                                        message.what = HANDLE_PHOTO_OVER;
                                        // Replaces the whole result object. The cloth fields
                                        // therefore start over from what this reply holds.
                                        AppConst.IdPhotoResult = result.getResult();
                                    }
                                } else {
                                    message.what = HANDLE_PHOTO_FAILED;
                                    // For non-200 replies, the result field is shown to the user
                                    // as the error text.
                                    bundle.putString("title", jsonObject.getString("result"));
                                }
                            } catch (JSONException e) {
                                // Body text that is not valid JSON, or a reply missing code or
                                // result, ends here.
                                message.what = HANDLE_PHOTO_FAILED;
                                bundle.putString("title", "优化失败，请重新尝试！");
                            }
                            message.setData(bundle);
                            handler.sendMessage(message);
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            Bundle bundle = new Bundle();
                            Message message = Message.obtain();
                            message.what = HANDLE_PHOTO_FAILED;
                            bundle.putString("title", "网络超时！");
                            message.setData(bundle);
                            handler.sendMessage(message);
                            super.onError(call, response, e);
                        }
                    });
        }
    }

    /**
     * Works like CutPhotoThread but uses the clothing key and URL and adds the chosen cloth name.
     * It then writes only the cloth fields of the shared result.
     */
    private class HandlePhotoThread extends Thread {

        @Override
        public void run() {
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            message.what = HANDLE_PHOTO_SHOW_WAITING;
            bundle.putString("title", "正在优化处理...");
            message.setData(bundle);
            handler.sendMessage(message);
            Map<String, Object> params = new HashMap<>();
            params.put("spec_id", AppConst.SelectedSpecification.getId());
            params.put("app_key", AppConst.IdPhotoApi.CutChangeClothesKey);
            params.put("file", PhotoBitmapUtils.bitmapToBase64(AppConst.SourcePhoto));
            params.put("is_fair", 1);
            params.put("fair_level", AppConst.BeautyParams.getBeautyParamsDouble());
            params.put("clothes", selectedCloth);
            // The first clothing request sends no origin_pic_name. After one success, later
            // requests send the name returned by the server.
            if (!originPicName.equals("")) {
                params.put("origin_pic_name", originPicName);
            }
            String postData = Json.encodeMap(params);
            OkGo.<String>post(AppConst.IdPhotoApi.CutChangeClothes)
                    .tag(this)
                    .upString(postData, MediaType.parse("application/json"))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String body, Call call, Response response) {
                            Bundle bundle = new Bundle();
                            Message message = Message.obtain();
                            try {
                                JSONObject jsonObject = new JSONObject(body);
                                // Same code check as the cut thread, but the body is parsed
                                // directly as a CutChangeClothesResult, not wrapped in
                                // ResponseData.
                                if (jsonObject.getString("code").equals("200")) {
                                    CutChangeClothesResult result = (CutChangeClothesResult) ConvertUtils.fromJson(body, new TypeToken<CutChangeClothesResult>() {
                                    }.getType());
                                    // The setters below write into this screen's
                                    // AppConst.IdPhotoResult, set up in onCreate.
                                    if (result.getFinal_pic_name().isEmpty()) {
                                        message.what = HANDLE_PHOTO_FAILED;
                                        bundle.putString("title", "制作失败，请重新尝试！");
                                    } else {
                                        message.what = HANDLE_PHOTO_CLOTH_OVER;
                                        // Kept on this activity instance, so later cloth changes
                                        // on this screen reuse it.
                                        originPicName = result.getOrigin_pic_name();
                                        // createLocalOrder reads element 0 of file_name_cloth and
                                        // file_name_cloth_wm, and the handler shows element 0 of
                                        // the latter.
                                        AppConst.IdPhotoResult.setFile_name_cloth(result.getFinal_pic_name());
                                        AppConst.IdPhotoResult.setFile_name_cloth_wm(result.getWm_pic_url());
                                        AppConst.IdPhotoResult.setPrint_name_cloth(result.getPrint_pic_name());
                                        AppConst.IdPhotoResult.setPrint_name_cloth_wm(result.getPrint_wm_pic_url());
                                    }
                                } else {
                                    // The server's result text becomes the dialog message, as in
                                    // the cut thread.
                                    message.what = HANDLE_PHOTO_FAILED;
                                    bundle.putString("title", jsonObject.getString("result"));
                                }
                            } catch (JSONException e) {
                                // Uses the same fixed text as an empty final_pic_name, so the two
                                // cases look alike to the user.
                                message.what = HANDLE_PHOTO_FAILED;
                                bundle.putString("title", "制作失败，请重新尝试！");
                            }
                            message.setData(bundle);
                            handler.sendMessage(message);
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            Bundle bundle = new Bundle();
                            Message message = Message.obtain();
                            message.what = HANDLE_PHOTO_FAILED;
                            bundle.putString("title", "网络超时！");
                            message.setData(bundle);
                            handler.sendMessage(message);
                            super.onError(call, response, e);
                        }
                    });
        }
    }

}
