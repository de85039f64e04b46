/*
 * Mirrors the load state of the ranking pictures on the fragment: the loading view shows only
 * during LOADING, and a SUCCESS replaces the content list.
 */
package com.ixvonix.lib

import androidx.lifecycle.Observer
import com.norsalix.art.activity.fragment.RankingFragment
import com.norsalix.art.model.RankingTaskList

/** Shows the selected ranking's pictures, with the loading view while they load. */
class RankingBannerObserver(private val fragment: RankingFragment, private val kind: Int) : Observer<Resource<RankingTaskList>> {
    override fun onChanged(value: Resource<RankingTaskList>) {
        fragment.setLoadingVisible(value.status == LoadState.LOADING)
        if (value.status == LoadState.SUCCESS) {
            // A success without data empties the list, while an error keeps what was already
            // shown.
            fragment.rankingContentAdapter.applyFilteredList(value.data?.resources ?: emptyList())
        }
    }
}
