// Stand-in for the vivo union payment SDK, written for this project from its callers.
// No payment service: every payment answers "cancelled" (-1, no transaction number)
// unless a test called succeedNextPayment() first.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import java.util.UUID;

public class VivoUnionSDK {

    private static final int PAID = 0;
    private static final int CANCELLED = -1;

    private static boolean succeedNext;
    private static VivoPayInfo lastPayInfo;

    public static void initSdk(Context context, String appId, boolean isDebug) {
        // nothing to set up without a payment service
    }

    public static void payNowV2(Activity activity, VivoPayInfo payInfo,
                                VivoPayCallback callback, int payType) {
        boolean succeed;
        synchronized (VivoUnionSDK.class) {
            lastPayInfo = payInfo;
            succeed = succeedNext;
            succeedNext = false;
        }
        if (succeed) {
            String transNo = UUID.randomUUID().toString().replace("-", "");
            callback.onVivoPayResult(PAID, new OrderResultInfo(transNo));
        } else {
            callback.onVivoPayResult(CANCELLED, new OrderResultInfo(null));
        }
    }

    /** For tests: the next payment succeeds (once). */
    public static synchronized void succeedNextPayment() {
        succeedNext = true;
    }

    /** For tests: the pay info the app last handed over, or null. */
    public static synchronized VivoPayInfo lastPayInfo() {
        return lastPayInfo;
    }
}
