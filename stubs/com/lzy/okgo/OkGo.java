// Stand-in for the OkGo 2.x HTTP client library, written for this project from its callers.
package com.lzy.okgo;

import com.lzy.okgo.request.BaseRequest;

public class OkGo {

    public static <T> BaseRequest get(String url) {
        return new BaseRequest("GET", url);
    }

    public static <T> BaseRequest post(String url) {
        return new BaseRequest("POST", url);
    }
}
