// Stand-in for the vivo union payment SDK (order description), written for this project from its callers.
package com.vivo.unionsdk.open;

public class VivoPayInfo {

    private final String cpOrderNo;
    private final String orderAmount;

    private VivoPayInfo(Builder b) {
        cpOrderNo = b.cpOrderNo;
        orderAmount = b.orderAmount;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public static class Builder {
        private String cpOrderNo;
        private String orderAmount;

        /**
         * This stub drops the app id, product name and description, which the SDK's VivoPayInfo
         * keeps for the payment.
         */
        public Builder setAppId(String appId) {
            return this;
        }

        public Builder setCpOrderNo(String cpOrderNo) {
            this.cpOrderNo = cpOrderNo;
            return this;
        }

        public Builder setOrderAmount(String orderAmount) {
            this.orderAmount = orderAmount;
            return this;
        }

        public Builder setProductName(String productName) {
            return this;
        }

        public Builder setProductDesc(String productDesc) {
            return this;
        }

        public VivoPayInfo build() {
            return new VivoPayInfo(this);
        }
    }
}
