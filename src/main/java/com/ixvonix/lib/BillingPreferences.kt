package com.ixvonix.lib

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * The products the user owns, kept in the preferences: every purchase the store reports (or a
 * reward recorded as a purchase) is recorded here, and the premium checks read it.
 */
object BillingPreferences {
    private const val KEY_PURCHASED_SKUS = "prefIabPurchasedSkus"

    /** The owned products; follows every change made here. */
    @JvmStatic
    val ownedSkus: MutableLiveData<Set<String>> by lazy { MutableLiveData<Set<String>>(getPurchasedSkus()) }

    /** When the weekly check-in's week of subscription ("4.99usd_week", CheckInActivity) began. */
    private const val KEY_CHECK_IN_WEEK_START = "pref2022XmasCheckInRewardWeekStartTime"
    private const val WEEK_MILLIS = 7 * 24 * 60 * 60 * 1000L

    /** A week granted by the check-in is owned for that week only. */
    @JvmStatic
    fun getPurchasedSkus(): Set<String> {
        val weekStart = PrefsUtil.getLong(KEY_CHECK_IN_WEEK_START)
        val weekOver = weekStart > 0 && System.currentTimeMillis() - weekStart >= WEEK_MILLIS
        return PrefsUtil.getStringSet(KEY_PURCHASED_SKUS).filterNot { weekOver && it == "4.99usd_week" }.toSet()
    }

    @JvmStatic
    fun recordPurchase(sku: String) = save(getPurchasedSkus() + sku)

    /** Forgets every recorded purchase. */
    @JvmStatic
    fun reset() = save(emptySet())

    private fun save(skus: Set<String>) {
        PrefsUtil.putStringSet(KEY_PURCHASED_SKUS, skus)
        if (Looper.myLooper() == Looper.getMainLooper()) ownedSkus.value = skus else ownedSkus.postValue(skus)
    }

    @JvmStatic
    fun removeAdProductId(): String = SkuRepository.REMOVE_ADS_SKU

    @JvmStatic
    fun isSubscribed(): Boolean = getPurchasedSkus().any { it in SkuRepository.getSubscriptionSkus() }

    @JvmStatic
    fun hasUnlimitedHints(): Boolean = getPurchasedSkus().any { SkuRepository.isUnlimitedHintsSku(it) }

    /** Subscribers have no ads either. */
    @JvmStatic
    fun isRemoveAd(): Boolean =
        isSubscribed() || getPurchasedSkus().any { it == SkuRepository.REMOVE_ADS_SKU || it == "5.99usd_removeads" }

    /** Premium: any product that is kept (a subscription, unlimited hints, no ads, a picture pack). */
    @JvmStatic
    fun isPremium(): Boolean = getPurchasedSkus().any { !SkuRepository.isConsumableSku(it) }
}
