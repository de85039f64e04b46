package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Play Billing's listener of purchases made or failed (purchases is null on failure) (see BillingClient). */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
