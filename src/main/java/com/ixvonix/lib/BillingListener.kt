package com.ixvonix.lib

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

/**
 * What the billing data source tells the repository (IABRepository) and asks it for: the
 * products to price, which of them are consumed, and each purchase made, failed or restored.
 */
interface BillingListener {
    fun onSkuDetailsResponse(type: String, billingResult: BillingResult, productDetails: ArrayList<ProductDetails>)

    fun onConsumeFinished(token: ArrayList<String>)

    fun onConsumeFailed(error: String, tokens: ArrayList<String>)

    fun getInAppSkus(): List<String>

    /** The consumable products: their purchases are consumed and then granted. */
    fun getPendingSkus(): ArrayList<String>

    fun getSubsSkus(): List<String>

    /** A product the account owns (bought before, or just acknowledged). */
    fun disburseNonConsumableEntitlement(purchase: Purchase)

    fun querySkuDetails(skuList: ArrayList<String>)

    /** A consumable purchase, consumed: grant it. */
    fun handlePurchase(purchase: Purchase)

    /** A non-consumable purchase just made (OK), or a purchase that the store refused. */
    fun onPurchasesUpdated(billingResult: BillingResult, purchase: Purchase)

    /** The purchase flow of sku ended without a purchase (unavailable, cancelled, owned). */
    fun onPurchaseFailed(sku: String, billingResult: BillingResult)

    fun onBillingServiceDisconnected()
}
