/*
 * Holds the system settings the server reports: customer-service WeChat, QQ and hours, the home
 * tip text and its link, three prices and a login flag. The class has no setters or constructor
 * arguments, so every field stays null or zero unless something fills it reflectively, such as a
 * JSON parser.
 */
package com.zallavia.makephoto.model;

/**
 * System info from the server; prices are whole yuan.
 */
public class SystemInfo {
    private String serviceWeixin;
    private String serviceQq;
    private String serviceTime;
    private String appIndexTips;
    private String appIndexUrl;
    private int bwpPrice;
    private int normalPhotoPrice;
    private int clothPhotoPrice;
    /**
     * Kept as a plain int flag, not a boolean; no value is checked here.
     */
    private int vivoMustLogin;

    public String getServiceWeixin() {
        return serviceWeixin;
    }

    public String getServiceQq() {
        return serviceQq;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public String getAppIndexTips() {
        return appIndexTips;
    }

    public String getAppIndexUrl() {
        return appIndexUrl;
    }

    public int getBwpPrice() {
        return bwpPrice;
    }

    public int getNormalPhotoPrice() {
        return normalPhotoPrice;
    }

    public int getClothPhotoPrice() {
        return clothPhotoPrice;
    }

    public int getVivoMustLogin() {
        return vivoMustLogin;
    }
}
