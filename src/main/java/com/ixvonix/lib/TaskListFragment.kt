package com.ixvonix.lib

import androidx.fragment.app.Fragment

/**
 * A page of pictures that follows the ids of the pictures being unlocked (ObserverDispatcher kind
 * 9 refills [taskIds] from the shared unlock state), so their cells can show it.
 */
class TaskListFragment : Fragment() {

    @JvmField
    val taskIds = LinkedHashSet<String>()
}
