/*
 * Routes one View.OnClickListener to many screen-specific click behaviours. The action code fixed
 * at construction picks a branch, which casts the owner to the type that branch expects and calls
 * into it. Most branches close or dismiss a screen, open a store dialog, start a purchase, or
 * decide whether a rewarded ad plays before continuing, and many then log an analytics event. Ad
 * branches share one pattern: use the remote ad configuration when it is enabled for a placement,
 * otherwise the local helper, and either show a loaded ad at once or start a load with a timer and
 * a loading view. An owner of the wrong type makes the cast throw ClassCastException on the first
 * click.
 */
package com.ixvonix.lib

import com.norsalix.art.model.PaintingTask

import android.content.Context
import android.graphics.PointF
import android.os.Build
import android.os.Bundle
import android.view.View

import com.norsalix.art.activity.BadgeQuestActivity
import com.norsalix.art.activity.ChristmasPromotionStoreActivity
import com.norsalix.art.activity.CoinBonusActivity
import com.norsalix.art.activity.DiamondRewardFinishActivity
import com.norsalix.art.activity.HalloweenPromotionActivity
import com.norsalix.art.activity.HalloweenPromotionStoreActivity
import com.norsalix.art.activity.LogInActivity
import com.norsalix.art.activity.ModuleDetailActivity
import com.norsalix.art.activity.ModuleEventColorNextActivity
import com.norsalix.art.activity.MovieRewardActivity
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.activity.PlayingTimeTaskFinishActivity
import com.norsalix.art.activity.ScratchcardEventActivity
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.utils.FirebaseRemoteConfigManager

