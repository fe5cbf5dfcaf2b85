package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Play Billing 2.x/3.0 PurchaseHistoryResponseListener.
 */
public interface PurchaseHistoryResponseListener {

    void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecordList);
}
