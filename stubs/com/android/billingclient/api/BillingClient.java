package com.android.billingclient.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Billing 2.x/3.0 BillingClient. There is no store here, so it answers unpaid:
 * the connection succeeds, no product has details and the purchase history is empty. Answers
 * come at once, on the caller's thread.
 */
public class BillingClient {

    private static String purchasedSku;

    /**
     * For tests only (the app never calls it): the next queryPurchaseHistoryAsync answers with one
     * record of sku.
     */
    public static void setPurchasedSkuForTest(String sku) {
        purchasedSku = sku;
    }

    private BillingClient() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), new ArrayList<SkuDetails>());
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        if (purchasedSku != null) {
            records.add(new PurchaseHistoryRecord(purchasedSku));
            purchasedSku = null;
        }
        listener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK), records);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
    }

    public static class Builder {

        public Builder enablePendingPurchases() {
            return this;
        }

        /** Purchases are only ever updated by a purchase flow, which this stand-in lacks. */
        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient();
        }
    }

    public @interface BillingResponseCode {
        int OK = 0;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }
}
