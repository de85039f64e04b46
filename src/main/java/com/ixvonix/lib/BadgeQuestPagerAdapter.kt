package com.ixvonix.lib

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The two pages of the badge quests: every badge opened, then the collected ones. When a badge's
 * detail leaves for the pictures' list ("collect more"), the host hears it through
 * [categoryChangeCallback].
 */
class BadgeQuestPagerAdapter(
    @Suppress("UNUSED_PARAMETER") activity: FragmentActivity,
    fragmentManager: FragmentManager
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    interface CategoryChangeCallback {
        fun onCategoryChanged()
    }

    var categoryChangeCallback: CategoryChangeCallback? = null

    override fun getCount(): Int = 2

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = super.instantiateItem(container, position)
        if (item is BadgeQuestListFragment) {
            item.detailClosedListener = object : BadgeQuestListFragment.OnDetailClosedListener {
                override fun onDetailClosed() {
                    categoryChangeCallback?.onCategoryChanged()
                }
            }
        }
        return item
    }

    override fun getItem(position: Int): Fragment = BadgeQuestListFragment().apply {
        arguments = Bundle().apply { putBoolean(BadgeQuestListFragment.ARG_COLLECTED, position == 1) }
    }
}
