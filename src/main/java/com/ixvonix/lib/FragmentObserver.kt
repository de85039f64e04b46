package com.ixvonix.lib

import androidx.lifecycle.Observer
import androidx.paging.PagedList
import com.norsalix.art.model.ConstellationInfo
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief

/**
 * The constellations event's pictures as the theme loads them: picture i goes to constellation i,
 * locked until that constellation is redeemed; pictures painted to the end are recorded for the
 * poster. (kind names the page that observes: 3 the constellations page.)
 */
class FragmentObserver(
    private val fragment: ConstellationsFragment,
    @Suppress("UNUSED_PARAMETER") kind: Int
) : Observer<Resource<PagedList<PaintingTaskBrief>>> {

    override fun onChanged(value: Resource<PagedList<PaintingTaskBrief>>) {
        when (value.status) {
            LoadState.LOADING -> fragment.showLoading()
            LoadState.ERROR -> fragment.hideLoading()
            LoadState.SUCCESS -> {
                fragment.hideLoading()
                val info = ConstellationInfo.constellationInfo
                value.data?.let { list -> info.updateTaskIdList(list.take(ConstellationType.values().size).map { it.id }) }
                value.data?.forEachIndexed { i, brief ->
                    val type = ConstellationType.values().getOrNull(i) ?: return@forEachIndexed
                    if (brief.executeStatus == ExecuteStatus.Done) {
                        info.recordTaskFinished(brief.id)
                    }
                    fragment.getConstellationTaskView(i)?.let { tile ->
                        tile.setTask(brief)
                        tile.setLock(!info.isRedeemed(type))
                        tile.setOnClickListener(ActionClickListener(fragment, 15))
                    }
                    fragment.getConstellationView(i)?.setState(if (info.isRedeemed(type)) 2 else 0)
                }
                fragment.updateGiftState()
            }
        }
    }
}
