package com.norsalix.art.model

import com.google.gson.Gson
import com.ixvonix.lib.JsonFieldName
import com.ixvonix.lib.PrefsUtil

/**
 * The scratch card event: its rewards and what the user did with them, kept in preferences as one
 * JSON string under [SAVED_KEY] so that rewards scratched but not redeemed can still be handed out
 * after the event (the remaining-reward dialog).
 */
object ScratchcardInfo {
    private const val SAVED_KEY = "prefScratchcardSaveInfo"

    /** Loaded once from preferences; an unreadable JSON gives an empty state. */
    val scratchcardSaveInfo: ScratchcardSaveInfo by lazy {
        try {
            Gson().fromJson(PrefsUtil.getString(SAVED_KEY, "{}"), ScratchcardSaveInfo::class.java) ?: ScratchcardSaveInfo()
        } catch (e: Exception) {
            ScratchcardSaveInfo()
        }
    }

    fun getRewardList(): List<ScratchcardReward> = scratchcardSaveInfo.rewardList

    fun isScratched(index: Int): Boolean = scratchcardSaveInfo.scratchedIndexSet.contains(index)

    fun isRedeemed(index: Int): Boolean = scratchcardSaveInfo.redeemedIndexSet.contains(index)

    fun recordCollectRemainingReward() {
        scratchcardSaveInfo.collectRemainingReward = true
        scratchcardSaveInfo.save()
    }

    /**
     * Every field has a default so that "{}" or a partial JSON still yields a usable instance.
     * Rewards are named by their index.
     */
    class ScratchcardSaveInfo(
            @JsonFieldName("rewardList")
            var rewardList: MutableList<ScratchcardReward> = mutableListOf(),
            @JsonFieldName("scratchedIndexSet")
            var scratchedIndexSet: MutableSet<Int> = mutableSetOf(),
            @JsonFieldName("redeemedIndexSet")
            var redeemedIndexSet: MutableSet<Int> = mutableSetOf(),
            // For a card event props reward, the card event that was collecting when it was won.
            @JsonFieldName("cardEventKeyMapping")
            var cardEventKeyMapping: MutableMap<Int, String> = mutableMapOf(),
            @JsonFieldName("rewardedCount")
            var rewardedCount: Int = 0,
            @JsonFieldName("shownRule")
            var shownRule: Boolean = false,
            @JsonFieldName("collectRemainingReward")
            var collectRemainingReward: Boolean = false,
    ) {
        fun save() {
            PrefsUtil.putString(SAVED_KEY, Gson().toJson(this))
        }
    }
}
