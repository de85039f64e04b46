package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.uz3

/**
 * A theme's header: title, description, the period it runs (as text to show), its banner and the
 * rewards for finishing it.
 */
@JsonObject
data class Theme(
    @field:uz3("title")
    @JsonField(name = ["title"])
    var title: String? = null,
    @field:uz3("description")
    @JsonField(name = ["description"])
    var description: String? = null,
    @field:uz3("display_duration")
    @JsonField(name = ["display_duration"])
    var displayDuration: String? = null,
    @field:uz3("banner_image")
    @JsonField(name = ["banner_image"])
    var bannerImage: String? = null,
    @field:uz3("rewards")
    @JsonField(name = ["rewards"])
    var rewards: List<ThemeReward> = emptyList()
) {
    /**
     * The rewards this user can get, in the server's order: hint rewards only when hintEnabled,
     * ad-ticket rewards only when ticketEnabled, event-prop rewards only when giftEnabled; rewards
     * of other types always.
     */
    fun getRewardList(hintEnabled: Boolean, ticketEnabled: Boolean, giftEnabled: Boolean): List<ThemeReward> =
        rewards.filter {
            when (it.rewardType) {
                0 -> hintEnabled
                1 -> ticketEnabled
                2 -> giftEnabled
                else -> true
            }
        }
}
