/*
 * Connection events arrive from the client manager. On connect, the listener is asked to price the
 * ids, and owned purchases of both types are restored through settle. A launched flow stores its
 * product in flowSku so that onPurchasesUpdated can report a failure against it. Successful
 * updates also pass through settle, which decides whether to consume, acknowledge or grant. Every
 * call reads the client through billingManager and returns quietly when it is absent.
 */
package com.ixvonix.lib

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

/**
 * Talks to the billing client for the repository (the listener): prices the products once
 * connected, restores the purchases the account owns, launches a purchase, and settles each
 * purchase made: a consumable is consumed and then granted, any other product is acknowledged.
 */
class BillingDataSource(private val listener: BillingListener) {

    var billingManager: BillingClientManager? = null

    /** The product of the purchase flow in progress, told back when the flow fails. */
    private var flowSku: String? = null

    private val client: BillingClient?
        get() = billingManager?.billingClient

    fun onConnected() {
        // An id listed as both in-app and subscription is priced once, because distinct keeps only
        // its first occurrence.
        listener.querySkuDetails(ArrayList((listener.getInAppSkus() + listener.getSubsSkus()).distinct()))
        queryPurchases(BillingClient.ProductType.INAPP)
        queryPurchases(BillingClient.ProductType.SUBS)
    }

    fun onDisconnected() = listener.onBillingServiceDisconnected()

    fun queryProductDetails(type: String, skus: List<String>) {
        val billingClient = client ?: return
        // The listener receives the mapped details of every product in the list the callback
        // gives, whatever the result code is.
        billingClient.queryProductDetailsAsync(type, skus) { result, list ->
            val details = ArrayList<ProductDetails>()
            for (it in list) {
                details.add(ProductDetails(it.productId, type, it.formattedPrice, it.priceAmountMicros, it.priceCurrencyCode))
            }
            listener.onSkuDetailsResponse(type, result, details)
        }
    }

    private fun queryPurchases(type: String) {
        client?.queryPurchasesAsync(type) { result, purchases ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                purchases.forEach { settle(it) }
            }
        }
    }

    /** Without a connected client the flow fails at once. */
    fun launchBillingFlow(activity: Activity, sku: String, type: String) {
        val billingClient = client
        if (billingClient == null || !billingClient.isReady) {
            listener.onPurchaseFailed(sku, BillingResult(BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE, "Billing service is not connected"))
            return
        }
        flowSku = sku
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProduct(sku, type).build())
    }

    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        val sku = flowSku
        // flowSku is cleared on every update, so a failure is reported only for the first update
        // after a launch. Updates that arrive with no purchases and no flow in progress report
        // nothing.
        flowSku = null
        if (purchases.isNullOrEmpty()) {
            if (sku != null) listener.onPurchaseFailed(sku, billingResult)
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            purchases.forEach { settle(it) }
        } else {
            purchases.forEach { listener.onPurchasesUpdated(billingResult, it) }
        }
    }

    private fun settle(purchase: Purchase) {
        val billingClient = client ?: return
        // Purchases that are not yet PURCHASED are left alone here. They are only looked at again
        // when a later update or restore passes them in.
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) return
        // A purchase is treated as consumable when any of its products is in the pending list. The
        // grant comes only after the consume succeeds, so a failed consume never grants.
        if (purchase.skus.any { it in listener.getPendingSkus() }) {
            billingClient.consumeAsync(purchase.purchaseToken) { result, _ ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    listener.onConsumeFinished(purchase.skus)
                    listener.handlePurchase(purchase)
                } else {
                    listener.onConsumeFailed(result.debugMessage, purchase.skus)
                }
            }
        } else if (!purchase.isAcknowledged) {
            billingClient.acknowledgePurchase(purchase.purchaseToken) { result ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    listener.onPurchasesUpdated(result, purchase)
                }
            }
        } else {
            // An already acknowledged purchase is granted again each time it reaches this point,
            // for example on every restore at connect.
            listener.disburseNonConsumableEntitlement(purchase)
        }
    }
}
