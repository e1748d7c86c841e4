/*
 * Order record with getters only. The two constants are the status values the detail screen tests;
 * any other status is shown there as cancelled.
 */
package com.zallavia.makephoto.model;

import java.io.Serializable;

/**
 * An order; status 0 is unpaid, 1 paid, 2 cancelled. The amount is in yuan.
 */
public class OrderInfo implements Serializable {
    public static final int STATUS_NOT_PAY = 0;
    public static final int STATUS_HAS_PAY = 1;

    private long id;
    private String orderSn;
    /**
     * Stored as a double, so fractional amounts are kept.
     */
    private double amount;
    private String photoName;
    private String photoNameWm;
    private String specName;
    private int status;
    private String createTime;

    public long getId() {
        return id;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public double getAmount() {
        return amount;
    }

    public String getPhotoName() {
        return photoName;
    }

    public String getPhotoNameWm() {
        return photoNameWm;
    }

    public String getSpecName() {
        return specName;
    }

    public int getStatus() {
        return status;
    }

    public String getCreateTime() {
        return createTime;
    }
}
