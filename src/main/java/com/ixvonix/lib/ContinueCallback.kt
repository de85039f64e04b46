package com.ixvonix.lib

import com.norsalix.art.model.PaintingTaskBrief

/** Opens a recommended picture of the task detail dialog once the ad before it has closed. */
class ContinueCallback(
    private val listener: RecommendTaskListener,
    private val brief: PaintingTaskBrief
) : AdManager.AdCallback2() {
    override fun onAdClosed() {
        listener.openTask(brief)
    }
}
