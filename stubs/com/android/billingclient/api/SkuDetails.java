package com.android.billingclient.api;

/**
 * Stand-in for Play Billing 2.x/3.0 SkuDetails. The stand-in BillingClient knows no products,
 * so it never hands one out.
 */
public class SkuDetails {

    private final String sku;
    private final String price;

    SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
