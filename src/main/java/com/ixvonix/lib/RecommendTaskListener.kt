/*
 * Handles actions on recommended-painting cards shown in a TaskDetailDialog. Long presses observe
 * the task's database record and log clicks, while the unlock helpers choose between an
 * interstitial, a reward video or opening the task directly. The dialog reached through outer
 * supplies the activity, briefModel, referrer and a shared autoCloseTimer slot. Every path that
 * needs the activity returns early once it is gone. A shared-preference set of task ids records
 * which tasks already showed the enter ad, so unlockOrShowAd skips the ad for recorded tasks.
 */
package com.ixvonix.lib

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.Toast
import android.view.View
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import androidx.fragment.app.FragmentActivity
import com.ixvonix.lib.BaseTaskAdapter.TaskActionListener
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import java.util.HashSet

class RecommendTaskListener(@JvmField val outer: TaskDetailDialog) : TaskActionListener {
    /**
     * Placements are looked up once, when the listener is created, and are reused by every hasAd
     * and showAd call below.
     */
    private val newCardAdLocations = AppMonetizationHelper.getAdPlacements("ad_location_enter_new")

    override fun onCollectToggled(taskBrief: PaintingTaskBrief, isCollected: Boolean) {
        // fails fast when briefModel is not initialized yet
        outer.briefModel
        // Repositories are cleared on every toggle, but only the collected state is saved here;
        // uncollecting saves nothing.
        AdListenerHolder.clearRepositories()
        if (isCollected) {
            outer.briefModel.saveTask(taskBrief.id)
        }
    }

    override fun onDismiss() {}

    override fun onItemAction(position: Int, taskBrief: PaintingTaskBrief) {}

    override fun onItemLongPress(position: Int, taskBrief: PaintingTaskBrief) {
        // When the dialog is detached, nothing is observed or logged.
        val activity = outer.activity ?: return

        // fails fast when briefModel is not initialized yet
        outer.briefModel
        // The LiveData comes from the Room dao and is also handed to TaskUnlockObserver together
        // with this listener.
        val mutableBadgeLiveData = PaintingDataBaseHolder.getInstance().getRoomDao().getTaskLiveData(taskBrief.id)
        // The observer is bound to the activity's lifecycle, so it stops receiving task info
        // updates once the activity is destroyed.
        mutableBadgeLiveData.observe(activity,
            TaskUnlockObserver(
                mutableBadgeLiveData,
                activity,
                outer,
                taskBrief,
                this
            )
        )

        // A single long press produces three named events for the same click, plus a click count.
        Analytics.logEvent(Bundle().apply {
            putString("from", "recommend")
        }, "Image_onClick")

        Analytics.logEvent(Bundle().apply {
            putString("cardName", taskBrief.id)
        }, "FinishedRecommendList_Image_onClick")

        Analytics.logEvent(Bundle().apply {
            putString("cardName", taskBrief.id)
            putString("from", "recommend")
        }, "RecommendList_Image_onClick")

        Analytics.countClick(taskBrief.id)

        // The extra event is skipped when the table entry is empty.
        val eventName = StringTable.get(3)
        if (eventName.isNotEmpty()) {
            Analytics.logEvent(eventName)
        }
    }

    /**
     * Animated tasks and other tasks use different unlock-type keys.
     */
    fun getAdUnlockType(brief: PaintingTaskBrief) = if (brief.isAnimTask) {
        "ad_unlock_anim"
    } else {
        "ad_special_card"
    }

    /**
     * Returns false when recording is off and not forced. Unlike markShownEnterAd, it does not
     * check the remote-config flag.
     */
    fun isShownEnterAd(taskId: String, force: Boolean): Boolean {
        val context = outer.activity ?: return false
        if (!ModuleFlags.enterAdRecordEnabled && !force) {
            return false
        }
        // Mode 0 is the private mode of getSharedPreferences.
        val prefs = context.applicationContext.getSharedPreferences("misc_prefs", 0)
        val idSet = PrefsUtil.getStringSet(prefs, "prefTaskIdSetShownEnterAd")
        return HashSet(idSet).contains(taskId)
    }

    /**
     * If the unlock interstitial helper reports ready, the reward video's availability decides.
     * Otherwise, whether an interstitial exists at the unlock locations decides.
     */
    fun isUnlockAvailable(): Boolean {
        val activity = outer.activity ?: return false
        return if (HintAdHelper.isReady("unlock")) {
            RewardAdHelper.isAvailable("unlock")
        } else {
            HintAdHelper.hasAd(activity, TaskFinishedWithRecommendListActivity.unlockAdLocations)
        }
    }

