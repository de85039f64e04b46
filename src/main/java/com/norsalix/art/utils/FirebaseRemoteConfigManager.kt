package com.norsalix.art.utils

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import com.ixvonix.lib.RewardItem

/**
 * The app's remote settings. [defaults] holds every key the app reads, with the value that
 * applies until a fetched one replaces it; a key the config service does not know answers with
 * the default the caller passes.
 */
class FirebaseRemoteConfigManager private constructor() {

    val defaults: Map<String, Any> = mapOf(
        "admin_version_code" to 0L,
        "local_push_data_list" to "{\"to_push\":{\"data\":[]}}",
        "vote_activity_duration" to "{\"activity_time\":{\"start_time\":\"2023-01-01\",\"end_time\":\"2099-12-31\"},\"vote_time\":{\"start_time\":\"2023-01-01\",\"end_time\":\"2099-12-31\"},\"theme_time\":{\"start_time\":\"2023-01-01\",\"end_time\":\"2099-12-31\"}}",
        "spd_activity_duration" to "{\"start_time\":\"2023-01-01\",\"end_time\":\"2099-12-31\"}",
        "show_install_jigsaw_dialog" to "off",
        "gift_fb_group_link" to "",
        "mediation_source_banner" to "admob",
        "non_fatal_report_ratio" to 10L,
        "enable_continue_ad" to false,
        "enable_enter_ad" to false,
        "enable_reward_collect_gift" to false,
        "enable_button_ad" to false,
        "enable_unlock_interstitial" to false,
        "enable_high_cpm_unlock" to false,
        "use_new_reward_flow" to false,
        "enable_rewarded_unlock" to false,
        "local_push_in_progress" to "on",
        "local_push_inactive_3_days" to "on",
        "local_push_inactive_5_days" to "on",
        "local_push_all_user" to "on",
        "halloween_activity_end_time" to "2023-11-02",
        "show_openapp_subscription_page" to "off",
        "show_unlockimage_dialog" to "on",
        "unlock_additional_admob_reward_video" to "off",
        "show_ad_every_n_times_unlock_reward" to 1L,
        "show_ad_every_n_times_theme_inter" to 3L,
        "show_ad_every_n_times_continue_inter" to 3L,
        "show_ad_every_n_times_finish_inter" to 3L,
        "show_ad_every_n_times_gamepreview_inter" to 3L,
        "show_ad_every_n_times_exit_inter" to 3L,
        "show_ad_every_n_times_halfprogress_exit_inter" to 3L,
        "show_ad_every_n_times_splash_inter" to 2L,
        "show_ad_every_n_times_finishpart_inter" to 3L,
        "show_ad_every_n_times_download_inter" to 2L,
        "show_ad_every_n_times_ugc_reward" to 1L,
        "show_ad_every_n_times_lock_color" to 3L,
        "show_ad_every_n_times_my_work_continue_inter" to 3L,
        "mediation_source_reward" to "admob",
        "mediation_source_interstitial" to "admob",
        "push_not_cover_test" to false,
        "splash_end_time" to 6L,
        "splash_show_time" to 4L,
        "splash_ad_type" to "admob_ins_ad",
        "detail_ad_type" to "admob_ins_ad",
        "continue_ad_type" to "admob_ins_ad",
        "enable_unlock_ad" to true,
        "show_exit_detail_ad" to "on",
        "show_finish_detail_ad" to "on",
        "push_target_value" to "",
        "home_task_list_key" to "",
        "default_task_list_keys" to "",
        "block_canary_config" to "",
        "reduce_ad_comp" to "",
        "show_complete_in_library" to "ignore",
        "hint_store_config" to "",
        "badge_quest_variant" to "",
        "card_name" to "",
        "event_task_list_key" to "",
        "collection_list_position" to 2L,
        "enable_blend_list" to false,
        "enable_rate_us_dialog" to true,
        "rate_us_finish_count" to 3L,
        "show_category_double_hints_reward" to true,
        "show_continue_banner" to true,
        "enable_event_entrance" to true,
        "event_guide_enabled" to true,
        "enable_rewarded_ad_preload" to true,
        "enable_continue_ad_preload" to false,
        "enable_enter_ad_record" to true,
        "facebook_list_ads_ids" to "",
        "enable_splash_store" to false,
        "feed_flow_config" to "",
        "enable_feed_flow" to false,
        "event_list_key" to "",
        "category_key" to "",
        "task_list_source" to "",
        "default_task_key" to "",
        "record_enter_ad" to true,
        "enable_remote_flag" to false,
        "enable_reward_flow" to false,
        "enable_direct_unlock_ad" to false,
        "enable_direct_reward" to false,
        "show_reward_ad_directly" to false
    )

    private val remoteConfig = FirebaseRemoteConfig.getInstance().also { it.setDefaultsAsync(defaults) }

    private fun valueOf(key: String): FirebaseRemoteConfigValue? =
        remoteConfig.getValue(key).takeIf { it.source != FirebaseRemoteConfigValue.VALUE_SOURCE_STATIC }

