/*
 * Handles the card actions that the task adapter reports for the gallery, turning taps, long
 * presses, shares and collect toggles into analytics events, dialogs, purchases, diamond spending
 * and ad-based unlocks. It keeps almost no state of its own: it reads and writes the fragment's
 * refresh layout, jobs, count-down timer, pending brief, source and index, and view models. Most
 * methods start from fragment.getActivity() and return early or do nothing when it is null. A free
 * locked card usually goes onItemAction, then unlockWithAdDialog, then recordUnlockAttempt, then
 * unlockWithAd or the reward dialog. An ad that is not ready starts loading, and a timer stored on
 * the fragment runs while the loading indicator is visible.
 */
package com.norsalix.art.activity.fragment

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.ixvonix.lib.AdConfig
import com.ixvonix.lib.AdHelper
import com.ixvonix.lib.AdHelper2
import com.ixvonix.lib.AdListenerHolder
import com.ixvonix.lib.AdLoadCallbackHolder
import com.ixvonix.lib.AdPrefs
import com.ixvonix.lib.AdSettings
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.AppMonetizationHelper
import com.ixvonix.lib.BaseTaskAdapter
import com.ixvonix.lib.DiamondConfirmDialog
import com.ixvonix.lib.HintAdHelper
import com.ixvonix.lib.LoginManager
import com.ixvonix.lib.LongPressHintDialog
import com.ixvonix.lib.MaxAdHelper
import com.ixvonix.lib.ModuleFlags
import com.ixvonix.lib.PaintingDataBaseHolder
import com.ixvonix.lib.PaintingTaskListContainerFragment
import com.ixvonix.lib.PrefsUtil
import com.ixvonix.lib.PromotionStoreDialogs
import com.ixvonix.lib.PurchaseInfo
import com.ixvonix.lib.RewardAdHelper
import com.ixvonix.lib.SkuRepository
import com.ixvonix.lib.StringTable
import com.ixvonix.lib.TaskDetailDialog
import com.ixvonix.lib.TaskUnlockObserver
import com.ixvonix.lib.ToastHelper
import com.ixvonix.lib.UgcPreviewDialogFragment
import com.ixvonix.lib.UnlockRewardDialog
import com.ixvonix.lib.UnlockTaskViewModel
import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Objects

