/*
 * A popup-queue entry for the rate-us dialog, with priority 8. shouldShow is true only when all of
 * these hold: remote config enables the dialog, it has not been shown yet, continue was clicked,
 * the Halloween dialog is not showing, and enough tasks have been finished. markShown shows the
 * dialog if it is still unshown and then resets PopupQueue.
 */
package com.ixvonix.lib

import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.utils.FirebaseRemoteConfigManager

class RateUsPopupTrigger(
    val secondaryActivity: PaintingTaskListActivity,
    val activity: PaintingTaskListActivity
) : PopupTrigger {

    override val priority: Int
        get() = 8

    override fun markShown() {
        val rateUsState = RateUsState.instance
        rateUsState.stage = 2
        if (!rateUsState.shown) {
            rateUsState.show(secondaryActivity)
        }
        PopupQueue.reset()
    }

    override fun shouldShow(): Boolean {
        val prefFinshTaskIdSet = PrefsUtil.getStringSet(secondaryActivity, "prefTaskFinishIdSet")
        val manager = FirebaseRemoteConfigManager.getInstance()
        val enableRateUsDialog = manager.getBoolean(
            "enable_rate_us_dialog",
            manager.defaults["enable_rate_us_dialog"] as Boolean
        )
        if (enableRateUsDialog &&
            !RateUsState.instance.shown &&
            PrefsUtil.getBoolean(activity, "prefAppContinueClicked", false) &&
            !activity.isHalloweenDialogShown
        ) {
            val finishCount = prefFinshTaskIdSet.size.toLong()
            val finishCountManager = FirebaseRemoteConfigManager.getInstance()
            // With a threshold of 3, three distinct finished task ids meet it. Because the ids are
            // stored as a set, a repeated id never counts twice.
            if (finishCount >= finishCountManager.getLong(
                    finishCountManager.defaults["rate_us_finish_count"] as Long,
                    "rate_us_finish_count"
                )
            ) {
                return true
            }
        }
        return false
    }
}
