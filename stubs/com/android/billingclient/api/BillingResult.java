package com.android.billingclient.api;

/**
 * Stand-in for Play Billing 2.x/3.0 BillingResult: the outcome of a billing call.
 */
public class BillingResult {

    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
