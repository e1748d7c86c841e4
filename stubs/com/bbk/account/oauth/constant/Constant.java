// Stand-in for the vivo account OAuth SDK (constants), written for this project from its callers.
package com.bbk.account.oauth.constant;

public class Constant {

    public static class OauthStyle {
        public static final int STYLE_FUNLLSCREEN = 1; // spelling as used by the app
    }
}
