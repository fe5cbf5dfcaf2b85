package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Play Billing 2.x/3.0 SkuDetailsParams: the stand-in BillingClient knows no
 * products, so what is asked for is not kept.
 */
public class SkuDetailsParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        public Builder setSkusList(List<String> skusList) {
            return this;
        }

        public Builder setType(String type) {
            return this;
        }

        public SkuDetailsParams build() {
            return new SkuDetailsParams();
        }
    }
}
