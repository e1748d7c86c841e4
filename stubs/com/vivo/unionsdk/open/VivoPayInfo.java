// Stand-in for the vivo union payment SDK (order description), written for this project from its callers.
package com.vivo.unionsdk.open;

public class VivoPayInfo {

    private final String appId;
    private final String cpOrderNo;
    private final String orderAmount;
    private final String productName;
    private final String productDesc;

    private VivoPayInfo(Builder b) {
        appId = b.appId;
        cpOrderNo = b.cpOrderNo;
        orderAmount = b.orderAmount;
        productName = b.productName;
        productDesc = b.productDesc;
    }

    public String getAppId() {
        return appId;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public static class Builder {
        private String appId;
        private String cpOrderNo;
        private String orderAmount;
        private String productName;
        private String productDesc;

        public Builder setAppId(String appId) {
            this.appId = appId;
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
            this.productName = productName;
            return this;
        }

        public Builder setProductDesc(String productDesc) {
            this.productDesc = productDesc;
            return this;
        }

        public VivoPayInfo build() {
            return new VivoPayInfo(this);
        }
    }
}
