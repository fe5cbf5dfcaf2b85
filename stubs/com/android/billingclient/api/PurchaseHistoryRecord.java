package com.android.billingclient.api;

/**
 * Stand-in for Play Billing 2.x/3.0 PurchaseHistoryRecord: one past purchase.
 */
public class PurchaseHistoryRecord {

    private final String sku;

    PurchaseHistoryRecord(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
