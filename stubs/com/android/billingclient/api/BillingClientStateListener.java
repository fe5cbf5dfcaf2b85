package com.android.billingclient.api;

/**
 * Stand-in for Play Billing 2.x/3.0 BillingClientStateListener.
 */
public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
