package com.android.billingclient.api;

/**
 * Stand-in for Play Billing 2.x/3.0 AcknowledgePurchaseParams: the stand-in BillingClient
 * acknowledges any purchase, so the token is not kept.
 */
public class AcknowledgePurchaseParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        public Builder setPurchaseToken(String purchaseToken) {
            return this;
        }

        /**
         * Builds without checks, where Play Billing's build throws when no purchase token was set.
         */
        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams();
        }
    }
}
