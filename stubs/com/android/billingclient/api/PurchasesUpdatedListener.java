package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Play Billing 2.x/3.0 PurchasesUpdatedListener.
 */
public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
