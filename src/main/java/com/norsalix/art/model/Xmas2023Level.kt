/*
 * Defines the ten levels of the Xmas 2023 check-in, each pairing a target (finished pictures,
 * puzzle events or card events) with a reward that depends on VIP status. Progress is computed on
 * every read from the shared Xmas2023SaveInfo.saveInfo and from the live puzzle and card event
 * maps, so nothing here caches a result. The companion's record methods change that shared save
 * state and persist it at once. Level numbers are 1-based and match each entry's position in
 * levelList, which getLevel depends on.
 */
package com.norsalix.art.model

import android.content.Context
import com.ixvonix.lib.XmasCheckInFragment
import com.norsalix.art.coloring.color.number.paint.skull.R

/**
 * Immutable level definition; reward and target type fields hold the REWARD_TYPE_ and TARGET_TYPE_
 * codes from the companion, and the VIP and non-VIP rewards are kept private so callers read them
 * through the getters below.
 */
data class Xmas2023Level(
    val level:Int,
    val levelDescriptionResId:Int,
    val levelIconEnableResId:Int,
    val levelIconDisableResId:Int,

    private val rewardType:Int,
    private val rewardCount:Int,

    private val vipRewardType:Int,
    private val vipRewardCount:Int,

    val targetType:Int,
    val targetCount:Int,


    ){
    /**
     * Re-evaluated on each read, so if the vip flag on Xmas2023CheckInDay changes, the shown
     * reward switches without rebuilding the level list.
     */
    val levelRewardType:Int
        get() = if (Xmas2023CheckInDay.vip) vipRewardType else rewardType
    val levelRewardCount:Int
        get() = if (Xmas2023CheckInDay.vip) vipRewardCount else rewardCount

    /**
     * Claimed is tracked separately from complete: a level can be complete but unclaimed until
     * recordLevelClaimed stores its number.
     */
    val isClaimed:Boolean
        get() = Xmas2023SaveInfo.saveInfo.claimedLevelSet.contains(level)

    // Only events started after the Xmas event began count towards a level
    val completeCount:Int
        get() = when (targetType) {
            // Counts distinct task ids, so finishing the same task twice adds one; level 5 with
            // targetCount 20 needs 20 different ids recorded by recordTaskFinish.
            TARGET_TYPE_FINISH_PIC -> {
                Xmas2023SaveInfo.saveInfo.finishTaskIdSet.size
            }
            TARGET_TYPE_PUZZLE_EVENT -> {
                // The map values are copied into a list before counting; an empty list gives 0.
                PuzzleEventInfo.puzzleInfoMap.values.toList().let { puzzleEventInfoList ->
                    if (puzzleEventInfoList.isNotEmpty()) {
                        // eventStartMillis is divided by 1000 to compare with startAt, e.g. 5000
                        // ms becomes 5; an event with a null startAt is treated as 0 and so falls
                        // before any positive event start.
                        puzzleEventInfoList.count {
                            (it.startAt ?: 0L) >= XmasCheckInFragment.eventStartMillis / 1000 && it.isFinishedAllTasks
                        }

                    } else {
                        0
                    }
                }
            }
            TARGET_TYPE_CARD_EVENT -> {
                // Same rule as the puzzle branch, but finished means isAllFinished on the card
                // event.
                CardEventInfo.cardInfoMap.values.toList().let { cardEventInfoList ->
                    if (cardEventInfoList.isNotEmpty()) {
                        cardEventInfoList.count {
                            (it.startAt ?: 0L) >= XmasCheckInFragment.eventStartMillis / 1000 && it.isAllFinished
                        }

                    } else {
                        0
                    }
                }
            }
            else -> 0
        }
    /**
     * Recomputes completeCount on every access, so repeated reads each re-count the save sets or
     * event maps.
     */
    val isComplete:Boolean
        get() = completeCount >= targetCount

    companion object {
        /**
         * Reward codes are stored as plain Ints in levelList; their meaning is decided wherever
         * levelRewardType is read.
         */
        const val REWARD_TYPE_HINT:Int = 0
        const val REWARD_TYPE_AD_TICKET:Int = 1
        const val REWARD_TYPE_COUPON_WEEK:Int = 2
        const val REWARD_TYPE_COUPON_MONTH:Int = 3
        const val REWARD_TYPE_COUPON_YEAR:Int = 4
        const val REWARD_TYPE_COUPON_CARD_EVENT:Int = 5
        const val REWARD_TYPE_CARD_EVENT:Int = 6

        /**
         * Target codes picked by completeCount's when; any other value makes completeCount 0, so
         * such a level is complete only if its targetCount is 0 or less.
         */
        const val TARGET_TYPE_FINISH_PIC:Int = 0
        const val TARGET_TYPE_PUZZLE_EVENT:Int = 1
        const val TARGET_TYPE_CARD_EVENT:Int = 2

        /**
         * Entries must stay in level order with level equal to position plus one, because getLevel
         * indexes this list by level - 1.
         */
        private val levelList = mutableListOf(
            Xmas2023Level(
                level = 1,
                levelDescriptionResId = R.string.xmas2023_level_description_finish_pic,
                levelIconEnableResId = R.drawable.img_xmas2023_level_1_icon_enabled,
                levelIconDisableResId = R.drawable.img_xmas2023_level_1_icon_disabled,
                rewardType = REWARD_TYPE_AD_TICKET,
                rewardCount = 1,
                vipRewardType = REWARD_TYPE_COUPON_WEEK,
                vipRewardCount = 1,
                targetType = TARGET_TYPE_FINISH_PIC,
                targetCount = 5
            ),
            Xmas2023Level(
                level = 2,
                levelDescriptionResId = R.string.xmas2023_level_description_1_puzzle_event,
                levelIconEnableResId = R.drawable.img_xmas2023_level_2_icon_enabled,
                levelIconDisableResId = R.drawable.img_xmas2023_level_2_icon_disabled,
                rewardType = REWARD_TYPE_HINT,
                rewardCount = 1,
                vipRewardType = REWARD_TYPE_CARD_EVENT,
                vipRewardCount = 200,
                targetType = TARGET_TYPE_PUZZLE_EVENT,
                targetCount = 1
            ),
            Xmas2023Level(
                level = 3,
                levelDescriptionResId = R.string.xmas2023_level_description_1_card_event,
                levelIconEnableResId = R.drawable.img_xmas2023_level_3_icon_enabled,
                levelIconDisableResId = R.drawable.img_xmas2023_level_3_icon_disabled,
                rewardType = REWARD_TYPE_AD_TICKET,
                rewardCount = 2,
                vipRewardType = REWARD_TYPE_COUPON_WEEK,
                vipRewardCount = 2,
                targetType = TARGET_TYPE_CARD_EVENT,
                targetCount = 1
            ),
            Xmas2023Level(
                level = 4,
                levelDescriptionResId = R.string.xmas2023_level_description_puzzle_events,
                levelIconEnableResId = R.drawable.img_xmas2023_level_4_icon_enabled,
                levelIconDisableResId = R.drawable.img_xmas2023_level_4_icon_disabled,
                rewardType = REWARD_TYPE_HINT,
                rewardCount = 2,
                vipRewardType = REWARD_TYPE_CARD_EVENT,
                vipRewardCount = 200,
                targetType = TARGET_TYPE_PUZZLE_EVENT,
                targetCount = 2
            ),
            Xmas2023Level(
                level = 5,
                levelDescriptionResId = R.string.xmas2023_level_description_finish_pic,
                levelIconEnableResId = R.drawable.img_xmas2023_level_5_icon_enabled,
                levelIconDisableResId = R.drawable.img_xmas2023_level_5_icon_disabled,
                rewardType = REWARD_TYPE_AD_TICKET,
                rewardCount = 3,
                vipRewardType = REWARD_TYPE_COUPON_MONTH,
                vipRewardCount = 1,
                targetType = TARGET_TYPE_FINISH_PIC,
                targetCount = 20
            ),
            Xmas2023Level(
                level = 6,
                levelDescriptionResId = R.string.xmas2023_level_description_puzzle_events,
                levelIconEnableResId = R.drawable.img_xmas2023_level_6_icon_enabled,
                levelIconDisableResId = R.drawable.img_xmas2023_level_6_icon_disabled,
                rewardType = REWARD_TYPE_HINT,
                rewardCount = 3,
                vipRewardType = REWARD_TYPE_CARD_EVENT,
                vipRewardCount = 400,
                targetType = TARGET_TYPE_PUZZLE_EVENT,
                targetCount = 4
            ),
            Xmas2023Level(
                level = 7,
                levelDescriptionResId = R.string.xmas2023_level_description_card_event,
                levelIconEnableResId = R.drawable.img_xmas2023_level_7_icon_enabled,
                levelIconDisableResId = R.drawable.img_xmas2023_level_7_icon_disabled,
                rewardType = REWARD_TYPE_AD_TICKET,
                rewardCount = 4,
                vipRewardType = REWARD_TYPE_COUPON_MONTH,
                vipRewardCount = 2,
                targetType = TARGET_TYPE_CARD_EVENT,
                targetCount = 3
            ),
            Xmas2023Level(
                level = 8,
                levelDescriptionResId = R.string.xmas2023_level_description_finish_pic,
                levelIconEnableResId = R.drawable.img_xmas2023_level_8_icon_enabled,
                levelIconDisableResId = R.drawable.img_xmas2023_level_8_icon_disabled,
                rewardType = REWARD_TYPE_HINT,
                rewardCount = 4,
                vipRewardType = REWARD_TYPE_COUPON_CARD_EVENT,
                vipRewardCount = 1,
                targetType = TARGET_TYPE_FINISH_PIC,
                targetCount = 50
            ),
            Xmas2023Level(
                level = 9,
                levelDescriptionResId = R.string.xmas2023_level_description_card_event,
                levelIconEnableResId = R.drawable.img_xmas2023_level_9_icon_enabled,
                levelIconDisableResId = R.drawable.img_xmas2023_level_9_icon_disabled,
                rewardType = REWARD_TYPE_AD_TICKET,
                rewardCount = 5,
                vipRewardType = REWARD_TYPE_COUPON_YEAR,
                vipRewardCount = 1,
                targetType = TARGET_TYPE_CARD_EVENT,
                targetCount = 6
            ),
            Xmas2023Level(
                level = 10,
                levelDescriptionResId = R.string.xmas2023_level_description_finish_pic,
                levelIconEnableResId = R.drawable.img_xmas2023_level_10_icon_enabled,
                levelIconDisableResId = R.drawable.img_xmas2023_level_10_icon_disabled,
                rewardType = REWARD_TYPE_AD_TICKET,
                rewardCount = 6,
                vipRewardType = REWARD_TYPE_COUPON_YEAR,
                vipRewardCount = 2,
                targetType = TARGET_TYPE_FINISH_PIC,
                targetCount = 120
            )
        )
        /**
         * True only when every level in levelList reaches its target; each check recomputes that
         * level's progress.
         */
        val isAllComplete:Boolean
            get() = levelList.none{!it.isComplete}
        /**
         * Reads the persisted flag directly, so it reflects any earlier
         * recordCollectRemainingReward call, even one from a previous session once saved.
         */
        val isCollectedRemainingReward:Boolean
            get() = Xmas2023SaveInfo.saveInfo.collectRemainingReward

        /**
         * Sets and persists the flag once; returns true only on the first call and false
         * afterwards, which lets the caller grant the remaining reward a single time.
         */
        fun recordCollectRemainingReward(context:Context): Boolean {
            if (!Xmas2023SaveInfo.saveInfo.collectRemainingReward){
                Xmas2023SaveInfo.saveInfo.collectRemainingReward = true
                Xmas2023SaveInfo.saveInfo.save(context)
                return true
            }
            return false
        }

        /**
         * Maps a 1-based level to its entry: getLevel(1) gives the first entry, while getLevel(0)
         * or getLevel(11) return null instead of throwing.
         */
        fun getLevel(level:Int ):Xmas2023Level? = levelList.getOrNull(level - 1)
        fun recordLevelClaimed(context:Context, level:Int ):Unit {
            // While the check-in is inactive, claims are ignored and nothing is saved; adding an
            // already-claimed level leaves the set unchanged but still saves.
            if (!XmasCheckInFragment.checkInActive) return;
            Xmas2023SaveInfo.saveInfo.claimedLevelSet.add(level)
            Xmas2023SaveInfo.saveInfo.save(context)
        }

        /**
         * Progress for finish-picture levels comes only from ids recorded here, and like
         * recordLevelClaimed it does nothing while the check-in is inactive.
         */
        fun recordTaskFinish(context:Context, taskId:String ):Unit {
            if (!XmasCheckInFragment.checkInActive) return;
            Xmas2023SaveInfo.saveInfo.finishTaskIdSet.add(taskId)
            Xmas2023SaveInfo.saveInfo.save(context)
        }
    }
}
