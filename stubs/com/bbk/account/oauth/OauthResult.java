// Stand-in for the vivo account OAuth SDK (sign-in result), written for this project from its callers.
package com.bbk.account.oauth;

public class OauthResult {

    private final int statusCode;
    private final String accesstoken;

    OauthResult(int statusCode, String accesstoken) {
        this.statusCode = statusCode;
        this.accesstoken = accesstoken;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getAccesstoken() {
        return accesstoken;
    }
}