    fun getLong(defaultValue: Long, key: String): Long = valueOf(key)?.asLong() ?: defaultValue

    fun getString(key: String, defaultValue: String): String = valueOf(key)?.asString() ?: defaultValue

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = valueOf(key)?.asBoolean() ?: defaultValue

    /** The ad formats of the picture screen's enter ad, the continue ad and the splash ad. */
    fun getDetailAdType(): String = getString("detail_ad_type", defaults["detail_ad_type"] as String)

    fun getContinueAdType(): String = getString("continue_ad_type", defaults["continue_ad_type"] as String)

    fun getSplashAdType(): String = getString("splash_ad_type", defaults["splash_ad_type"] as String)

    /** Unlocking pictures with rewarded ads (off: only the last unlock unit is tried). */
    val isUnlockEnabled: Boolean
        get() = getBoolean("enable_unlock_ad", defaults["enable_unlock_ad"] as Boolean)

    /** The Halloween promotion store replaces the hint store while the Halloween event runs. */
    val isHalloweenPromotionEnabled: Boolean
        get() = com.norsalix.art.model.HalloweenActivityInterval.isInHalloweenIAPInterval()

    fun getValue(key: String): Value = Value(getLong(0L, key))

    /** Every setting the app reads, with the value that applies now. */
    val map: Map<String, FirebaseRemoteConfigValue>
        get() = defaults.keys.associateWith { remoteConfig.getValue(it) }

    /** When fetched settings last arrived (ms since the epoch); 0 while none has arrived. */
    var receivedTime = 0L

    /** Told when fetched settings have arrived. */
    interface FetchListener {
        fun onFetched()
    }

    var fetchListener: FetchListener? = null

    /** Asks the config service for newer settings; those that arrive apply from then on. */
    fun sync() {
        if (remoteConfig.fetchAndActivate()) {
            receivedTime = System.currentTimeMillis()
            fetchListener?.onFetched()
        }
    }

    /** The hint store's layout under test. */
    fun getHintStoreConfig(): String = getString("hint_store_config", defaults["hint_store_config"] as String)

    /** The name the list-refresh events are tagged with. */
    fun getCardName(): String = getString("card_name", defaults["card_name"] as String)

    /** The badge quest test group this user is in. */
    fun getBadgeQuestVariant(): String = getString("badge_quest_variant", defaults["badge_quest_variant"] as String)

    /** The first item is unused; the second is how many locked-colour unlocks share one ad. */
    fun getLockColorAdInterval(): Pair<Long, Long> =
        Pair(0L, getLong(defaults["show_ad_every_n_times_lock_color"] as Long, "show_ad_every_n_times_lock_color"))

    fun getMyWorkContinueAdInterval(): Long =
        getLong(defaults["show_ad_every_n_times_my_work_continue_inter"] as Long, "show_ad_every_n_times_my_work_continue_inter")

    /** Which mediation serves the reward placements: "max" (AppLovin MAX) or AdMob. */
    fun getRewardMediationSource(): String =
        getString("mediation_source_reward", defaults["mediation_source_reward"] as String)

    /** Which mediation serves the interstitial placements: "max" (AppLovin MAX) or AdMob. */
    fun getInterstitialMediationSource(): String =
        getString("mediation_source_interstitial", defaults["mediation_source_interstitial"] as String)

    /** The splash's full-screen ad: "max_ins_ad" (an AppLovin MAX interstitial) or an AdMob one. */
    fun getAdType(): String = getString("splash_ad_type", defaults["splash_ad_type"] as String)

    /** The list a local push opens (targetValue). */
    fun getPushTargetValue(): String = getString("push_target_value", defaults["push_target_value"] as String)

    /** The home list that "start now" opens. */
    fun getHomeTaskListKey(): String = getString("home_task_list_key", defaults["home_task_list_key"] as String)

    /** The home lists to open first, in order of preference (comma separated in the setting). */
    fun getTaskKeys(): List<String> =
        getString("default_task_list_keys", defaults["default_task_list_keys"] as String)
            .split(',').map { it.trim() }.filter { it.isNotEmpty() }

    /** The home list that an event's go button opens. */
    fun getEventTaskListKey(): String = getString("event_task_list_key", defaults["event_task_list_key"] as String)

    /** The home lists that the St. Patrick's, princess and constellations events' go buttons open. */
    fun getEventListKey(): String = getString("event_list_key", defaults["event_list_key"] as String)

    fun getCategoryKey(): String = getString("category_key", defaults["category_key"] as String)

    fun getTaskListSource(): String = getString("task_list_source", defaults["task_list_source"] as String)

    /** The home list that a user past the first day opens on. */
    fun getDefaultTaskKey(): String = getString("default_task_key", defaults["default_task_key"] as String)

    /** Where the collection list goes among the home lists (1 is the first place), as its value. */
    fun getRewardItem(): RewardItem =
        RewardItem(getLong(defaults["collection_list_position"] as Long, "collection_list_position"))

