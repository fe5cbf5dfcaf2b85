package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Play Billing 2.x/3.0 SkuDetailsResponseListener.
 */
public interface SkuDetailsResponseListener {

    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
