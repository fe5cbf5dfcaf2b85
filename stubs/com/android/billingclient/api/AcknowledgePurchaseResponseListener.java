package com.android.billingclient.api;

/**
 * Stand-in for Play Billing 2.x/3.0 AcknowledgePurchaseResponseListener.
 */
public interface AcknowledgePurchaseResponseListener {

    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
