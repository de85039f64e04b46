/*
 * Callback for the hint rewarded ad that unlocks one painting task. Load, show, reward and close
 * events are each logged with adType admob. onRewarded sets the flag in the shared holder, and
 * onAdClosed branches on it: it starts the task only after a reward, and in both branches it first
 * hides the loading view and closes the ad for the unlock locations.
 */
package com.norsalix.art.activity.fragment

import android.app.Activity
import com.ixvonix.lib.AdLoadCallbackHolder
import com.ixvonix.lib.AdLoader
import com.ixvonix.lib.AdPrefs
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.BundleUtils
import com.ixvonix.lib.HintAdHelper
import com.norsalix.art.model.PaintingTaskBrief

class RewardVideoAdListener(
    private val fragment: PaintingTaskListFragment,
    private val activity: Activity,
    private val holder: AdLoadCallbackHolder,
    private val taskClickListener: TaskClickListener,
    private val brief: PaintingTaskBrief
) : AdLoader.Callback() {

    override fun onAdShown() {
        val bundle = BundleUtils.create("adType", "admob")
        Analytics.logEvent(bundle, "RV_SpecialCard_Show")
    }

    override fun onAdLoaded(ad: Any) {
        // Load success and failure use the same event name and differ only in the result value.
        val bundle = BundleUtils.create("result", "success", "adType", "admob")
        Analytics.logEvent(bundle, "RV_SpecialCard_Request")
    }

    override fun onLoadFailed(msg: String) {
        val bundle = BundleUtils.create("result", "fail", "adType", "admob")
        Analytics.logEvent(bundle, "RV_SpecialCard_Request")
    }

    override fun onAdClosed() {
        fragment.setLoadingAdVisible(false)
        HintAdHelper.closeAd(activity, "unlock", PaintingTaskListFragment.unlockAdLocations)
        // Closing without a reward leaves the task locked and only logs the no-reward event.
        if (holder.flag) {
            val skipTarget = taskClickListener.getAdScene(brief)
            // The skip count is reset for the scene the listener derives from this brief, before
            // painting starts.
            AdPrefs.resetSkipCount(skipTarget)
            taskClickListener.startPainting(brief)
            val bundle = BundleUtils.create("adType", "admob")
            Analytics.logEvent(bundle, "RV_SpecialCard_Close_Rewarded")
            Analytics.logAdShow("category_pic")
        } else {
            val bundle = BundleUtils.create("adType", "admob")
            Analytics.logEvent(bundle, "RV_SpecialCard_Close_No_Rewarded")
        }
    }

    override fun onRewarded(code: Int, message: String) {
        holder.flag = true
        taskClickListener.markEnterAdShown(brief, false)
        val bundle = BundleUtils.create("adType", "admob")
        Analytics.logEvent(bundle, "RV_SpecialCard_Finish")
    }
}
