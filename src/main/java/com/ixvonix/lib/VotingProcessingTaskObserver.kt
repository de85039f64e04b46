package com.ixvonix.lib

import androidx.lifecycle.Observer
import com.norsalix.art.activity.fragment.VotingFragment

/** Keeps the pictures being processed out of reach of the voting screen's taps. */
class VotingProcessingTaskObserver(private val fragment: VotingFragment) : Observer<Set<String>> {
    override fun onChanged(value: Set<String>) {
        fragment.shownTaskIds.clear()
        fragment.shownTaskIds.addAll(value)
    }
}
