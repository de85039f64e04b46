/*
 * Maps an ad location key to an ordered list of AdType entries, and a product id to a Merchandise,
 * as plain lookups that keep no state of their own. getAdPlacements switches on the location
 * string. Some locations return a fixed list; others first consult FirebaseRemoteConfigManager (an
 * on/off flag, the detail, continue or splash ad type, or isUnlockEnabled) and fall back to an
 * empty list when the configured type does not match. Each entry pairs an id from
 * HintAdHelper.getAdId with an AdKind. getMerchandise switches on the product id and builds a new
 * Merchandise each time, with two private helpers that read HintCounterHolder and
 * BillingPreferences at call time.
 */
package com.ixvonix.lib

import android.text.TextUtils
import com.norsalix.art.activity.Merchandise
import com.norsalix.art.utils.FirebaseRemoteConfigManager

/**
 * Holds the ad placement table and the product lookup. (The build merged library helpers into
 * this object too; they stand apart in AppMonetizationHelperLibrary.kt.)
 */
object AppMonetizationHelper {

    /**
     * Returns up to three placements for a location, and callers must handle an empty list, which
     * comes back for unknown locations and for disabled or mismatched configurations. Every call
     * rebuilds the list from the current remote config, so a changed config applies from the next
     * lookup. Three-entry lists hold the ids ending in 1, 2 and 3 in that order.
     */
    @JvmStatic
    fun getAdPlacements(location: String): List<AdType> {
        when (location) {
            "ad_location_achievement" -> {
                return listOf(
                    AdType(HintAdHelper.getAdId("admob_reward_ad_achievement"), AdKind.AD_TYPE_ADMOB_REWARD_AD)
                )
            }
            "ad_location_coin_bonus" -> {
                return listOf(
                    AdType(HintAdHelper.getAdId("admob_coin_bonus_ad"), AdKind.AD_TYPE_ADMOB_REWARD_AD)
                )
            }
            "ad_location_exit_detail" -> {
                val manager = FirebaseRemoteConfigManager.getInstance()
                // The cast requires the defaults map to hold a String under this key; a missing or
                // non-String entry throws here before the remote value is read.
                val defaultValue = manager.defaults["show_exit_detail_ad"] as String
                val value = manager.getString("show_exit_detail_ad", defaultValue)
                // TextUtils.isEmpty treats null and an empty string alike, and then the default
                // decides. Both comparisons ignore case: a remote "ON" enables the ad, while an
                // empty remote value with a default of "off" disables it.
                val enabled = if (!TextUtils.isEmpty(value)) {
                    "on".equals(value, ignoreCase = true)
                } else {
                    "on".equals(defaultValue, ignoreCase = true)
                }
                if (enabled) {
                    // Only the interstitial detail type produces a placement; any other configured
                    // type reaches the empty list below.
                    if (FirebaseRemoteConfigManager.getInstance().getDetailAdType() == "admob_ins_ad") {
                        val adId = HintAdHelper.getAdId("admob_ad_id_exit_detail_1_ins")
                        var adType = AdKind.AD_TYPE_INVALID
                        var found = false
                        // Linear search of AdKind for the typeName. If none matches, adType stays
                        // AD_TYPE_INVALID, a stack trace is printed without throwing, and the
                        // single-entry list is still returned with that kind.
                        for (type in AdKind.values()) {
                            if (type.typeName == "admob_ins_ad") {
                                adType = type
                                found = true
                                break
                            }
                        }
                        if (!found) {
                            IllegalArgumentException("Invalid ad type string admob_ins_ad").printStackTrace()
                        }
                        return listOf(AdType(adId, adType))
                    }
                    return emptyList()
                }
                return emptyList()
            }
            "ad_location_playing_time" -> {
                return listOf(
                    AdType(HintAdHelper.getAdId("admob_reward_ad_playing_time"), AdKind.AD_TYPE_ADMOB_REWARD_AD)
                )
            }
            "ad_location_finish_detail" -> {
                val manager = FirebaseRemoteConfigManager.getInstance()
                val defaultValue = manager.defaults["show_finish_detail_ad"] as String
                val value = manager.getString("show_finish_detail_ad", defaultValue)
                val enabled = if (!TextUtils.isEmpty(value)) {
                    "on".equals(value, ignoreCase = true)
                } else {
                    "on".equals(defaultValue, ignoreCase = true)
                }
                if (enabled) {
                    // Same flag-then-type gate as the exit detail branch, but keyed on the finish
                    // flag and the continue ad type instead of the detail ad type.
                    if (FirebaseRemoteConfigManager.getInstance().getContinueAdType() == "admob_ins_ad") {
                        val adId = HintAdHelper.getAdId("admob_ad_id_finish_detail_1_ins")
                        var adType = AdKind.AD_TYPE_INVALID
                        var found = false
                        for (type in AdKind.values()) {
                            if (type.typeName == "admob_ins_ad") {
                                adType = type
                                found = true
                                break
                            }
                        }
                        if (!found) {
                            IllegalArgumentException("Invalid ad type string admob_ins_ad").printStackTrace()
                        }
                        return listOf(AdType(adId, adType))
                    }
                    return emptyList()
                }
                return emptyList()
            }
            "ad_location_remove_watermark" -> {
                return listOf(
                    AdType(HintAdHelper.getAdId("admob_reward_ad_remove_watermark"), AdKind.AD_TYPE_ADMOB_REWARD_AD)
                )
            }
            "ad_location_enter_new" -> {
                // The kind comes from AdKind.fromName rather than an enum constant, so this list
                // depends on how fromName resolves "admob_ins_ad".
                if (FirebaseRemoteConfigManager.getInstance().getDetailAdType() == "admob_ins_ad") {
                    return listOf(
                        AdType(
                            HintAdHelper.getAdId("admob_ad_id_enter_detail_new_1_ins"),
                            AdKind.fromName("admob_ins_ad")
                        ),
                        AdType(
                            HintAdHelper.getAdId("admob_ad_id_enter_detail_new_2_ins"),
                            AdKind.fromName("admob_ins_ad")
                        ),
                        AdType(
                            HintAdHelper.getAdId("admob_ad_id_enter_detail_new_3_ins"),
                            AdKind.fromName("admob_ins_ad")
                        )
                    )
                }
                return emptyList()
            }
            "ad_location_unlock" -> {
                // With unlock enabled, all three reward ids are returned; otherwise only the third
                // one is, so this location never yields an empty list.
                if (FirebaseRemoteConfigManager.getInstance().isUnlockEnabled) {
                    return listOf(
                        AdType(
                            HintAdHelper.getAdId("admob_reward_ad_enter_detail_1"),
                            AdKind.AD_TYPE_ADMOB_REWARD_AD
                        ),
                        AdType(
                            HintAdHelper.getAdId("admob_reward_ad_enter_detail_2"),
                            AdKind.AD_TYPE_ADMOB_REWARD_AD
                        ),
                        AdType(
                            HintAdHelper.getAdId("admob_reward_ad_enter_detail_3"),
                            AdKind.AD_TYPE_ADMOB_REWARD_AD
                        )
                    )
                }
                return listOf(
                    AdType(
                        HintAdHelper.getAdId("admob_reward_ad_enter_detail_3"),
                        AdKind.AD_TYPE_ADMOB_REWARD_AD
                    )
                )
            }
            "ad_location_continue" -> {
                // Shares the continue ad type with the finish detail and my work continue
                // locations, so one config value switches all three together.
                if (FirebaseRemoteConfigManager.getInstance().getContinueAdType() == "admob_ins_ad") {
                    return listOf(
                        AdType(
                            HintAdHelper.getAdId("admob_ad_id_continue_1_ins"),
                            AdKind.fromName("admob_ins_ad")
                        ),
                        AdType(
                            HintAdHelper.getAdId("admob_ad_id_continue_2_ins"),
                            AdKind.fromName("admob_ins_ad")
                        ),
                        AdType(
                            HintAdHelper.getAdId("admob_ad_id_continue_3_ins"),
                            AdKind.fromName("admob_ins_ad")
                        )
                    )
                }
                return emptyList()
            }
            "ad_location_half_progress" -> {
                // Unconditional list with no remote config check, like preview and finish section
                // below.
                return listOf(
                    AdType(HintAdHelper.getAdId("admob_ad_id_half_progress_1_ins"), AdKind.AD_TYPE_ADMOB_INS_AD),
                    AdType(HintAdHelper.getAdId("admob_ad_id_half_progress_2_ins"), AdKind.AD_TYPE_ADMOB_INS_AD),
                    AdType(HintAdHelper.getAdId("admob_ad_id_half_progress_3_ins"), AdKind.AD_TYPE_ADMOB_INS_AD)
                )
            }
            "ad_location_hint" -> {
                return listOf(
                    AdType(HintAdHelper.getAdId("admob_reward_ad_get_hint"), AdKind.AD_TYPE_ADMOB_REWARD_AD)
                )
            }
            "ad_location_enter_list_activity" -> {
                // The splash type picks both the ids and the kind: app open and native each get
                // their own three ids. Any other value, including an unexpected one, falls through
                // to the interstitial list, so this location never returns empty.
                val splashAdType = FirebaseRemoteConfigManager.getInstance().getSplashAdType()
                val appOpenType = AdKind.AD_TYPE_ADMOB_APP_OPEN_AD
                if (splashAdType == "admob_app_open_ad") {
                    return listOf(
                        AdType(HintAdHelper.getAdId("admob_app_open_ad_1"), appOpenType),
                        AdType(HintAdHelper.getAdId("admob_app_open_ad_2"), appOpenType),
                        AdType(HintAdHelper.getAdId("admob_app_open_ad_3"), appOpenType)
                    )
                }
                if (splashAdType == "admob_native_ad") {
                    return listOf(
                        AdType(HintAdHelper.getAdId("admob_native_ad_splash_1"), AdKind.AD_TYPE_ADMOB_NATIVE_AD),
                        AdType(HintAdHelper.getAdId("admob_native_ad_splash_2"), AdKind.AD_TYPE_ADMOB_NATIVE_AD),
                        AdType(HintAdHelper.getAdId("admob_native_ad_splash_3"), AdKind.AD_TYPE_ADMOB_NATIVE_AD)
                    )
                }
                return listOf(
                    AdType(
                        HintAdHelper.getAdId("admob_ad_id_enter_list_activity_1"),
                        AdKind.fromName("admob_ins_ad")
                    ),
                    AdType(
                        HintAdHelper.getAdId("admob_ad_id_enter_list_activity_2"),
                        AdKind.fromName("admob_ins_ad")
                    ),
                    AdType(
                        HintAdHelper.getAdId("admob_ad_id_enter_list_activity_3"),
                        AdKind.fromName("admob_ins_ad")
                    )
                )
            }
            "ad_location_my_work_continue" -> {
                if (FirebaseRemoteConfigManager.getInstance().getContinueAdType() == "admob_ins_ad") {
                    return listOf(
                        AdType(
                            HintAdHelper.getAdId("admob_ad_id_my_work_continue_1_ins"),
                            AdKind.fromName("admob_ins_ad")
                        ),
                        AdType(
                            HintAdHelper.getAdId("admob_ad_id_my_work_continue_2_ins"),
                            AdKind.fromName("admob_ins_ad")
                        ),
                        AdType(
                            HintAdHelper.getAdId("admob_ad_id_my_work_continue_3_ins"),
                            AdKind.fromName("admob_ins_ad")
                        )
                    )
                }
                return emptyList()
            }
            "ad_location_preview" -> {
                return listOf(
                    AdType(HintAdHelper.getAdId("admob_ad_id_preview_1_ins"), AdKind.AD_TYPE_ADMOB_INS_AD),
                    AdType(HintAdHelper.getAdId("admob_ad_id_preview_2_ins"), AdKind.AD_TYPE_ADMOB_INS_AD),
                    AdType(HintAdHelper.getAdId("admob_ad_id_preview_3_ins"), AdKind.AD_TYPE_ADMOB_INS_AD)
                )
            }
            "ad_location_daily_quest" -> {
                return listOf(
                    AdType(HintAdHelper.getAdId("admob_reward_ad_daily_quest"), AdKind.AD_TYPE_ADMOB_REWARD_AD)
                )
            }
            "ad_location_enter_daily" -> {
                // Read once and reused for both checks. Native and interstitial map to different
                // id sets, and any other value gives an empty list.
                val adTypeName = FirebaseRemoteConfigManager.getInstance().getContinueAdType()
                if (adTypeName == "admob_native_ad") {
                    return listOf(
                        AdType(
                            HintAdHelper.getAdId("admob_ad_id_enter_daily_1"),
                            AdKind.fromName("admob_native_ad")
                        ),
                        AdType(
                            HintAdHelper.getAdId("admob_ad_id_enter_daily_2"),
                            AdKind.fromName("admob_native_ad")
                        ),
                        AdType(
                            HintAdHelper.getAdId("admob_ad_id_enter_daily_3"),
                            AdKind.fromName("admob_native_ad")
                        )
                    )
                }
                if (adTypeName == "admob_ins_ad") {
                    return listOf(
                        AdType(
                            HintAdHelper.getAdId("admob_ad_id_enter_daily_1_ins"),
                            AdKind.fromName("admob_ins_ad")
                        ),
                        AdType(
                            HintAdHelper.getAdId("admob_ad_id_enter_daily_2_ins"),
                            AdKind.fromName("admob_ins_ad")
                        ),
                        AdType(
                            HintAdHelper.getAdId("admob_ad_id_enter_daily_3_ins"),
                            AdKind.fromName("admob_ins_ad")
                        )
                    )
                }
                return emptyList()
            }
            "ad_location_save_finish" -> {
                return listOf(
                    AdType(HintAdHelper.getAdId("admob_native_ad_save_finish"), AdKind.AD_TYPE_ADMOB_NATIVE_AD)
                )
            }
            "ad_location_finish_section" -> {
                return listOf(
                    AdType(HintAdHelper.getAdId("admob_ad_id_finish_section_1_ins"), AdKind.AD_TYPE_ADMOB_INS_AD),
                    AdType(HintAdHelper.getAdId("admob_ad_id_finish_section_2_ins"), AdKind.AD_TYPE_ADMOB_INS_AD),
                    AdType(HintAdHelper.getAdId("admob_ad_id_finish_section_3_ins"), AdKind.AD_TYPE_ADMOB_INS_AD)
                )
            }
            else -> return emptyList()
        }
    }

