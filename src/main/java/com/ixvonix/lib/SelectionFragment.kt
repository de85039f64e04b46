package com.ixvonix.lib

import androidx.fragment.app.Fragment

/** A page whose chosen pictures follow the ids that ChangeObserver kind 9 delivers. */
class SelectionFragment : Fragment() {

    /** The ids of the pictures chosen on this page. */
    @JvmField
    val selectedSet: MutableSet<String> = LinkedHashSet()
}
