package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Play Billing's owned purchases answer listener (see BillingClient). */
public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
