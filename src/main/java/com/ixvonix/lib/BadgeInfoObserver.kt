package com.ixvonix.lib

import android.view.View
import androidx.lifecycle.Observer

/**
 * The badges as kept on the device, for the page that shows them: a badge quest's detail gets its
 * badge's row (the rewards collected); a badge list gets the rows, only the collected badges when
 * its "collected" argument is set, or its empty view when there are none.
 */
class BadgeInfoObserver(private val owner: Any) : Observer<Any?>, (Any?) -> Unit {

    override fun onChanged(value: Any?) = invoke(value)

    override fun invoke(value: Any?) {
        when (owner) {
            is BadgeQuestDetailFragment -> owner.adapter.badgeInfo = value as Badge2?
            is BadgeQuestListFragment -> {
                @Suppress("UNCHECKED_CAST")
                val all = value as List<Badge2>? ?: emptyList()
                val collectedOnly = owner.arguments?.getBoolean(BadgeQuestListFragment.ARG_COLLECTED) == true
                val badges = if (collectedOnly) all.filter { it.collectedTime != null } else all
                owner.loadingView.visibility = View.GONE
                owner.adapter.submit(badges)
                if (badges.isEmpty()) {
                    owner.rvList.visibility = View.GONE
                    owner.noDataView.visibility = View.VISIBLE
                } else {
                    owner.showList()
                }
            }
        }
    }
}
