/*
 * Static fields that carry state between screens. They hold the privacy and tip flags, the
 * signed-in user, the index specifications, the chosen specification and source photo, the current
 * order and the cut result. Server-supplied settings and fixed service addresses sit in the nested
 * classes. The class neither synchronizes nor persists anything; each screen reads whatever value
 * was last written.
 */
package com.zallavia.makephoto.app;

import android.graphics.Bitmap;

import com.zallavia.makephoto.model.IdPhotoResult;
import com.zallavia.makephoto.model.OrderInfo;
import com.zallavia.makephoto.model.Specification;
import com.zallavia.makephoto.model.UserServer;

import java.util.ArrayList;
import java.util.List;

/**
 * State shared by the screens while the app runs.
 */
public class AppConst {
    public static boolean AgreeSecret = false;//已同意隐私协议
    public static boolean NeedShowTip = true;//需要显示拍照提示
    public static boolean HasShowTip = false;//本次已显示拍照提示
    public static String VivoCode = "";//vivo授权码
    /**
     * Starts as an empty user; registerOrLogin replaces it with the server's user, whose token
     * later requests send.
     */
    public static UserServer User = new UserServer();
    public static List<Specification> Specifications = new ArrayList<>();//首页规格
    /**
     * Set by SearchListFragment when a result is tapped, before the photo picker opens; null until
     * then.
     */
    public static Specification SelectedSpecification;
    /**
     * The decoded picked photo that SearchListFragment leaves here before opening the preview
     * screen.
     */
    public static Bitmap SourcePhoto;
    public static OrderInfo OrderInfo;
    public static IdPhotoResult IdPhotoResult = new IdPhotoResult();

    /**
     * 美颜参数
     */
    public static class BeautyParams {
        public static int BeautyLevel = 5;//0-10

        public static double getBeautyParamsDouble() {
            // Maps levels 0 to 10 onto 0.0 to 1.0; the default of 5 gives 0.5.
            return BeautyLevel / 10.0;
        }
    }

    /**
     * 系统信息，价格以元为单位
     */
    public static class SystemInfo {
        public static String ServiceWeixin = "";
        public static String ServiceQq = "";
        public static String ServiceTime = "";
        public static String AppIndexTips = "";
        public static String AppIndexUrl = "";
        /**
         * Whole numbers only, since the prices are ints.
         */
        public static int BwpPrice = 3;
        public static int NormalPhotoPrice = 2;
        public static int ClothPhotoPrice = 5;
        public static int VivoMustLogin = 1;
    }

    /**
     * 证件照制作服务
     */
    public static class IdPhotoApi {
        public static final String GetImageUrl = "https://img.photo-service.example/photo/";
        public static final String CutUrl = "https://api.idphoto.example/idphoto/make";
        public static final String CutKey = "YOUR_IDPHOTO_APP_KEY";
        public static final String CutChangeClothes = "https://api.idphoto.example/idphoto/change_clothes";
        public static final String CutChangeClothesKey = "YOUR_IDPHOTO_CLOTHES_APP_KEY";
    }
}
