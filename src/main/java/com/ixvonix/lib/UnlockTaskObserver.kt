/*
 * Routes each new list of unlocked pictures to one screen by checking the runtime type of owner
 * and writing the list into that screen's field. It can be registered as a LiveData Observer or
 * called directly as a function. A null list, or an owner of any other type, changes nothing, and
 * kind plays no part in the routing.
 */
package com.ixvonix.lib

import androidx.lifecycle.Observer
import com.norsalix.art.activity.BadgeEventActivity
import com.norsalix.art.activity.ModuleDetailActivity
import com.norsalix.art.activity.SearchActivity
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.database.entity.UnlockTaskInfo

/**
 * Hands the list of unlocked pictures to the screen that observes it ([owner]); [kind] and
 * [activity] name the screen as its callers create it.
 */
class UnlockTaskObserver @JvmOverloads constructor(private val owner: Any, private val kind: Int = 0) : Observer<List<UnlockTaskInfo>>, (List<UnlockTaskInfo>?) -> Unit {

    /**
     * Takes the kind first, then the owner; the activity argument is dropped.
     */
    constructor(kind: Int, owner: Any, @Suppress("UNUSED_PARAMETER") activity: Any?) : this(owner, kind)

    /**
     * Delegates so that the observer path and the function path share one null check and one
     * dispatch.
     */
    override fun onChanged(value: List<UnlockTaskInfo>) {
        invoke(value)
    }

    override fun invoke(tasks: List<UnlockTaskInfo>?) {
        // A null list returns early, leaving the screen with its previous list.
        val list = tasks ?: return
        when (owner) {
            is SearchActivity -> owner.unlockTasks = list
            is ModuleDetailActivity -> owner.unlockedTasks = list
            is PaintingTaskListFragment -> owner.unlockTasks = list
            is UgcListFragment -> owner.unlockTasks = list
            is PuzzleEventDialogFragment -> owner.unlockTasks = list
            is BadgeEventFragment -> owner.unlockTasks = list
            is BadgeEventActivity -> owner.unlockTaskInfos = list
            is CardEventDialog2 -> owner.unlockTasks = list
            is PrincessEventDialog -> owner.unlockTasks = list
        }
    }
}
