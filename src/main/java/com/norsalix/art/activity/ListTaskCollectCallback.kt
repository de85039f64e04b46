package com.norsalix.art.activity

import com.ixvonix.lib.Dispatcher
import com.norsalix.art.model.PaintingTaskBrief

/**
 * List counterpart of PagedTaskCollectCallback: it sets the same flags but uses setTaskList
 * instead of submitList.
 */
class ListTaskCollectCallback(private val activity: ModuleDetailActivity, private val list: List<PaintingTaskBrief>) :
    Dispatcher.Callback<Set<String>> {
    override fun onFailure(e: Throwable) {
        if (activity.isDestroyed) {
            return
        }
        activity.paintingTaskAdapter.setTaskList(list)
        activity.showContent()
    }

    override fun onSuccess(r: Set<String>) {
        if (activity.isDestroyed) {
            return
        }
        // 处理收藏信息
        list.forEach { task ->
            if (r.contains(task.id)) {
                // Ids in r get 1 and all others 0, so flags left from an earlier result are
                // overwritten.
                task.setCollect(1)
            } else {
                task.setCollect(0)
            }
        }
        activity.paintingTaskAdapter.setTaskList(list)
        activity.showContent()
    }
}
