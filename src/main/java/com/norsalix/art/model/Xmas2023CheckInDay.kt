/*
 * Models a fixed run of check-in days, each with its own reward amounts, and records which days
 * are done in a shared saved set keyed by day number. The companion holds the day list, a debug
 * flag and a global vip flag. The list is built lazily, once, and the debug flag picks which
 * version is built. The vip flag changes both the reward type and the amount for every day.
 * Callers look up a day, ask getRewardType, pass that type to getRewardCount, and call setChecked
 * to record the check-in, which saves at once.
 */
package com.norsalix.art.model

import android.content.Context
import com.ixvonix.lib.PrefsUtil

data class Xmas2023CheckInDay(val month: Int, val day: Int, val hintRewardCount: Int = 0, val cardEventRewardCount: Int = 0, val adTicketRewardCount: Int = 0, val vipCardEventRewardCount: Int = 0) {
    /**
     * With vip set, the vip amount is returned no matter which type is passed. Otherwise the
     * matching field is returned, and REWARD_TYPE_MULTIPLE or an unknown type gives 0. For
     * example, the last list entry asked for REWARD_TYPE_CARD_EVENT gives 400.
     */
    fun getRewardCount(rewardType: Int): Int {
        return if (vip) {
            vipCardEventRewardCount
        } else {
            when (rewardType) {
                REWARD_TYPE_HINT -> hintRewardCount
                REWARD_TYPE_CARD_EVENT -> cardEventRewardCount
                REWARD_TYPE_AD_TICKET -> adTicketRewardCount
                else -> 0
            }
        }
    }
    
    fun getRewardType() : Int {
        //vip直接返现原石
        if (vip) return REWARD_TYPE_CARD_EVENT
        //最后两天的奖励也是原石奖励
        if (checkInDayList.indexOf(this) >= checkInDayList.size - 2) return REWARD_TYPE_MULTIPLE
        //非VIP，一般情况
        return when {
            // Outside the last two days, the first nonzero field wins, checked in the order hint,
            // card event, ad ticket. A day with only adTicketRewardCount = 1 gives
            // REWARD_TYPE_AD_TICKET.
            hintRewardCount > 0 -> REWARD_TYPE_HINT
            cardEventRewardCount > 0 -> REWARD_TYPE_CARD_EVENT
            adTicketRewardCount > 0 -> REWARD_TYPE_AD_TICKET
            else -> REWARD_TYPE_MULTIPLE
        }
    }
    
    val isChecked: Boolean
        get() = Xmas2023SaveInfo.saveInfo.checkInDaySet.contains(day)
    
    fun setChecked(context: Context): Boolean {
        // Returns false and skips saving if the day is already recorded, so callers can tell a
        // first check-in from a repeat. Only the day number is stored, not the month.
        if (Xmas2023SaveInfo.saveInfo.checkInDaySet.contains(day)) return false
        Xmas2023SaveInfo.saveInfo.checkInDaySet.add(day)
        Xmas2023SaveInfo.saveInfo.save(context)
        return true
    }
    
    /**
     * indexOf uses data class equality. With twelve entries, this is true only for indexes 10 and
     * 11.
     */
    val isLastTwoDay: Boolean
        get() = checkInDayList.indexOf(this) >= checkInDayList.size - 2
    
    companion object {
        /**
         * Read once, when the companion initialises. Changing it after checkInDayList is first
         * used does not rebuild the list.
         */
        var debug = PrefsUtil.getPrefs().getBoolean("prefXmas2023Debug", false)
        
        /**
         * Not saved here, so it must be set before any reward query.
         */
        var vip = false
        
        const val REWARD_TYPE_HINT = 0
        const val REWARD_TYPE_CARD_EVENT = 1 //原石
        const val REWARD_TYPE_AD_TICKET = 2
        const val REWARD_TYPE_MULTIPLE = 3
        
        fun getDay(day: Int) = checkInDayList.find { it.day == day }
        /**
         * Throws for an index outside 0 to 11. getDay above returns null when no entry has that
         * day number.
         */
        fun getDayByIndex(index: Int) = checkInDayList[index]
        
        /**
         * True only when every listed day number is in the saved set.
         */
        val isAllCheckedIn: Boolean
            get() = checkInDayList.all { it.isChecked }
        
        /**
         * The debug list holds the same twelve rewards as the normal list, shifted to earlier day
         * numbers.
         */
        val checkInDayList: List<Xmas2023CheckInDay> by lazy {
            if (debug) listOf(
                Xmas2023CheckInDay(12, 1, cardEventRewardCount = 200, vipCardEventRewardCount = 200),
                Xmas2023CheckInDay(12, 2, hintRewardCount = 1, vipCardEventRewardCount = 200),
                Xmas2023CheckInDay(12, 3, hintRewardCount = 1, vipCardEventRewardCount = 300),
                Xmas2023CheckInDay(12, 4, hintRewardCount = 1, vipCardEventRewardCount = 200),
                Xmas2023CheckInDay(12, 5, cardEventRewardCount = 200, vipCardEventRewardCount = 200),
                Xmas2023CheckInDay(12, 6, hintRewardCount = 1, vipCardEventRewardCount = 200),
                Xmas2023CheckInDay(12, 7, adTicketRewardCount = 1, vipCardEventRewardCount = 200),
                Xmas2023CheckInDay(12, 8, cardEventRewardCount = 200, vipCardEventRewardCount = 200),

                Xmas2023CheckInDay(12, 9, hintRewardCount = 1, vipCardEventRewardCount = 400),
                Xmas2023CheckInDay(12, 10, hintRewardCount = 2, vipCardEventRewardCount = 400),
                Xmas2023CheckInDay(12, 11, 1, 200, 1, vipCardEventRewardCount =600),
                Xmas2023CheckInDay(12, 12, 2, 400, 2, vipCardEventRewardCount = 800),
            )
            else listOf(
                Xmas2023CheckInDay(12, 14, cardEventRewardCount = 200, vipCardEventRewardCount = 200),
                Xmas2023CheckInDay(12, 15, hintRewardCount = 1, vipCardEventRewardCount = 200),
                Xmas2023CheckInDay(12, 16, hintRewardCount = 1, vipCardEventRewardCount = 300),
                Xmas2023CheckInDay(12, 17, hintRewardCount = 1, vipCardEventRewardCount = 200),
                Xmas2023CheckInDay(12, 18, cardEventRewardCount = 200, vipCardEventRewardCount = 200),
                Xmas2023CheckInDay(12, 19, hintRewardCount = 1, vipCardEventRewardCount = 200),
                Xmas2023CheckInDay(12, 20, adTicketRewardCount = 1, vipCardEventRewardCount = 200),
                Xmas2023CheckInDay(12, 21, cardEventRewardCount = 200, vipCardEventRewardCount = 200),

                Xmas2023CheckInDay(12, 22, hintRewardCount = 1, vipCardEventRewardCount = 400),
                Xmas2023CheckInDay(12, 23, hintRewardCount = 2, vipCardEventRewardCount = 400),
                Xmas2023CheckInDay(12, 24, 1, 200, 1, vipCardEventRewardCount =600),
                Xmas2023CheckInDay(12, 25, 2, 400, 2, vipCardEventRewardCount = 800),
            )
        }
    }
}