class TaskClickListener(
    @JvmField val fragment: PaintingTaskListFragment
) : BaseTaskAdapter.TaskActionListener {

    /**
     * The task most recently tapped or long-pressed. onItemAction and onItemLongPress set it
     * before any dialog or ad flow starts, and nothing in this class clears it.
     */
    var pendingTask: PaintingTaskBrief? = null
    /**
     * A single dismiss listener is built once and passed to every UGC preview that onItemAction
     * opens, so all of them report back through this instance.
     */
    val ugcPreviewListener = TaskPromptCallback(this)

    /**
     * Receives true when a long-press drag begins and false when it ends. Pull-to-refresh is
     * disabled while highlighted so the drag is not taken as a refresh.
     */
    override fun onLongPressDrag(highlighted: Boolean, view: View?, targetView: View?) {
        fragment.refreshLayout?.isEnabled = !highlighted
        LongPressHintDialog.Helper.attachOverlay(
            highlighted,
            view,
            targetView,
            fragment.recyclerView,
            fragment.notHighlightArea,
            fragment.longClickContainer
        )
        fragment.onLongClickStateChanged?.invoke(highlighted)
        // On release, the preview, long-click and collect jobs are cancelled and the collect
        // dialog is told to stop showing, so nothing started during the press finishes after it.
        if (!highlighted) {
            fragment.loadPreviewJob?.cancel(null)
            fragment.longClickJob?.cancel(null)
            fragment.collectJob?.cancel(null)
            fragment.collectDialogViewModel?.setStartShowing(false)
        }
    }

    override fun onExploreMoreClick() {
        // Returns silently when the fragment is not attached to an activity.
        val activity = fragment.getActivity() ?: return
        val intent = PaintingTaskListActivity.newIntent(activity, "explore_more")
        activity.startActivity(intent)
    }

    override fun onScrollOffset(x: Float, y: Float) {
        val activity = fragment.getActivity()
        val paintingTaskListActivity = if (activity is PaintingTaskListActivity) activity else null
        // The offset is forwarded only when the host is PaintingTaskListActivity; in any other
        // activity the call has no effect.
        if (paintingTaskListActivity != null) {
            paintingTaskListActivity.playCollectAnimation(x, y)
        }
    }

    override fun onShareRequested(
        location: IntArray?,
        brief: PaintingTaskBrief?,
        index: Int,
        isDone: Boolean,
        bitmap: Bitmap?,
        isUnlocked: Boolean
    ) {
        val parentFragment = fragment.getParentFragment()
        val fragmentManager = fragment.hostFragmentManager

        // The hint dialog needs a fragment manager, location, brief and bitmap, and is skipped if
        // any of them is null. isFromCollection is true only when sourceFrom is exactly "collect".
        if (fragmentManager != null && location != null && brief != null && bitmap != null) {
            val isFromCollection = fragment.sourceFrom == "collect"
            LongPressHintDialog.Helper.show(
                location, brief, index, isDone, bitmap, isUnlocked,
                fragment.taskClickListener,
                FragmentDestroyObserver(parentFragment, this, fragment),
                fragmentManager, isFromCollection
            )
        }
        // With no host fragment manager no dialog can appear, so the highlight is released by
        // calling onLongPressDrag with false, which also cancels the pending jobs.
        if (fragment.hostFragmentManager == null) {
            onLongPressDrag(false, null, null)
        }
    }

    override fun onRetry() {
        fragment.model.reload()
    }

    override fun onCollectToggled(task: PaintingTaskBrief, collected: Boolean) {
        // Repositories are cleared on every toggle. Only collecting refreshes the task, and
        // un-collecting does nothing more.
        AdListenerHolder.clearRepositories()

        if (collected) {
            val taskKey = fragment.currentTaskList
            // With no current list the task is refreshed without a list key; otherwise the key is
            // passed as well. In both cases isUgcUpload is true only when sourceFrom is "ugc
            // upload".
            if (taskKey == null) {
                fragment.model.refreshTask(
                    task.id,
                    isUgcUpload = fragment.sourceFrom == "ugc upload"
                )
            } else {
                val isUgc = fragment.sourceFrom == "ugc upload"
                fragment.model.refreshTask(task.id, taskKey, isUgcUpload = isUgc)
            }
        }
    }

    override fun onItemLongPress(position: Int, task: PaintingTaskBrief) {
        val activity = fragment.getActivity() ?: return
        pendingTask = task

        val taskId = task.id
        // Observes the task's database row for as long as the activity lifecycle allows; the
        // observer gets the LiveData, the activity, the task and this listener.
        val unlockInfo = PaintingDataBaseHolder.getInstance().getRoomDao().getTaskLiveData(taskId)
        unlockInfo.observe(activity, TaskUnlockObserver(unlockInfo, activity, task, this, fragment))

        val subScript = task.subScript
        // Maps -1 to "new", 0 to "empty" and 3 to "special"; any other value, for example 2, is
        // sent as the text "2".
        val tag = when (subScript) {
            -1 -> "new"
            0 -> "empty"
            3 -> "special"
            else -> task.subScript.toString()
        }

        val params = Bundle()
        params.putString("from", fragment.sourceFrom)
        Analytics.logEvent(params, "Image_onClick")

        val paramsCommon = Bundle()
        // When the arguments lack task_category_key the method returns here. Image_onClick has
        // already been logged by then, but the gallery event, the click count, the push and order
        // events and the Adjust event are all skipped.
        val category = fragment.getArguments()?.getString("task_category_key") ?: return

        paramsCommon.putString("category", category)
        paramsCommon.putString("cardName", task.id)
        paramsCommon.putString("tag", tag)
        Analytics.logEvent(paramsCommon, "Gallery_Image_onClick")
        Analytics.countClick(task.id)

        if (PaintingTaskListContainerFragment.fromPush) {
            val paramsPush = Bundle()
            paramsPush.putString("push_id", PaintingTaskListContainerFragment.pushId)
            val cat = fragment.getArguments()?.getString("task_category_key") ?: return
            paramsPush.putString("category", cat)
            Analytics.logEvent(paramsPush, "Push_GalleryImage_onClick")
        }

        // Logged only for positions 0 to 5 in one of four specific lists. Position is zero-based,
        // so 0 is reported as "order1" and 5 as "order6".
        if (position < 6 && (fragment.currentTaskList == "RnxNO5VAGj" || fragment.currentTaskList == "9Klrj9b24a"
                    || fragment.currentTaskList == "5G6jAKslcu" || fragment.currentTaskList == "K95X22mnwe")
        ) {
            val paramsOrder = Bundle()
            paramsOrder.putString("imageOrder", "order${position + 1}")
            Analytics.logEvent(paramsOrder, "NewCategory_FirstPageImages_onClick")
        }

        val pendingTag = StringTable.get(3)
        // An empty string from the table means no Adjust event is sent.
        if (pendingTag.length != 0) {
            Adjust.trackEvent(AdjustEvent(pendingTag))
        }
    }

    /**
     * Purchase flow for one fixed in-app SKU. Nothing happens if the merchandise is unknown or
     * unavailable, or if the fragment has no activity.
     */
    override fun onUnlockHalloweenPicsClick() {
        val sku = "3.99usd_unlockhalloweenpics"
        val merchandise = AppMonetizationHelper.getMerchandise(sku)
        if (merchandise != null) {
            if (merchandise.isAvailable) {
                val purchaseItem = PurchaseInfo(sku, "inapp", merchandise)
                Objects.toString(purchaseItem)
                val activity = fragment.getActivity()
                if (activity != null && !TextUtils.isEmpty(sku) && !TextUtils.isEmpty("inapp")) {
                    // Guards against buying something already owned. A subscription SKU is refused
                    // while a subscription is active, and an unlimited-hints SKU while unlimited
                    // hints are owned; each case shows a toast and returns without launching the
                    // purchase.
                    if (SkuRepository.getSubscriptionSkus().contains(sku)) {
                        if (fragment.mBillingViewModel.isSubscribed()) {
                            ToastHelper.makeText(activity, R.string.toast_message_already_subscribe, 0).show()
                            return
                        }
                    } else if (SkuRepository.isUnlimitedHintsSku(sku)) {
                        if (fragment.mBillingViewModel.hasUnlimitedHints()) {
                            ToastHelper.makeText(activity, R.string.toast_message_already_unlimited_hints, 0).show()
                            return
                        }
                    }
                    fragment.mBillingViewModel.launchPurchase(activity, sku, "inapp")
                }
            }
        }
    }

    /**
     * Branch order: a Done task shows its details, a task with a diamond price goes through
     * diamonds, and any other task goes through the ad unlock or the UGC preview. finishItemAction
     * runs after whichever branch is taken.
     */
    override fun onItemAction(position: Int, task: PaintingTaskBrief) {
        val activity = fragment.getActivity() ?: return
        pendingTask = task

        if (task.executeStatus == ExecuteStatus.Done) {
            showTaskDetail(task, task.id)
        } else if (task.diamondPrice > 0) {
            val unlockTasks = fragment.unlockTasks
            // A task counts as unlocked when any entry in the fragment's unlock list has the same
            // id.
            val unlocked = unlockTasks.any { it.taskId == task.id }

            // A task that is already unlocked or is in Processing opens directly and is not
            // charged.
            if (!unlocked && task.executeStatus != ExecuteStatus.Processing) {
                // The price is halved while the adapter reports an active discount
                val cost = if (fragment.isPendingRefresh) {
                    if (fragment.mPaintingTaskAdapter.halfPriceEnabled) task.diamondPrice / 2 else task.diamondPrice
                } else {
                    task.diamondPrice
                }

                if (fragment.diamondViewModel.hasEnoughDiamonds(cost)) {
                    showDiamondConfirm(cost, task)
                } else {
                    // When diamonds run short, the store dialog opens only if in-app diamond
                    // purchase is enabled, but the insufficient-diamonds toast is shown in both
                    // cases.
                    if (PromotionStoreDialogs.StoreDialogHelper.isIabDiamondEnabled(activity)) {
                        val supportFragmentManager = activity.getSupportFragmentManager()
                        PromotionStoreDialogs.StoreDialogHelper.newInstance("purchase")
                            .show(supportFragmentManager, "promotion_store_dialog")
                    }
                    ToastHelper.makeText(activity, R.string.diamond_insufficient, 1).show()
                }
            } else {
                startPainting(task)
            }
        } else {
            val unlockTasks = fragment.unlockTasks
            val unlocked = unlockTasks.any { it.taskId == task.id }

            // The ad path needs three things: the task is not unlocked, ads are enabled, and no
            // entry ad is recorded for this id. With enter ads off in AdConfig, hasShownEnterAd
            // returns false, so the recorded set is not consulted at all.
            if (!unlocked && AdSettings.adEnabled && !hasShownEnterAd(task.id, false)) {
                // On the ad path a Processing task goes to the unlock-ad dialog, while on the
                // other path a Processing task opens straight away.
                if (task.executeStatus == ExecuteStatus.Processing) {
                    unlockWithAdDialog(task)
                } else if (task.isUgc) {
                    showUgcPreview(task, ugcPreviewListener)
                } else {
                    openLockedTask(task)
                }
            } else {
                if (task.executeStatus == ExecuteStatus.Processing) {
                    startPainting(task)
                } else if (task.isUgc) {
                    showUgcPreview(task, ugcPreviewListener)
                } else {
                    openLockedTask(task)
                }
            }
        }

        // Click analytics are logged only after the chosen flow has started, so a thrown exception
        // or an early return above skips them.
        finishItemAction(task)
    }

    /**
     * Repeats the click analytics of onItemLongPress without the push and first-page events. As
     * there, a missing category stops it right after Image_onClick.
     */
    private fun finishItemAction(task: PaintingTaskBrief) {
        val itemId = task.id
        val subScript = task.subScript
        val tag = when (subScript) {
            -1 -> "new"
            0 -> "empty"
            3 -> "special"
            else -> task.subScript.toString()
        }
        val params = Bundle()
        params.putString("from", fragment.sourceFrom)

        Analytics.logEvent(params, "Image_onClick")

        val paramsCommon = Bundle()
        val cat = fragment.getArguments()?.getString("task_category_key") ?: return
        paramsCommon.putString("category", cat)
        paramsCommon.putString("cardName", itemId)
        paramsCommon.putString("tag", tag)

        Analytics.logEvent(paramsCommon, "Gallery_Image_onClick")
        Analytics.countClick(itemId)

        val pendingTag = StringTable.get(3)
        if (pendingTag.length != 0) {
            Adjust.trackEvent(AdjustEvent(pendingTag))
        }
    }

    /**
     * Picks the scene that AdPrefs.shouldShowAd is asked about. Animation is checked first, so an
     * animated task from "ugc upload" gets "ad_unlock_anim".
     */
    fun getAdScene(brief: PaintingTaskBrief): String {
        if (brief.isAnimTask) return "ad_unlock_anim"
        if (fragment.sourceFrom == "ugc upload") return "ad_unlock_ugc"
        return "ad_special_card"
    }

    fun startPainting(task: PaintingTaskBrief) {
        // Opens the task at index 0 with no source.
        fragment.openTask(0, task, null)
    }

    /**
     * With force true, the record is checked even when enter ads are disabled in AdConfig. A
     * missing activity always gives false, and the stored set is copied into a HashSet before the
     * lookup.
     */
    fun hasShownEnterAd(taskId: String, force: Boolean): Boolean {
        val activity: Context = fragment.getActivity() ?: return false
        if (!AdConfig.enterAdEnabled && !force) {
            return false
        }
        val sharedPreferences = activity.getApplicationContext().getSharedPreferences("misc_prefs", 0)
        val set = PrefsUtil.getStringSet(sharedPreferences, "prefTaskIdSetShownEnterAd")
        return HashSet(set).contains(taskId)
    }

    /**
     * Follows the same provider split as unlockWithAd: the reward helper's own ready state, or
     * else the shared unlock ad locations.
     */
    fun isUnlockAdReady(): Boolean {
        val activity = fragment.getActivity() ?: return false
        return if (AdHelper2.usesRewardHelper("unlock")) {
            RewardAdHelper.isReady("unlock")
        } else {
            AdHelper2.isAdReady(activity, PaintingTaskListFragment.unlockAdLocations)
        }
    }

    fun unlockWithAd(brief: PaintingTaskBrief) {
        val activity = fragment.getActivity() ?: return
        // There are three paths. With the reward helper and preloading on, the ad shows if it is
        // ready, or otherwise starts loading behind a timer. With the reward helper but preloading
        // off, showControllerUnlockAd takes over. Without the reward helper, the shared unlock ad
        // is shown and logged as a category_pic show.
        if (AdHelper2.usesRewardHelper("unlock")) {
            if (FirebaseRemoteConfigManager.getInstance(activity).isRewardedAdPreloadEnabled()) {
                val callback = PaintingTaskUnlockCallback(this, brief, fragment, activity)
                if (RewardAdHelper.isReady("unlock")) {
                    RewardAdHelper.showAd(callback, "unlock", false)
                } else {
                    MaxAdHelper.loadRewardedAd(activity, "unlock")
                    // The timer is kept on the fragment so it can be reached after this call
                    // returns; its duration argument is 7000L / 10, which is 700.
                    fragment.countDownTimer = PaintingTaskUnlockTimer(fragment, callback, activity, 7000L / 10)
                    fragment.countDownTimer?.start()
                    fragment.setLoadingAdVisible(true)
                }
            } else {
                showControllerUnlockAd(activity, brief)
            }
        } else {
            AdHelper2.showAd(
                activity,
                "unlock",
                PaintingTaskListFragment.unlockAdLocations,
                UnlockAdCallback(fragment, this, brief)
            )
            Analytics.logAdShow("category_pic")
        }
    }

    /**
     * Marks the task as unlocking in the model. Every ad or dialog unlock attempt in this class
     * calls this before the ad or dialog appears.
     */
    fun recordUnlockAttempt(taskId: String) {
        fragment.model.markUnlocking(taskId)
    }

    /**
     * Stores the task, source and index on the fragment before showing the ad, so the flow that
     * follows still has them. It returns whatever showFragmentAd reports, and unlockNewCard relies
     * on that result.
     */
    fun showNewCardAd(index: Int, task: PaintingTaskBrief, source: String?): Boolean {
        fragment.pendingBrief = task
        fragment.pendingSource = source
        fragment.pendingIndex = index
        val locations = PaintingTaskListFragment.enterAdLocations
        val callback = PaintingTaskRetryCallback(fragment, task, source, index)
        return HintAdHelper.showFragmentAd(fragment, "unlock_new", locations, callback)
    }

    fun unlockNewCard(index: Int, brief: PaintingTaskBrief, source: String?) {
        // When ads are on and no entry ad is recorded, a ready ad is shown. The skip count is
        // reset and the ad recorded only if showing succeeded. If the ad is not ready, loading
        // starts behind a 700 UnlockAdCountdown and the loading indicator. In every other case the
        // task opens directly at the given index.
        if (AdSettings.adEnabled && !hasShownEnterAd(brief.id, false)) {
            val activity = fragment.getActivity()
            if (activity != null) {
                val locations = PaintingTaskListFragment.enterAdLocations
                if (AdHelper2.isAdReady(activity, locations)) {
                    if (showNewCardAd(index, brief, source)) {
                        AdPrefs.resetSkipCount("ad_new_card")
                        markEnterAdShown(brief, false)
                    }
                } else {
                    AdHelper2.loadAd(activity, "unlock_new", locations, false)
                    fragment.countDownTimer = UnlockAdCountdown(fragment, activity, this, brief, source, index, 7000L / 10)
                    fragment.countDownTimer?.start()
                    fragment.setLoadingAdVisible(true)
                }
            }
        } else {
            fragment.openTask(index, brief, source)
        }
    }

    fun openLockedTask(brief: PaintingTaskBrief) {
        val activity = fragment.getActivity()
        if (activity != null && activity.getSupportFragmentManager() != null) {
            throw RuntimeException("Should not be here")
        }
    }

    /**
     * The attempt is recorded before the dialog appears, whatever the user chooses in it
     * afterwards.
     */
    fun showNewCardUnlockDialog(index: Int, brief: PaintingTaskBrief, source: String?) {
        val activity = fragment.getActivity() ?: return
        recordUnlockAttempt(brief.id)
        val supportFragmentManager = activity.supportFragmentManager
        val dialog = UnlockRewardDialog.newInstance("unlock_pics")
        dialog.listener = PaintingTaskDialogCallback(this, brief, fragment, index, source, activity, supportFragmentManager)
        dialog.show(supportFragmentManager, "watch_ad_to_unlock")
    }

    fun showTaskDetail(brief: PaintingTaskBrief, taskId: String) {
        // Does nothing when the fragment is detached or the task id is already in clickedTaskIds.
        // Because the dialog is not cancelable, back and outside touches do not close it.
        if (!fragment.isAdded) return
        if (fragment.clickedTaskIds.contains(taskId)) {
            return
        }
        val dialog = TaskDetailDialog.newInstance(taskId, brief, 2)
        dialog.isCancelable = false
        dialog.show(fragment.getChildFragmentManager(), "task_detail_dialog")
    }

    /**
     * Shows nothing when the fragment has no activity or no fragment manager is available.
     */
    fun showUgcPreview(brief: PaintingTaskBrief, listener: UgcPreviewDialogFragment.OnDismissListener) {
        val activity = fragment.getActivity()
        if (activity != null) {
            val supportFragmentManager = activity.getSupportFragmentManager()
            if (supportFragmentManager != null) {
                val dialog = UgcPreviewDialogFragment.create(brief)
                dialog.listener = listener
                dialog.show(supportFragmentManager, "ugc_preview")
            }
        }
    }

    fun unlockWithAdDialog(brief: PaintingTaskBrief) {
        val activity = fragment.getActivity() ?: return
        // The comparison is exact and case-sensitive, and a null list is not treated as "Offline".
        // The "Offline" list, or a scene that AdPrefs declines, falls through to opening the task
        // directly.
        if (!fragment.currentTaskList.equals("Offline", false)) {
            val adScene = getAdScene(brief)
            if (AdPrefs.shouldShowAd(activity, adScene, true)) {
                // Without the confirmation dialog the ad is shown right away unless a ticket can be used
                if (!UnlockRewardDialog.isUnlockImageDialogEnabled(activity) && isUnlockAdReady()) {
                    // When the user holds a ticket, control falls through to the same dialog path
                    // used when the dialog is enabled or the ad is not ready.
                    if (!fragment.adTicketViewModel.hasTicket()) {
                        recordUnlockAttempt(brief.id)
                        unlockWithAd(brief)
                        return
                    }
                }
                recordUnlockAttempt(brief.id)
                val supportFragmentManager = activity.getSupportFragmentManager()
                val dialog = UnlockRewardDialog.newInstance("unlock_pics")
                dialog.listener = UnlockDialogCallback(this, brief, fragment, activity, supportFragmentManager)
                dialog.show(supportFragmentManager, "watch_ad_to_unlock")
                return
            }
        }
        startPainting(brief)
    }

    /**
     * Receives the cost already worked out in onItemAction, so DiamondPurchaseCallback gets the
     * discounted amount when the discount applied.
     */
    fun showDiamondConfirm(price: Int, brief: PaintingTaskBrief) {
        val activity = fragment.getActivity() ?: return
        val dialog = DiamondConfirmDialog.Factory.newInstance(price)
        dialog.listener = DiamondPurchaseCallback(fragment, price, this, brief, activity)
        dialog.show(activity.getSupportFragmentManager(), "diamond_confirm")
    }

    /**
     * Records that the entry ad was shown, then syncs preferences through LoginManager. Without
     * enter ads in AdConfig and without force, it records only when remote config enables
     * recording. Only when enterAdEnabled is true is the task also unlocked with source "ad".
     */
    fun markEnterAdShown(task: PaintingTaskBrief, force: Boolean) {
        val activity = fragment.getActivity() ?: return
        val testMode = AdConfig.enterAdEnabled
        if (!testMode && !force) {
            if (!FirebaseRemoteConfigManager.getInstance(activity).isEnterAdRecordEnabled()) {
                return
            }
        }

        // Adds the id and writes the whole set back; because it is a set, a duplicate id leaves
        // the stored contents unchanged.
        val set = PrefsUtil.getStringSet(activity, "prefTaskIdSetShownEnterAd")
        set.add(task.id)
        PrefsUtil.putStringSet(activity, "prefTaskIdSetShownEnterAd", set)
        LoginManager.syncData(activity, "type_shared_preference")

        if (testMode) {
            recordTaskUnlock(task, "ad")
        }
    }

    fun recordTaskUnlock(brief: PaintingTaskBrief, source: String) {
        // The unlock is stored on the io scheduler and the observer is notified on the main
        // scheduler.
        val completable = Completable.fromAction {
            fragment.unlockTaskViewModel
            UnlockTaskViewModel.unlockTask(brief.id, source)
        }.subscribeOn(Schedulers.io())
        // Nothing runs until subscribe is called here; TaskUnlockSubscriber then receives
        // completion or error for this brief on the main thread.
        completable.observeOn(AndroidSchedulers.mainThread()).subscribe(TaskUnlockSubscriber(fragment, brief))
    }

    /**
     * The activity must be a FragmentActivity, or the cast throws. When the ad is ready, the
     * listener is attached and the show events are logged. Otherwise loading starts, the same
     * listener is attached, and a 700 AdTimeoutTimer runs while the loading indicator is visible.
     */
    fun showControllerUnlockAd(activity: Activity, task: PaintingTaskBrief) {
        val rewardResult = AdLoadCallbackHolder()
        val fragmentActivity = activity as FragmentActivity
        val callback = RewardAdCallback(fragment, fragmentActivity, rewardResult, this, task)
        if (RewardAdHelper.isReady("unlock")) {
            RewardAdHelper.setListener(callback, "unlock")
            MaxAdHelper.trackRewardedAdShow("unlock")
            Analytics.logEvent("RewardVideo_SpecialCard_show")
            Analytics.logAdShow("category_pic")
        } else {
            MaxAdHelper.loadRewardedAd(activity, "unlock")
            RewardAdHelper.setListener(callback, "unlock")
            fragment.countDownTimer = AdTimeoutTimer(fragment, fragmentActivity, 7000L / 10)
            fragment.countDownTimer?.start()
            fragment.setLoadingAdVisible(true)
        }
    }

    /**
     * Same shape as showControllerUnlockAd but for the shared ad locations. A ready ad shows at
     * once; otherwise the unlock ad loads, a native ad is preloaded, and a 700 AdWaitTimer holding
     * the callback runs.
     */
    fun showDefaultUnlockAd(activity: Activity, brief: PaintingTaskBrief) {
        val rewardResult = AdLoadCallbackHolder()
        val fragmentActivity = activity as FragmentActivity
        val callback = RewardVideoAdListener(fragment, fragmentActivity, rewardResult, this, brief)
        val locations = PaintingTaskListFragment.unlockAdLocations
        if (AdHelper2.isAdReady(activity, locations)) {
            AdHelper2.showAd(activity, "unlock", locations, callback)
            Analytics.logEvent("RewardVideo_SpecialCard_show")
            Analytics.logAdShow("category_pic")
        } else {
            AdHelper2.loadAd(activity, "unlock", locations, false)
            AdHelper.instance.nativeAdLoader.preload(
                activity,
                AdHelper2.getAdId("admob_native_ad_enter_detail_sepcial"),
                false
            )
            fragment.countDownTimer = AdWaitTimer(fragment, fragmentActivity, callback, 7000L / 10)
            fragment.countDownTimer?.start()
            fragment.setLoadingAdVisible(true)
        }
    }

    companion object {
        @JvmStatic
        fun showUnlockRewardedAd(listener: TaskClickListener, brief: PaintingTaskBrief) {
            val activity = listener.fragment.getActivity()
            if (activity != null) {
                if (AdHelper2.usesRewardHelper("unlock")) {
                    AdHelper2.showAd(
                        activity,
                        "unlock",
                        PaintingTaskListFragment.unlockAdLocations,
                        PaintingTaskRewardCallback(listener.fragment, listener, brief)
                    )
                }
            }
        }

        @JvmStatic
        fun loadUnlockRewardedAd(listener: TaskClickListener) {
            val activity = listener.fragment.getActivity()
            if (activity != null) {
                if (AdHelper2.usesRewardHelper("unlock")) {
                    MaxAdHelper.loadRewardedAd(activity, "unlock")
                } else {
                    AdHelper2.loadAd(activity, "unlock", PaintingTaskListFragment.unlockAdLocations, false)
                }
            }
        }
    }
}
