package com.ixvonix.lib

import androidx.lifecycle.Observer
import com.norsalix.art.activity.BadgeEventActivity
import com.norsalix.art.activity.ModuleDetailActivity
import com.norsalix.art.activity.ThemeDetailActivity
import com.norsalix.art.activity.fragment.JourneyTaskListFragment

/**
 * Hands the ids of the pictures being processed (SharedStateViewModel.liveData) to the screen that
 * observes them ([owner]): the screen's set is refilled in place, and its taps open none of them.
 * [kind] is the number its callers pass; the owner's type alone picks the set.
 */
class ProcessingTaskObserver @JvmOverloads constructor(private val owner: Any, private val kind: Int = 0) : Observer<Set<String>> {

    override fun onChanged(value: Set<String>) {
        val ids: MutableSet<String> = when (owner) {
            is BadgeEventFragment -> owner.shownIds
            is BadgeEventActivity -> owner.processingTaskIds
            is PuzzleEventDialogFragment -> owner.shownTaskIds
            is ConstellationsFragment -> owner.redeemedIds
            is CardEventDialog2 -> owner.handledTaskIds
            is PrincessEventDialog -> owner.shownTaskIds
            is MothersDayFragment -> owner.shownTaskIds
            is JourneyTaskListFragment -> owner.openedTaskIds
            is ThemeDetailActivity -> owner.shownIds
            is ModuleDetailActivity -> owner.pendingTaskIds
            else -> return
        }
        ids.clear()
        ids.addAll(value)
    }
}
