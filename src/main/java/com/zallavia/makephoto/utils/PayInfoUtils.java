package com.zallavia.makephoto.utils;

import com.vivo.unionsdk.open.VivoPayInfo;

/**
 * The order being paid, handed to the vivo payment.
 */
public class PayInfoUtils {
    public static String cpOrderNumber;//订单号
    public static String orderAmount;//金额，单位分

    public static VivoPayInfo createPayInfo() {
        return new VivoPayInfo.Builder()
                .setAppId("YOUR_VIVO_APP_ID")
                .setCpOrderNo(cpOrderNumber)
                .setOrderAmount(orderAmount)
                .setProductName("证件照")
                .setProductDesc("证件照制作")
                .build();
    }
}
