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

    /** The cards a user can scratch. */
    const val CARD_COUNT = 9

    /**
     * The prizes in the order they are won, whichever card is scratched: 0 one hint, 2 an ad
     * ticket, 5 card event props, 3 thanks, 1 two hints, 9 a month VIP coupon, 6 a story key,
     * 10 a week VIP coupon, 8 a year VIP coupon.
     */
    private val PRIZES = intArrayOf(0, 2, 5, 3, 1, 9, 6, 10, 8)

    /** The scratch card event as the event list names it. */
    var eventItem: EventItem = EventItem(id = "scratchcard_event", type = EventType.SCRATCHCARD.type)

    /** The card slots, made once: each card's prize is decided when it is scratched. */
    fun getRewardList(): List<ScratchcardReward> {
        val info = scratchcardSaveInfo
        if (info.rewardList.isEmpty()) {
            repeat(CARD_COUNT) { info.rewardList.add(ScratchcardReward(index = it, rewardType = 3)) }
            info.save()
        }
        return info.rewardList
    }

    /** The prize the next scratch reveals; thanks once every prize is out. */
    val nextScratchRewardType: Int
        get() = PRIZES.getOrElse(scratchcardSaveInfo.scratchedIndexSet.size) { 3 }

    /**
     * Scratches a card: it takes the next prize, counts as rewarded once, and a props prize
     * remembers the card event collecting now. A card already scratched keeps its prize.
     */
    fun recordScratched(index: Int): ScratchcardReward? {
        val info = scratchcardSaveInfo
        val reward = getRewardList().firstOrNull { it.index == index } ?: return null
        if (!info.scratchedIndexSet.add(index)) {
            return reward
        }
        reward.rewardType = PRIZES.getOrElse(info.scratchedIndexSet.size - 1) { 3 }
        if (reward.rewardType == 5) {
            CardEventInfo.activateEvent?.id?.let { info.cardEventKeyMapping[index] = it }
        }
        info.rewardedCount++
        info.save()
        return reward
    }

    /** Hands a prize out; a prize is redeemed once. False when it already was. */
    fun recordRedeemed(index: Int): Boolean {
        if (!scratchcardSaveInfo.redeemedIndexSet.add(index)) {
            return false
        }
        scratchcardSaveInfo.save()
        return true
    }

    fun recordShownRule() {
        scratchcardSaveInfo.shownRule = true
        scratchcardSaveInfo.save()
    }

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
