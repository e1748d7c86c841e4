package com.zallavia.makephoto.model;

/**
 * The user as the server knows it.
 */
public class UserServer {
    private String token;

    public String getToken() {
        return token;
    }
}
