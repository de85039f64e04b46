/*
 * Applies a collection lookup to a paged list of tasks and submits that list to the activity's
 * adapter. On success, each task's isCollect becomes 1 if its id is in the returned set and 0 if
 * not. On error, the list is submitted unchanged. Both paths stop once the activity is destroyed.
 */
package com.norsalix.art.activity

import androidx.paging.PagedList
import com.ixvonix.lib.BadgeInfoRepository
import com.norsalix.art.model.PaintingTaskBrief

class PagedTaskCollectCallback(val activity: ModuleDetailActivity, val list: PagedList<PaintingTaskBrief>) : BadgeInfoRepository.Callback {
    override fun onSuccess(o: Any) {
        val r = o as Set<*>
        if (activity.isDestroyed) {
            return
        }
        for (task in list) {
            if (r.contains(task.id)) {
                task.isCollect = 1
            } else {
                task.isCollect = 0
            }
        }
        activity.paintingTaskAdapter.submitList(list)
        activity.showContent()
    }

    override fun onError(e1: Throwable) {
        if (activity.isDestroyed) {
            return
        }
        activity.paintingTaskAdapter.submitList(list)
        activity.showContent()
    }
}
