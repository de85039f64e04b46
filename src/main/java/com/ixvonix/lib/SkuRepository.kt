package com.ixvonix.lib

/**
 * The products on sale, by kind: subscriptions, unlimited hints, consumables (hints, diamonds,
 * coins, event unlocks) and the remove-ads product.
 */
object SkuRepository {

    const val REMOVE_ADS_SKU = "6.99_remove_ads"

    private val subscriptionSkus = listOf(
        "4.99usd_week", "4.99usd_week_discount", "1.99usd_week_discount",
        "12.99usd_month", "9.99usd_month_discount", "5.99usd_month_discount", "4.99usd_month_discount",
        "3.99usd_month_discount", "89.99usd_year", "39.99usd_year", "39.99usd_year_xmas",
        "59.99usd_year_discount", "29.99usd_year_discount", "9.99usd_year_discount",
        "8.99usd_year_discount", "2023_blackfriday_discount"
    )

    private val unlimitedHintsSkus = listOf(
        "9.99usd_unlimitedhints", "4.99usd_unlimitedhints", "4.99usd_unlimitedhint",
        "3.99usd_unlimitedhints", "6.99usd_unlimitedhints_xmas"
    )

    private val consumableSkus = listOf(
        "1.99usd_12hints", "5.99usd_50hints", "2.99usd_600diamonds_20hints", "0.99usd_100diamonds",
        "1.99usd_300diamonds", "3.99usd_800diamonds", "1.99usd_400coins", "3.99usd_1000coins",
        "5.99usd_2000coins", "1.99_unlock_card_event_pics", "1.99_unlock_event_pics"
    )

    @JvmStatic
    fun getSubscriptionSkus(): List<String> = subscriptionSkus

    @JvmStatic
    fun isUnlimitedHintsSku(sku: String): Boolean = sku in unlimitedHintsSkus

    @JvmStatic
    fun isConsumableSku(sku: String): Boolean = sku in consumableSkus

    /** The product that the watch-ad dialog offers instead of the ad. */
    @JvmStatic
    fun getPurchaseSku(): String = REMOVE_ADS_SKU

    object SkuStore {
        /** The consumable products. */
        @JvmStatic
        fun getPendingSkus(): ArrayList<String> = ArrayList(consumableSkus)

        /** A purchase was granted. */
        @JvmStatic
        fun onPurchaseHandled() = Analytics.logEvent("iab_purchase_handled")

        /** The in-app product of the dialog-style store's own button. */
        @JvmStatic
        fun getSku(): String = REMOVE_ADS_SKU

        /** A plan's free trial is used once the plan has been bought. */
        @JvmStatic
        fun isTrialUsed(sku: String?): Boolean = sku != null && BillingPreferences.getPurchasedSkus().contains(sku)
    }
}
