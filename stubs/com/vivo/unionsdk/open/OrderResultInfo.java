// Stand-in for the vivo union payment SDK (payment result), written for this project from its callers.
package com.vivo.unionsdk.open;

public class OrderResultInfo {

    private final String transNo;

    OrderResultInfo(String transNo) {
        this.transNo = transNo;
    }

    /** The transaction number, or null when no payment was made. */
    public String getTransNo() {
        return transNo;
    }
}
