/*
 * Applies a collection lookup to a fixed list of tasks and then shows that list. On success, each
 * task's isCollect becomes 1 if its id is in the returned set and 0 if not. On error, the list is
 * shown unchanged. Both paths do nothing once the activity is destroyed.
 */
package com.norsalix.art.activity

import com.ixvonix.lib.BadgeInfoRepository
import com.norsalix.art.model.PaintingTaskBrief

class ListTaskCollectCallback(private val activity: ModuleDetailActivity, private val list: List<PaintingTaskBrief>) :
    BadgeInfoRepository.Callback {
    override fun onError(e: Throwable) {
        if (activity.isDestroyed) {
            return
        }
        activity.paintingTaskAdapter.applyFilteredList(list)
        activity.showContent()
    }

    override fun onSuccess(o: Any) {
        val r = o as Set<*>
        if (activity.isDestroyed) {
            return
        }
        // 处理收藏信息
        list.forEach { task ->
            if (r.contains(task.id)) {
                task.isCollect = 1
            } else {
                task.isCollect = 0
            }
        }
        activity.paintingTaskAdapter.applyFilteredList(list)
        activity.showContent()
    }
}