/** Click listener shared by several screens; [actionCode] selects the handler, [owner] is the screen it acts on. */
class ClickDispatcher6(
    val owner: Any,
    val actionCode: Int
) : View.OnClickListener {
    /**
     * Dispatches on actionCode only; the clicked view is never read. Any code outside 1 to 28
     * falls into the last branch, which treats the owner as a BikiniEventDialog.
     */
    override fun onClick(v: View) {
        when (actionCode) {
            1 -> {
                val activity = owner as BadgeQuestActivity
                activity.finish()
            }
            2 -> {
                val activity = owner as ChristmasPromotionStoreActivity
                activity.reportCancelClick()
                activity.finish()
            }
            3 -> {
                val activity = owner as CoinBonusActivity
                // The diamond store dialog opens only when the in-app diamond purchase is enabled
                // for this activity, but the click is logged either way.
                if (PromotionStoreDialogs.StoreDialogHelper.isIabDiamondEnabled(activity)) {
                    val fragmentManager = activity.supportFragmentManager
                    PromotionStoreDialogs.StoreDialogHelper.newInstance("finish")
                        .show(fragmentManager, "promotion_store_dialog")
                }
                Analytics.logEvent("Library_DiamondStore_onClick")
            }
            4 -> {
                val activity = owner as DiamondRewardFinishActivity
                // A reward already given means a plain finish; otherwise the activity finishes
                // through finishWithReward with its stored rewardAmount, so the cancel button
                // still hands that amount on when nothing was granted yet.
                if (activity.rewardGiven) {
                    activity.finish()
                } else {
                    activity.finishWithReward(activity.rewardAmount)
                }
                // The event name is built from the activity's source and the fixed suffix and is
                // logged with btn set to cancel, after whichever finish path ran.
                val eventName = Helpers.appendTwoStrings(StringBuilder(), activity.source, "_RewardsWindow_onClick")
                val params = BundleUtils.bundleOf("btn", "cancel")
                Analytics.logEvent(params, eventName)
            }
            5 -> {
                val holder = owner as InputDialog.SkuDialogHolder
                // The input field's text is read at click time and converted to a String before it
                // is handed to submitText.
                holder.submitText(holder.input.text.toString())
            }
            6 -> {
                val activity = owner as HalloweenPromotionActivity
                activity.reportCancelClick()
                activity.finish()
            }
            7 -> {
                val activity = owner as HalloweenPromotionStoreActivity
                activity.reportCancelClick()
                activity.finish()
            }
            8 -> {
                val activity = owner as LogInActivity
                activity.finish()
            }
            9 -> {
                val activity = owner as ModuleDetailActivity
                if (PromotionStoreDialogs.StoreDialogHelper.isIabDiamondEnabled(activity)) {
                    val fragmentManager = activity.supportFragmentManager
                    // Same store dialog as code 3 but tagged "theme", and this branch logs no
                    // analytics event.
                    PromotionStoreDialogs.StoreDialogHelper.newInstance("theme")
                        .show(fragmentManager, "promotion_store_dialog")
                }
            }
            10 -> {
                val activity = owner as ModuleEventColorNextActivity
                // Without a next-task id nothing happens, not even the theme guide event logged at
                // the end of this branch.
                val nextTaskId = activity.intent.getStringExtra("extra_next_task_id")
                if (nextTaskId != null) {
                    // With ads off the next task starts directly; every later check only decides
                    // whether an ad plays before the task starts.
                    if (!AdSettings.adEnabled) {
                        activity.startNextTask(nextTaskId)
                    } else {
                        // Tasks that already showed the enter ad skip it
                        val shown = if (!FirebaseRemoteConfigManager.getInstance(activity).isEnterAdRecordEnabled()) {
                            false
                        } else {
                            val prefs = activity.applicationContext
                                .getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                            // The stored set of task ids that already showed the enter ad is
                            // copied and checked for this id; the set is read only when the remote
                            // flag enables the record, otherwise shown stays false.
                            HashSet(PrefsUtil.getStringSet(prefs, "prefTaskIdSetShownEnterAd"))
                                .contains(nextTaskId)
                        }
                        if (shown) {
                            activity.startNextTask(nextTaskId)
                        } else {
                            // The placement key comes from the activity's companion;
                            // isPlacementEnabled gets true as its last argument, and a disabled
                            // placement starts the task with no ad.
                            val placementKey = ModuleEventColorNextActivity.getAdPlacementKey()
                            if (!AdPrefs.isPlacementEnabled(activity, placementKey, true)) {
                                activity.startNextTask(nextTaskId)
                            } else {
                                // Readiness is read from the same source that will show the ad,
                                // the remote config or the helper's unlock locations; with no ad
                                // ready the task starts without one.
                                val hasCapacity = if (HintAdHelper.useRemoteAdConfig("unlock")) {
                                    RemoteAdConfig.isAdLoaded("unlock")
                                } else {
                                    HintAdHelper.isAdReady(activity, PaintingTaskListFragment.unlockAdLocations)
                                }
                                if (!hasCapacity) {
                                    activity.startNextTask(nextTaskId)
                                } else if (HintAdHelper.useRemoteAdConfig("unlock")) {
                                    // Direct mode hands the callback straight to the ad manager;
                                    // otherwise the callback is registered as the "unlock"
                                    // listener first and the reward helper shows the ad, so the
                                    // listener is in place before display.
                                    if (FirebaseRemoteConfigManager.getInstance(activity).isDirectUnlockAdEnabled()) {
                                        val callback = NextTaskAdCallback(activity, nextTaskId)
                                        RemoteAdConfig.adManager.showAd(callback, "unlock", false)
                                    } else {
                                        RemoteAdConfig.setAdListener(
                                            NextTaskAdCallback(activity, nextTaskId),
                                            "unlock"
                                        )
                                        RewardAdHelper.show(null, "unlock")
                                        // Only this non-direct remote path logs the special-card
                                        // show event.
                                        Analytics.logEvent("RewardVideo_SpecialCard_show")
                                    }
                                } else {
                                    // Local path: the helper shows the ad over the shared unlock
                                    // locations, with a callback that holds the activity and the
                                    // task id.
                                    HintAdHelper.showAd(
                                        activity, "unlock",
                                        PaintingTaskListFragment.unlockAdLocations,
                                        NextTaskAdCallback(activity, nextTaskId)
                                    )
                                }
                            }
                        }
                    }
                    // Logged for every non-null next task id, whether or not an ad was involved; a
                    // missing module key becomes an empty themeKey.
                    val b = Bundle().also {
                        it.putString("themeKey", activity.intent.getStringExtra("extra_module_key") ?: "")
                        it.putString("cardName", nextTaskId)
                    }
                    Analytics.logEvent(b, "Theme_Guide_Button_onClick")
                }
            }
            11 -> {
                val activity = owner as MovieRewardActivity
                activity.finish()
            }
            12 -> {
                val activity = owner as PaintingTaskActivity
                // Nothing happens at all while hints are disabled.
                if (!activity.isHintDisabled()) {
                    // Stays empty unless a branch below sets it, and decides the second event at
                    // the end; the early returns in the hint-use branch skip that event.
                    var trackSuffix = ""
                    Analytics.logEvent(
                        BundleUtils.bundleOf("value", activity.intent.getStringExtra("extra_id") + "_" + Analytics.userType),
                        "PaintingTaskActivity_Hint_onClick"
                    )
                    // A guide tap is counted only while the guide view is visible; a null view
                    // compares as not visible.
                    if (activity.hintGuideView?.visibility == View.VISIBLE) {
                        Analytics.logEvent("PaintingTaskActivity_HintGuide_onClick")
                    }
                    // Below API 26 the flag goes through PrefsUtil; from API 26 it is written
                    // straight into misc_prefs with apply, which commits asynchronously. Either
                    // way a data sync is requested right after.
                    if (Build.VERSION.SDK_INT < 26) {
                        PrefsUtil.putBoolean("prefHintGuideShown", true)
                    } else {
                        val prefs = activity.applicationContext
                            .getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                        prefs.edit().putBoolean("prefHintGuideShown", true).apply()
                    }
                    LoginManager.syncData(activity, "type_shared_preference")
                    activity.hintGuideAnimator?.cancel()
                    activity.hintGuideView?.visibility = View.GONE
                    // The ad-or-dialog path runs only when hints are not free and the count is
                    // zero or below; otherwise a hint is used right away.
                    if (!activity.isHintFree && activity.availableHints <= 0) {
                        // With the hint ad placement off, the reward is granted with no ad: the
                        // pending flag is set, the view model gains rewardHintCount hints, and
                        // applyHintReward gets the same amount.
                        if (!AdPrefs.isPlacementEnabled(activity, "ad_hint", true)) {
                            activity.isHintRewardPending = true
                            val vm = activity.hintRewardViewModel
                            val hintResult = HintCounterHolder.rewardHintCount
                            vm.addHints(hintResult)
                            PaintingTaskActivity.applyHintReward(activity, hintResult)
                        } else {
                            // The ad shows at once only when the loading dialog has been seen
                            // before and an ad is ready; on a first tap, or with no ad ready, the
                            // unlock dialog opens instead.
                            if (PrefsUtil.getBoolean(activity, "prefRewardLoadingDialogWhenPaintingShown", false) &&
                                activity.isRewardAdReady()
                            ) {
                                PaintingTaskActivity.showHintRewardAd(activity, HintCounterHolder.rewardHintCount)
                            } else {
                                val fragmentManager = activity.supportFragmentManager
                                val dlg = UnlockRewardDialog.newInstance("get_hint_when_painting")
                                dlg.listener = HintRewardDialogListener(activity)
                                dlg.show(fragmentManager, "hint")
                                // Marks the loading dialog as shown once and syncs, so a later tap
                                // can take the direct ad route.
                                if (!PrefsUtil.getBoolean(activity, "prefRewardLoadingDialogWhenPaintingShown", false)) {
                                    PrefsUtil.putBoolean(activity, "prefRewardLoadingDialogWhenPaintingShown", true)
                                    LoginManager.syncData(activity, "type_shared_preference")
                                }
                            }
                            // Set for both the direct ad and the dialog, but not when hints were
                            // granted without an ad.
                            trackSuffix = "_HintVideo"
                        }
                    } else {
                        // With no task, or no unexecuted section left, the method returns without
                        // zooming, spending a hint or logging.
                        val task = activity.paintingTask ?: return
                        val section = task.randomlySelectUnexecutedSection() ?: return
                        val painting: PaintingTask? = task
                        // Falls back to a width of 2048 when there is no task, so the scale below
                        // still has a divisor.
                        val imageWidth = if (painting != null) {
                            painting.getWidth()
                        } else 2048
                        val width = imageWidth.toFloat()
                        // Example: an image width of 1024 and a coord width of 512 move a label at
                        // (400, 200) to the view point (200, 100).
                        val coordX = activity.taskView.getCoordSize().x.toFloat()
                        // Map the label position from image space to view coordinates
                        val newCenterPt = PointF(
                            section.labelPos.x * coordX / width,
                            section.labelPos.y * coordX / width
                        )
                        // Zooms to scale 8 around that point with an animation that can't be
                        // interrupted; each builder step is skipped when the previous one returns
                        // null, so start may never run.
                        activity.taskView.animateScaleAndCenter(8f, newCenterPt)
                            ?.withInterruptible(false)
                            ?.withOnAnimationEventListener(HintZoomAnimationListener(null))
                            ?.start()
                        val vm = activity.hintRewardViewModel
                        val completed = vm.unlimitedHint.value ?: false
                        // Unlimited hints leave the count alone; otherwise one hint is taken only
                        // when the count is above zero, so it never goes negative here. A null
                        // LiveData value reads as false or 0.
                        if (!completed) {
                            val current = vm.hintCount.value ?: 0
                            if (current > 0) {
                                vm.addHints(-1)
                            }
                        }
                        val cardId = activity.intent.getStringExtra("extra_id")
                        // Joins card id, section id and the label's x and y with hyphens, e.g.
                        // card A and section 7 give a string starting "A-7-".
                        val location = "${cardId}-${section.id}-" +
                            "${section.labelPos.x}-${section.labelPos.y}"
                        val b = BundleUtils.bundleOf("cardName", cardId)
                        b.putString("hint_location", location)
                        Analytics.logEvent(b, "PaintingTaskActivity_HintGuide_Location")
                        trackSuffix = "_HintUse"
                    }
                    if (trackSuffix.isNotEmpty()) {
                        // Example: the suffix "_HintUse" gives
                        // "PaintingTaskActivity_HintUse_onClick".
                        val evt = "PaintingTaskActivity" + trackSuffix + "_onClick"
                        Analytics.logEvent(
                            BundleUtils.bundleOf("value", activity.intent.getStringExtra("extra_id") + "_" + Analytics.userType),
                            evt
                        )
                    }
                }
            }
            13 -> {
                val dialog = owner as PlayingTimeTaskFinishActivity
                // Remote path: a loaded ad shows at once with the listener set first, and the
                // shown ad is recorded under the "ad_hint" key.
                if (HintAdHelper.useRemoteAdConfig("playing_time")) {
                    val listener = PlayingTimeAdCallback(dialog)
                    if (RemoteAdConfig.isAdLoaded("playing_time")) {
                        RemoteAdConfig.setAdListener(listener, "playing_time")
                        RewardAdHelper.show(null, "playing_time", true)
                        AdPrefs.recordAdShown("ad_hint")
                    } else {
                        // Not loaded yet: a load starts, the listener is registered, the wait
                        // timer starts and the loading view appears, so the listener is set after
                        // the load call here.
                        RewardAdHelper.load(dialog, "playing_time")
                        RemoteAdConfig.setAdListener(listener, "playing_time")
                        dialog.adWaitTimer.start()
                        dialog.loadingAdView.visibility = View.VISIBLE
                    }
                } else {
                    val callback = PlayingTimeAdCallback(dialog)
                    val adUnits = PlayingTimeTaskFinishActivity.adLocations
                    if (HintAdHelper.isAdReady(dialog, adUnits)) {
                        HintAdHelper.showAd(dialog, "playing_time", adUnits, callback)
                    } else {
                        // The local path keeps its timer in adLoadTimer on the activity, apart
                        // from the remote path's adWaitTimer.
                        HintAdHelper.loadAd(dialog, "playing_time", adUnits, false)
                        val timer = PlayingTimeAdLoadTimer(dialog, callback)
                        dialog.adLoadTimer = timer
                        timer.start()
                        dialog.loadingAdView.visibility = View.VISIBLE
                    }
                }
                // Logged on every click of this button, whether the ad showed or is still loading.
                Analytics.logEvent(BundleUtils.bundleOf("button", "double"), "TimeSpend_CoinBonus_onClick")
            }
            14 -> {
                val activity = owner as ScratchcardEventActivity
                activity.vRule.visibility = View.GONE
            }
            15 -> {
                val dialog = owner as ApplySkinDialog
                // An applicable skin is applied through the listener and logged with btn_text
                // apply; otherwise the click starts an ad to unlock it and logs btn_text watch.
                // Both use the same event name builder with the same arguments.
                if (dialog.canApply) {
                    dialog.listener?.onApply()
                    Analytics.logEvent(
                        Bundle().also { b ->
                            b.putString("from", dialog.source)
                            b.putString("btn_text", "apply")
                        },
                        ApplySkinDialog.buildEventName(dialog.canApply, true)
                    )
                } else {
                    val ctx = dialog.activity
                    // Without an attached activity no ad is tried, but the watch event is still
                    // logged.
                    if (ctx != null) {
                        if (HintAdHelper.useRemoteAdConfig("unlock")) {
                            // A fresh AdLoadCallbackHolder is built on each click, so no load
                            // state carries over between taps.
                            val listener = ApplySkinAdCallback(dialog, AdLoadCallbackHolder(), ctx)
                            if (RemoteAdConfig.isAdLoaded("unlock")) {
                                RemoteAdConfig.setAdListener(listener, "unlock")
                                RewardAdHelper.show(null, "unlock")
                            } else {
                                RewardAdHelper.load(ctx, "unlock")
                                RemoteAdConfig.setAdListener(listener, "unlock")
                                // The remote timer gets only the dialog and context; the local
                                // timer below also gets the locations and callback.
                                ApplySkinAdLoadTimer(dialog, ctx).start()
                                dialog.setLoadingVisible(true)
                            }
                        } else {
                            val holder = AdLoadCallbackHolder()
                            val ready = dialog.adLocations
                            val callback = ApplySkinAdCallback(dialog, holder, ctx)
                            if (HintAdHelper.isAdReady(ctx, ready)) {
                                HintAdHelper.showAd(ctx, "unlock", ready, callback)
                            } else {
                                HintAdHelper.loadAd(ctx, "unlock", ready, false)
                                ApplySkinAdLoadTimer(dialog, ctx, ready, callback).start()
                                dialog.setLoadingVisible(true)
                            }
                        }
                    }
                    Analytics.logEvent(
                        Bundle().also { b ->
                            b.putString("from", dialog.source)
                            b.putString("btn_text", "watch")
                        },
                        ApplySkinDialog.buildEventName(dialog.canApply, true)
                    )
                }
            }
            16 -> {
                val dialog = owner as HintStoreDialog
                val purchase = AppMonetizationHelper.getMerchandise("5.99usd_50hints")
                // A purchase starts only when none is in progress and the product exists and is
                // available; otherwise the click is ignored.
                if (!dialog.isPurchasing && purchase != null && purchase.isAvailable) {
                    dialog.purchase(PurchaseInfo("5.99usd_50hints", "inapp", purchase))
                }
            }
            17 -> {
                val dialog = owner as GachaGiftDialog
                dialog.dismissAllowingStateLoss()
                Analytics.logEvent(BundleUtils.bundleOf("button", "close"), "GachaEvent_GetGiftDialog_onClick")
            }
            18 -> {
                val dialog = owner as ConfirmCancelDialog
                // The listener hears of the cancel before the dialog closes; with a null listener
                // the dialog only dismisses.
                dialog.listener?.onCancel()
                dialog.dismissAllowingStateLoss()
            }
            19 -> {
                val dialog = owner as AdTicketGuideDialog
                dialog.dismissAllowingStateLoss()
            }
            20 -> {
                val fragment = owner as EventListFragment
                // This version's event page scrolls in one ScrollView (as ViewClickDispatcher kind
                // 1 does on a second tap of its tab); the click is logged.
                fragment.scrollView.fullScroll(View.FOCUS_UP)
                Analytics.logEvent(BundleUtils.bundleOf("page", "event"), "ScrollToTop_Button_onClick")
            }
            21 -> {
                val dialog = owner as FuriousRacingDialog
                // Both outcomes dismiss the dialog; only the finished state calls onAction and
                // logs button color, otherwise it logs button continue.
                if (dialog.finishedAllTasks) {
                    dialog.listener?.onAction()
                    Analytics.logEvent(BundleUtils.bundleOf("button", "color"), "RacingEvent_GiftDialog_onClick")
                } else {
                    Analytics.logEvent(BundleUtils.bundleOf("button", "continue"), "RacingEvent_UnlockDialog_onClick")
                }
                dialog.dismissAllowingStateLoss()
            }
            22 -> {
                val dialog = owner as LongPressHintDialog
                // Swaps the views: the long-press hint hides and the container shows.
                dialog.clLongPressHint.visibility = View.GONE
                dialog.clContainer.visibility = View.VISIBLE
            }
            23 -> {
                val dialog = owner as ConflictDialog
                dialog.listener?.onConflictConfirmed()
                dialog.dismissAllowingStateLoss()
            }
            24 -> {
                val fragment = owner as PaintingTaskListContainerFragment
                fragment.handleButtonClick()
            }
            25 -> {
                val dialog = owner as PrincessEventGuideDialog
                dialog.listener?.onGoClick()
                dialog.dismissAllowingStateLoss()
                Analytics.logEvent(BundleUtils.bundleOf("button", "go"), "PrincessEvent_GuideDialog_onClick")
            }
            26 -> {
                val dialog = owner as PromotionStoreDialogs
                val eventName = Helpers.appendTwoStrings(StringBuilder(), dialog.screenName, "_onClick")
                Analytics.logEvent(BundleUtils.bundleOf("btn", "cancel"), eventName)
                dialog.dismissAllowingStateLoss()
            }
            27 -> {
                val d = owner as RedeemConfirmDialog
                d.dismissAllowingStateLoss()
            }
            28 -> {
                val dialog = owner as UnlockRewardDialog
                // The click is tracked before the SKU lookup, so it is counted even when no
                // product is found and no purchase starts.
                dialog.trackClick("purchase")
                val sku = SkuRepository.getPurchaseSku()
                val purchase = AppMonetizationHelper.getMerchandise(sku)
                if (purchase != null) {
                    dialog.startPurchase(PurchaseInfo(sku, "inapp", purchase))
                }
            }
            else -> {
                // Fallback for every unmatched code; when onWatchVideo is null only the event is
                // logged.
                val dialog = owner as BikiniEventDialog
                dialog.onWatchVideo?.invoke()
                Analytics.logEvent(Bundle(), "BikiniEvent_VideoDialog_onClick")
                return
            }
        }
    }
}
