package com.ixvonix.lib

import androidx.fragment.app.Fragment

/**
 * A page of pictures that follows the ids of the pictures being unlocked (ObserverDispatcher kind
 * 11 refills [taskIds] from the shared unlock state), so their cells can show it.
 */
class TaskGridFragment : Fragment() {

    @JvmField
    val taskIds = LinkedHashSet<String>()
}
