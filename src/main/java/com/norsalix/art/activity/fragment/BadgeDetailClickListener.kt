/*
 * Handles badge clicks by building a detail dialog from the clicked badge, with the second
 * argument true, and showing it on the activity's support fragment manager under the tag
 * badge_quest_detail.
 */
package com.norsalix.art.activity.fragment

import androidx.fragment.app.FragmentActivity
import com.ixvonix.lib.BadgeAdapter
import com.ixvonix.lib.Badge2
import com.ixvonix.lib.BadgeQuestDetailFragment

class BadgeDetailClickListener(private val activity: FragmentActivity) : BadgeAdapter.OnBadgeClickListener {

    override fun showBadgeDetail(badgeInfo: Badge2) {
        with(BadgeQuestDetailFragment.BadgeDetailFactory.newInstance(badgeInfo, true)) {
            show(this@BadgeDetailClickListener.activity.supportFragmentManager, "badge_quest_detail")
        }
    }
}
