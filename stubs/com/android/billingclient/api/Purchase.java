package com.android.billingclient.api;

/**
 * Stand-in for Play Billing 2.x/3.0 Purchase. The stand-in BillingClient hands one out only when
 * a test has set a purchase.
 */
public class Purchase {

    private final String sku;
    private final String purchaseToken;
    private final boolean acknowledged;

    /**
     * Takes its fields directly, where Play Billing's Purchase parses them from the purchase JSON.
     */
    Purchase(String sku, String purchaseToken, boolean acknowledged) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.acknowledged = acknowledged;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
