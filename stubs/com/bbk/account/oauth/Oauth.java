// Stand-in for the vivo account OAuth SDK, written for this project from its callers.
// No sign-in service: every request succeeds with a fresh random token unless a test
// asked otherwise with answerNextWith.
package com.bbk.account.oauth;

import android.app.Activity;

import java.util.UUID;

public class Oauth {

    private static final int OK = 200;
    private static Integer nextStatusCode;

    private Oauth() {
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

        public Builder(Activity activity) {
            // the settings only shape the real SDK's sign-in page, which this stand-in has not
        }

        public Builder setAppID(String appId) {
            return this;
        }

        public Builder setRedirectUrl(String redirectUrl) {
            return this;
        }

        public Builder setSilentAuth(boolean silentAuth) {
            return this;
        }

        public Builder setUseSDKPermissionActivity(boolean use) {
            return this;
        }

        public Builder setOauthStyle(int oauthStyle) {
            return this;
        }

        public Builder setKeepCookie(boolean keepCookie) {
            return this;
        }

        public Oauth build() {
            return new Oauth();
        }
    }
}
