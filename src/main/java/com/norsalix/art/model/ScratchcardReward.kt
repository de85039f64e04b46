package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3

/**
 * One reward of the scratch card. index identifies it in the card's save info (scratched,
 * redeemed). rewardType: 0 one hint, 1 two hints, 2 ad ticket, 3 thanks (nothing), 4 a picture
 * (taskBrief), 5 card event props, 6 and 7 story keys, 8 / 9 / 10 a year / month / week VIP
 * coupon.
 */
@JsonObject
data class ScratchcardReward(
        @field:uz3("index")
        @JsonField(name = ["index"])
        var index: Int = 0,
        @field:uz3("reward_type")
        @JsonField(name = ["reward_type"])
        var rewardType: Int = 0,
        @field:uz3("task_brief")
        @JsonField(name = ["task_brief"])
        var taskBrief: PaintingTaskBrief? = null
)