    fun loadTaskAsync(brief: PaintingTaskBrief) {
        val activity = outer.activity ?: return

        // The unlock runs on the io scheduler, and the open or the failure toast then runs on the
        // main thread.
        Completable.create(UnlockTaskAction(outer, brief, 1))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ openTask(brief) }, {
                ToastHelper.makeText(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
            })
    }

    fun openTask(task: PaintingTaskBrief) {
        // Always opens at position 0, using the dialog's own referrer.
        outer.openRecommendedTask(0, task, outer.referrer)
    }

    /**
     * The result is whatever showAd reports. Callers treat false as no ad shown and open the task
     * themselves.
     */
    fun tryUnlockCard(position: Int, brief: PaintingTaskBrief, referrer: String): Boolean {
        val activity = outer.activity ?: return false

        // The picture opens when the new-card ad closes.
        val callback = object : AdManager.AdCallback2() {
            override fun onAdClosed() {
                outer.openRecommendedTask(position, brief, referrer)
            }
        }
        return HintAdHelper.showAd(
            activity,
            "unlock_new",
            newCardAdLocations,
            callback
        )
    }

    /**
     * The ad path is taken only when new-card ads are enabled and this task is not yet recorded.
     * An ad that is ready now is shown at once. Otherwise one is preloaded and polled for up to 7
     * seconds. Every other branch opens the task directly.
     */
    fun unlockOrShowAd(position: Int, brief: PaintingTaskBrief, referrer: String) {
        if (ModuleFlags.newCardAdEnabled &&
            !this.isShownEnterAd(brief.id, false)
        ) {
            val activity = this.outer.activity ?: return
            val id = brief.id
            if (HintAdHelper.hasAd(activity, newCardAdLocations)) {
                // A shown ad resets the skip count, records the task and sets hasAnimated. The
                // task then opens from onAdClosed.
                if (tryUnlockCard(position, brief, referrer)) {
                    AdPrefs.resetSkipCount("ad_new_card")
                    markShownEnterAd(id, false)
                    outer.hasAnimated = true
                } else {
                    outer.openRecommendedTask(position, brief, referrer)
                }
            } else {
                HintAdHelper.preloadInterstitial(
                    activity,
                    "unlock_new",
                    newCardAdLocations,
                    false
                )
                // A 7000 ms timer with a 700 ms interval checks for the ad roughly ten times
                // before giving up.
                outer.autoCloseTimer = object : CountDownTimer(7000L, 7000L / 10) {
                    // The ad is shown as soon as it loads; without one in time the task opens.
                    override fun onTick(millisUntilFinished: Long) {
                        if (HintAdHelper.hasAd(activity, newCardAdLocations)) {
                            // Cancelling first stops onFinish from opening the task a second time
                            // after the ad path has taken over.
                            cancel()
                            if (tryUnlockCard(position, brief, referrer)) {
                                AdPrefs.resetSkipCount("ad_new_card")
                                markShownEnterAd(id, false)
                                outer.hasAnimated = true
                            } else {
                                outer.openRecommendedTask(position, brief, referrer)
                            }
                        }
                    }

                    // This is reached only when no ad turned up before the countdown ended.
                    override fun onFinish() {
                        outer.openRecommendedTask(position, brief, referrer)
                    }
                }
                // The timer is stored on the dialog, which replaces any earlier reference held
                // there.
                outer.autoCloseTimer?.start()
            }
        } else {
            this.outer.openRecommendedTask(position, brief, referrer)
        }
    }

    /**
     * Recording proceeds if the module flag, force or the remote-config flag allows it. The id is
     * added to the stored set, which is written back and then synced.
     */
    fun markShownEnterAd(taskId: String, force: Boolean) {
        val context = outer.activity ?: return
        if (!ModuleFlags.enterAdRecordEnabled && !force && !FirebaseRemoteConfigManager.getInstance(context).isEnterAdRecordEnabled()) {
            return
        }
        val idSet = PrefsUtil.getStringSet(context, "prefTaskIdSetShownEnterAd")
        idSet.add(taskId)
        PrefsUtil.putStringSet(context, "prefTaskIdSetShownEnterAd", idSet)
        LoginManager.syncData(context, "type_shared_preference")
    }

    /**
     * If a reward video is ready, it is shown and logged. Otherwise it is loaded, show is called
     * anyway, and a countdown timer with a 700 ms interval is started on the dialog.
     */
    fun showRewardVideo(activity: Activity, brief: PaintingTaskBrief) {
        val holder = AdLoadCallbackHolder()
        val callback = RewardUnlockCallback(
            outer,
            activity as FragmentActivity,
            holder,
            this,
            brief
        )
        if (RewardAdHelper.isAvailable("unlock")) {
            RewardAdHelper.show(callback, "unlock")
            Analytics.logAdShow("unlock")
            Analytics.logEvent("RewardVideo_SpecialCard_show")
        } else {
            RewardAdHelper.load(activity, "unlock", true)
            RewardAdHelper.show(callback, "unlock")
            outer.autoCloseTimer = RewardAdCountdownTimer(
                outer,
                activity,
                7000L / 10
            )
            outer.autoCloseTimer?.start()
        }
    }

    override fun onLoadMore() {
    }

    override fun onLongPressDrag(flag2: Boolean, imageView: View?, taskView: View?) {
    }

    /**
     * This acts only when recommendations are enabled and the dialog has an extra_id argument; it
     * cancels the cached recommendation work for that id.
     */
    override fun onRetry() {
        if (PaintingApplication.AppHelper.isRecommendEnabled()) {
            val argumentId = outer.arguments?.getString("extra_id")
            if (null != argumentId) {
                AdListenerHolder.recTaskCaches.get(argumentId)?.cancel()
            }
        }
    }

    /**
     * Scroll offsets are forwarded only when the host is a PaintingTaskListActivity, and are
     * ignored otherwise.
     */
    override fun onScrollOffset(currentOffsetsPair: Float, totalOffsetsPair: Float) {
        val activity = outer.activity
        if (activity is PaintingTaskListActivity) {
            activity.playCollectAnimation(currentOffsetsPair, totalOffsetsPair)
        }
    }

    override fun onShareRequested(mandalaColor: IntArray?, task: PaintingTaskBrief?, remainPicCount: Int, isLastFinished: Boolean, shareImg: Bitmap?, passedFinished: Boolean) {
    }


}
