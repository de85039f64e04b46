/*
 * Ad callback that opens the given picture in the search activity once the ad closes.
 */
package com.norsalix.art.activity

import com.ixvonix.lib.AdManager
import com.norsalix.art.model.PaintingTaskBrief

class UnlockTaskCallback(
    private val activity: SearchActivity,
    val brief: PaintingTaskBrief
) : AdManager.AdCallback2() {
    override fun onAdClosed() {
        activity.openTask(brief.id)
    }

}
