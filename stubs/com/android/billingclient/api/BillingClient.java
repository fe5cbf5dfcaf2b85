package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Billing 2.x/3.0 BillingClient. There is no store here, so it answers unpaid:
 * the connection succeeds, each product asked about has details, the purchase history is empty and
 * the user cancels a purchase flow. Answers come later on the main thread, as the real client's do.
 */
public class BillingClient {

    private static String purchasedSku;

    /**
     * For tests only (the app never calls it): the next queryPurchaseHistoryAsync answers with one
     * record of sku, and a purchase flow for sku buys it.
     */
    public static void setPurchasedSkuForTest(String sku) {
        purchasedSku = sku;
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesListener;

    private BillingClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final String sku = params.getSkuDetails().getSku();
        final boolean bought = sku.equals(purchasedSku);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (bought) {
                    List<Purchase> purchases = new ArrayList<>();
                    purchases.add(new Purchase(sku, "token-" + sku, false));
                    purchasesListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), purchases);
                } else {
                    purchasesListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
                }
            }
        });
        // Always OK here, where Play Billing returns an error code when the flow cannot start.
        return new BillingResult(BillingResponseCode.OK);
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Never fails and never calls onBillingServiceDisconnected, unlike Play Billing, whose
     * connection can fail or drop.
     */
    public void startConnection(final BillingClientStateListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            details.add(new SkuDetails(sku));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
            }
        });
    }

    public void queryPurchaseHistoryAsync(String skuType, final PurchaseHistoryResponseListener listener) {
        final List<PurchaseHistoryRecord> records = new ArrayList<>();
        if (purchasedSku != null) {
            records.add(new PurchaseHistoryRecord(purchasedSku));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK), records);
            }
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    public static class Builder {

        /**
         * Does nothing here; in Play Billing 3.0, build throws unless this was called.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        private PurchasesUpdatedListener listener;

        /** Told of the purchases a purchase flow makes. */
        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds with no checks, where Play Billing's build throws when no listener was set.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }
}
