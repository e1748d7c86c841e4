// Stand-in for the vivo account OAuth SDK, written for this project from its callers.
// No sign-in service: every request succeeds with a fresh random token unless a test
// asked otherwise with answerNextWith.
package com.bbk.account.oauth;

import android.app.Activity;

import java.util.UUID;

public class Oauth {

    private static final int OK = 200;
    private static Integer nextStatusCode;

    private final Builder settings;

    private Oauth(Builder settings) {
        this.settings = settings;
    }

    /** For tests: the next request answers this status code with no token (once). */
    public static synchronized void answerNextWith(int statusCode) {
        nextStatusCode = statusCode;
    }

    private static synchronized Integer takeNextStatusCode() {
        Integer code = nextStatusCode;
        nextStatusCode = null;
        return code;
    }

    public void requestAccesstoken(OauthCallback callback) {
        callback.onStartLoading();
        Integer forced = takeNextStatusCode();
        OauthResult result = forced != null
                ? new OauthResult(forced, null)
                : new OauthResult(OK, UUID.randomUUID().toString());
        callback.onResult(result);
        callback.onEndLoading();
    }

    public static class Builder {
        private final Activity activity;
        private String appId;
        private String redirectUrl;
        private boolean silentAuth;
        private boolean useSdkPermissionActivity;
        private int oauthStyle;
        private boolean keepCookie;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAppID(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
            return this;
        }

        public Builder setSilentAuth(boolean silentAuth) {
            this.silentAuth = silentAuth;
            return this;
        }

        public Builder setUseSDKPermissionActivity(boolean use) {
            this.useSdkPermissionActivity = use;
            return this;
        }

        public Builder setOauthStyle(int oauthStyle) {
            this.oauthStyle = oauthStyle;
            return this;
        }

        public Builder setKeepCookie(boolean keepCookie) {
            this.keepCookie = keepCookie;
            return this;
        }

        public Oauth build() {
            return new Oauth(this);
        }
    }
}
