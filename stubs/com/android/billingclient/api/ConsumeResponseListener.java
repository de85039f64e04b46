package com.android.billingclient.api;

/** Stand-in for Play Billing's consume answer listener (see BillingClient). */
public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
