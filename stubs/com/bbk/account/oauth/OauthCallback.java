// Stand-in for the vivo account OAuth SDK (result callback), written for this project from its callers.
package com.bbk.account.oauth;

public interface OauthCallback {

    void onStartLoading();

    void onResult(OauthResult oauthResult);

    void onEndLoading();
}