    /** The "continue painting" banner above the home list. */
    fun isShowContinueBanner(): Boolean = getBoolean("show_continue_banner", defaults["show_continue_banner"] as Boolean)

    /** Whether banners and entrances may open events. */
    fun isEventEntranceEnabled(): Boolean = getBoolean("enable_event_entrance", defaults["enable_event_entrance"] as Boolean)

    /** Whether the home tab shows a new event's guide (EventGuideTask). */
    fun isGuideEnabled(): Boolean = getBoolean("event_guide_enabled", defaults["event_guide_enabled"] as Boolean)

    /** Whether the rewarded ad of a locked picture is loaded before it is asked for. */
    fun isRewardedAdPreloadEnabled(): Boolean =
        getBoolean("enable_rewarded_ad_preload", defaults["enable_rewarded_ad_preload"] as Boolean)

    /** Whether a picture whose enter ad was shown is remembered, so the ad is not shown again. */
    fun isEnterAdRecordEnabled(): Boolean = getBoolean("enable_enter_ad_record", defaults["enable_enter_ad_record"] as Boolean)

    /** The ranking page's record of pictures whose enter ad was shown. */
    fun shouldRecordEnterAd(): Boolean = getBoolean("record_enter_ad", defaults["record_enter_ad"] as Boolean)

    /** Whether the finish screen also loads the MAX continue ad as soon as it opens. */
    fun isContinueAdPreloadEnabled(): Boolean =
        getBoolean("enable_continue_ad_preload", defaults["enable_continue_ad_preload"] as Boolean)

    /** The interstitial before a picture the user continues (daily, module, theme pages). */
    fun isContinueAdEnabled(): Boolean = getBoolean("enable_continue_ad", defaults["enable_continue_ad"] as Boolean)

    /** The interstitial when a detail page opens. */
    fun isEnterAdEnabled(): Boolean = getBoolean("enable_enter_ad", defaults["enable_enter_ad"] as Boolean)

    /** Whether a theme's gift needs the reward ad. */
    val isRewardCollectGiftEnabled: Boolean
        get() = getBoolean("enable_reward_collect_gift", defaults["enable_reward_collect_gift"] as Boolean)

    /** The ad offered on a theme's buttons. */
    val isButtonAdEnabled: Boolean
        get() = getBoolean("enable_button_ad", defaults["enable_button_ad"] as Boolean)

    /** Whether an unlock shows an interstitial instead of the reward video. */
    fun isUnlockInterstitialEnabled(): Boolean = getBoolean("enable_unlock_interstitial", defaults["enable_unlock_interstitial"] as Boolean)

    /** The high-paying interstitial for unlocking. */
    fun isHighCpmUnlockEnabled(): Boolean = getBoolean("enable_high_cpm_unlock", defaults["enable_high_cpm_unlock"] as Boolean)

    /** The reward video is shown directly instead of through its listener. */
    fun useNewRewardFlow(): Boolean = getBoolean("use_new_reward_flow", defaults["use_new_reward_flow"] as Boolean)

    /**
     * The same choice, each switch for its own screen: the journey's unlock, the module event's
     * next picture, the movie event's next picture and the swim event's cards.
     */
    fun isRewardFlowEnabled(): Boolean = getBoolean("enable_reward_flow", defaults["enable_reward_flow"] as Boolean)

    fun isDirectUnlockAdEnabled(): Boolean = getBoolean("enable_direct_unlock_ad", defaults["enable_direct_unlock_ad"] as Boolean)

    fun isDirectRewardEnabled(): Boolean = getBoolean("enable_direct_reward", defaults["enable_direct_reward"] as Boolean)

    fun shouldShowRewardAdDirectly(): Boolean = getBoolean("show_reward_ad_directly", defaults["show_reward_ad_directly"] as Boolean)

    /** Whether a locked ranking picture can be unlocked with the reward video. */
    fun isRewardedUnlockEnabled(): Boolean = getBoolean("enable_rewarded_unlock", defaults["enable_rewarded_unlock"] as Boolean)

    /** Whether a ranking picture whose enter ad was shown plays the continue video before it opens. */
    fun isRemoteFlagEnabled(): Boolean = getBoolean("enable_remote_flag", defaults["enable_remote_flag"] as Boolean)

    /** The list ids of users who came through Facebook ads, comma separated in the setting. */
    val adsIdList: List<String>
        get() = getString("facebook_list_ads_ids", defaults["facebook_list_ads_ids"] as String)
            .split(',').map { it.trim() }.filter { it.isNotEmpty() }

    /** One setting read as a number. */
    class Value(@JvmField val longValue: Long)

    companion object {
        private val manager by lazy { FirebaseRemoteConfigManager() }

        @JvmStatic
        @JvmOverloads
        fun getInstance(context: Context? = null): FirebaseRemoteConfigManager = manager
    }
}