    /**
     * @param productId product id
     * @return null for a blank or unknown product id
     */
    @JvmStatic
    fun getMerchandise(productId: String?): Merchandise? {
        // isNullOrBlank also smart-casts productId to non-null for the when below; a blank id such
        // as "  " returns null before any matching.
        if (productId.isNullOrBlank()) return null
        // Matching is exact and case-sensitive, so an id that differs only in case falls to the
        // null branch.
        when (productId) {
            "1.99usd_week_discount", "4.99usd_week", "4.99usd_week_discount" -> {
                // All three weekly ids share one builder, whose first value is read from
                // HintCounterHolder.weekHints at the moment of the call.
                return hintCounterMerchandise()
            }
            "2023_blackfriday_discount" -> {
                return Merchandise(5, 2, true)
            }
            "4.99usd_unlimitedhint", "6.99usd_unlimitedhints_xmas", "4.99usd_unlimitedhints", "3.99usd_unlimitedhints" -> {
                // Int.MAX_VALUE is passed as the first argument; the separate 9.99 branch below
                // builds identical values.
                return Merchandise(Int.MAX_VALUE, 3, true)
            }
            "9.99usd_unlimitedhints" -> {
                return Merchandise(Int.MAX_VALUE, 3, true)
            }
            "2.99usd_600diamonds_20hints" -> {
                return Merchandise(600, 1, true)
            }
            "3.99usd_unlockhalloweenpics" -> {
                return Merchandise(0, 1, true)
            }
            "5.99usd_50hints" -> {
                return Merchandise(50, 1, true)
            }
            "1.99usd_12hints" -> {
                return Merchandise(12, 1, true)
            }
            "1.99usd_300diamonds" -> {
                return Merchandise(300, 1, true)
            }
            "3.99usd_800diamonds" -> {
                return Merchandise(800, 1, true)
            }
            "1.99usd_400coins" -> {
                return Merchandise(400, 1, true)
            }
            "3.99usd_1000coins" -> {
                return Merchandise(1000, 1, true)
            }
            "5.99usd_2000coins" -> {
                return Merchandise(2000, 1, true)
            }
            "0.99usd_100diamonds" -> {
                return Merchandise(100, 1, true)
            }
            "5.99usd_month_discount", "3.99usd_month_discount", "", "12.99usd_month", "9.99usd_month_discount", "4.99usd_month_discount" -> {
                // The result depends on subscription state at call time; see
                // subscriptionMerchandise.
                return subscriptionMerchandise()
            }
            "89.99usd_year", "9.99usd_year_discount", "8.99usd_year_discount", "29.99usd_year_discount", "59.99usd_year_discount", "39.99usd_year", "39.99usd_year_xmas" -> {
                // Every yearly id gets the same fixed values, which also match what
                // subscriptionMerchandise returns for a subscribed user.
                return Merchandise(0, 3, true)
            }
            "6.99_remove_ads", "5.99usd_removeads" -> {
                return Merchandise(0, 1, true)
            }
            else -> {
                return null
            }
        }
    }

    /**
     * Builds a new object on each call, so the current weekHints value is captured rather than a
     * value fixed at first use.
     */
    private fun hintCounterMerchandise(): Merchandise {
        return Merchandise(HintCounterHolder.weekHints, 2, true)
    }

    /**
     * A subscribed user gets (0, 3, true), as the yearly ids do; otherwise the current monthHints
     * value is paired with 2.
     */
    private fun subscriptionMerchandise(): Merchandise {
        if (BillingPreferences.isSubscribed()) {
            return Merchandise(0, 3, true)
        } else {
            return Merchandise(HintCounterHolder.monthHints, 2, true)
        }
    }

}
