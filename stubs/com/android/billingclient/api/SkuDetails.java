package com.android.billingclient.api;

/**
 * Stand-in for Play Billing 2.x/3.0 SkuDetails: the product the stand-in BillingClient was asked
 * about. No store names a price here, so it has none.
 */
public class SkuDetails {

    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    /**
     * Always null, where Play Billing gives the formatted price.
     */
    public String getPrice() {
        return null;
    }
}
