/*
 * Listens to the Play Billing client and forwards its purchase updates and connection state to the
 * two callbacks. The client is assigned from outside through billingClient, and startConnection
 * does nothing while it is null. One shared instance can be kept in the companion.
 */
package com.ixvonix.lib

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

/**
 * Holds the Play Billing client (one for the app) and hands its purchase and connection events to
 * the data source's callbacks.
 */
class BillingClientManager(
    val context: Context,
    private val purchasesCallback: PurchasesCallback,
    private val connectionCallback: ConnectionCallback
) : PurchasesUpdatedListener, BillingClientStateListener {

    var billingClient: BillingClient? = null

    fun startConnection() {
        billingClient?.startConnection(this)
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        purchasesCallback.onPurchasesUpdated(billingResult, purchases)
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Only an OK setup result reports a connection; any other result calls neither callback.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            connectionCallback.onConnected()
        }
    }

    override fun onBillingServiceDisconnected() {
        connectionCallback.onDisconnected()
    }

    companion object {
        @Volatile
        var instance: BillingClientManager? = null
    }
}
