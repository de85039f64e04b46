package com.ixvonix.lib

import android.view.View
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import com.norsalix.art.activity.fragment.VotingFragment
import com.norsalix.art.model.PaintingTaskBrief

/** Shows the voting theme's pictures: the loading view while they load, then the list. */
class VotingTaskListObserver(private val fragment: VotingFragment) : Observer<Resource<PagedList<PaintingTaskBrief>>> {
    override fun onChanged(value: Resource<PagedList<PaintingTaskBrief>>) {
        fragment.loadingView.visibility = if (value.status == LoadState.LOADING) View.VISIBLE else View.GONE
        if (value.status == LoadState.SUCCESS) {
            value.data?.let { fragment.taskAdapter.submitList(it) }
        }
    }
}
