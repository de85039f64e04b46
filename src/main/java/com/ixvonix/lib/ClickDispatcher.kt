/*
 * Routes clicks from many screens through one View.OnClickListener: each instance holds a target
 * object and an integer clickType, and onClick picks the branch for that number, casts target to
 * the type the branch expects and runs that screen's click behaviour. The pair must be chosen
 * together where the listener is created, because a target of the wrong type makes the cast throw
 * ClassCastException only when the view is clicked. Branches that open another screen go through
 * the companion's start helpers, which log the call, drop a null intent, report the intent to
 * BrandSafetyUtils.detectAdClick and then start it. Any clickType outside 0 to 28 falls to the
 * last branch, which dismisses a DialogFragment.
 */
package com.ixvonix.lib

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.PointF
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.applovin.impl.a.a.b.a.c
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.inmobi.media.p8
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.ChristmasPromotionActivity
import com.norsalix.art.activity.ChristmasPromotionStoreActivity
import com.norsalix.art.activity.CropActivity
import com.norsalix.art.activity.DiamondRewardFinishActivity
import com.norsalix.art.activity.HalloweenPromotionStoreActivity
import com.norsalix.art.activity.LogInActivity
import com.norsalix.art.activity.Merchandise
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.activity.ScratchcardEventActivity
import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.BadgeEventTaskView
import com.norsalix.art.view.CardEventTaskView
import com.norsalix.art.view.PrincessEventTaskView
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.utils.Logger
import com.yalantis.ucrop.view.widget.AspectRatioTextView
import com.norsalix.art.model.ConstellationInfo
import com.norsalix.art.model.ExecuteStatus

/**
 * Both target and clickType are fixed at construction and read only in onClick, so a given
 * instance performs the same branch on every click; sharing one instance between views changes
 * only the v that the branch receives.
 */
class ClickDispatcher(
    val target: Any,
    val clickType: Int,
) : View.OnClickListener {

    /**
     * Runs exactly one branch per click. Several branches return from onClick early (no crop view,
     * no selected plan, missing task data, a detached dialog, a busy unlock or timer), and those
     * early returns also skip the analytics event that the branch would otherwise log at its end.
     */
    override fun onClick(v: View) {
        when (clickType) {
            // =========================
            // com.applovin.impl.a.a.b.a.c
            // =========================
            0 -> {
                // For clickType 0 the target must be a c; the target and the clicked view are
                // handed together to c.a and nothing else happens here.
                val self = target as c
                c.a(self, v)
            }

            // =========================
            // com.applovin.mediation.nativeAds.MaxNativeAdView
            // =========================
            1 -> {
                // For clickType 1 the target must be a MaxNativeAd, which is passed with the
                // clicked view to MaxNativeAdView.b.
                val self = target as MaxNativeAd
                MaxNativeAdView.b(self, v)
            }

            // =========================
            // com.inmobi.media.p8
            // =========================
            2 -> {
                // For clickType 2 the target must be a p8; the target and view go to p8.a
                // unchanged.
                val self = target as p8
                p8.a(self, v)
            }

            // =========================
            // com.norsalix.art.activity.ChristmasPromotionActivity
            // =========================
            3 -> {
                val activity: ChristmasPromotionActivity =
                    target as ChristmasPromotionActivity
                // An ACTION_VIEW intent for a web page needs an installed app that can handle it;
                // with none, startActivity throws ActivityNotFoundException, which is caught here
                // so the click shows a short toast instead of crashing the activity.
                try {
                    // View Privacy Policy
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse("http://www.app.example/paint_color_privacy.html")
                    // Launching through the companion helper rather than activity.startActivity
                    // means the launch is logged and reported to detectAdClick first, while the
                    // exception from the actual start still reaches the catch below.
                    safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(activity, intent)

                } catch (e: ActivityNotFoundException) {
                    ToastHelper.makeText(activity, R.string.toast_message_no_browser, Toast.LENGTH_SHORT).show()
                }
            }

            // =========================
            // com.norsalix.art.activity.ChristmasPromotionStoreActivity
            // =========================
            4 -> {
                // Same web page launch and same no-browser toast fallback as clickType 3, with the
                // store activity as both the context and the toast host.
                val activity: ChristmasPromotionStoreActivity = target as ChristmasPromotionStoreActivity
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse("http://www.app.example/paint_color_privacy.html")
                    safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(activity, intent)
                } catch (e: ActivityNotFoundException) {
                    ToastHelper.makeText(activity, R.string.toast_message_no_browser, Toast.LENGTH_SHORT).show()
                }
            }

            // =========================
            // com.norsalix.art.activity.CropActivity
            // =========================
            5 -> {
                val privateClass2: CropActivity = target as CropActivity
                val view: View = v
                // Adjust the aspect ratio of the selected image.
                val cropView = privateClass2.mGestureCropImageView ?: return
                // The clicked view must be a ViewGroup whose first child is an
                // AspectRatioTextView; any other layout makes one of these casts throw.
                val cropLayout = view as ViewGroup
                val textView = cropLayout.getChildAt(0) as AspectRatioTextView
                if (view.isSelected()) {
                    // Clicking the already selected ratio swaps its width and height.
                    if (textView.e != 0f) {
                        // The swap exchanges g and h, and e becomes old h divided by old g, which
                        // equals the new g over the new h: with g = 4 and h = 3 the result is g =
                        // 3, h = 4 and e = 0.75. When e is 0 the swap is skipped entirely.
                        val temp = textView.g
                        textView.g = textView.h
                        textView.h = temp
                        textView.e = textView.g / temp
                    }
                    // b() runs on every click of the already selected view, whether or not the
                    // swap above happened.
                    textView.b()
                }

                // The value of e, swapped or not, is applied as the target ratio, and the image is
                // then fitted back to the crop bounds with the argument true passed as given.
                cropView.setTargetAspectRatio(textView.e)
                cropView.setImageToWrapCropBounds(true)
                // Selection changes only when a different ratio view was clicked: each view in
                // aspectRatioViews is set selected only if it is the clicked view by identity, so
                // every other entry is deselected.
                if (!view.isSelected()) {
                    for (tempView in privateClass2.aspectRatioViews) {
                        tempView.setSelected(tempView === view)
                    }
                }
            }

            // =========================
            // com.norsalix.art.activity.DiamondRewardFinishActivity
            // =========================
            6 -> {
                val activity: DiamondRewardFinishActivity =
                    target as DiamondRewardFinishActivity

                // Two ad paths are chosen by AdHelper.isReady("daily_quest"): the first uses
                // RewardAdHelper with the "hint" placement, the second uses AdHelper with the
                // activity's adLocations. In both paths a new FinishRewardListener bound to the
                // activity receives the outcome.
                if (AdHelper.isReady("daily_quest")) {
                    val rewardListener = FinishRewardListener(activity)
                    if (RewardAdHelper.isRewardAvailable("hint")) {
                        RewardAdHelper.showRewardAd(rewardListener, "hint")
                        RewardAdHelper.logEvent(null, "hint", true)
                    } else {
                        // When no reward is available yet the reward ad is still requested, and
                        // the activity's rewardTimer is started and loadingAdView is made visible,
                        // so the screen shows loading while the request is made.
                        RewardAdHelper.showInterstitial(activity, "hint", true, true)
                        RewardAdHelper.showRewardAd(rewardListener, "hint")
                        activity.rewardTimer.start()
                        activity.loadingAdView.visibility = View.VISIBLE
                    }
                } else {
                    val callback = FinishRewardListener(activity)
                    val adLocations = DiamondRewardFinishActivity.adLocations
                    if (AdHelper.canShowAd(activity, adLocations)) {
                        AdHelper.showAd(activity, "hint", adLocations, callback)
                    } else {
                        // When no ad can be shown right away a loading request is made, and a new
                        // DiamondRewardCountDownTimer is stored in activity.timer before it
                        // starts, replacing any timer that field held; the loading view is then
                        // shown.
                        AdHelper.showLoadingAd(activity, "hint", adLocations, true)
                        val timer = DiamondRewardCountDownTimer(activity, callback)
                        activity.timer = timer
                        timer.start()
                        activity.loadingAdView.visibility = View.VISIBLE
                    }
                }
                // The event name is built by Helpers.appendTwoStrings from the activity's source
                // and the "_RewardsWindow_onClick" suffix, and the event is logged on every click
                // whichever ad path ran above.
                val eventName = Helpers.appendTwoStrings(
                    StringBuilder(),
                    activity.source,
                    "_RewardsWindow_onClick",
                )
                Analytics.logEvent(
                    Bundle().apply { putString("btn", "double rewards") }, eventName
                )
            }

            // =========================
            // com.norsalix.art.activity.HalloweenPromotionStoreActivity
            // =========================
            7 -> {
                val activity: HalloweenPromotionStoreActivity = target as HalloweenPromotionStoreActivity
                // The purchase flow runs only when the user lacks premium access and
                // purchaseInProgress is false, so a second tap during a running purchase does
                // nothing at all, not even logging.
                if (!activity.hasPremiumAccess() && !activity.purchaseInProgress) {
                    // With no selected plan the click ends here, before the analytics event is
                    // logged.
                    val selectedPlan: SubscriptionPlan = activity.selectedPlan ?: return
                    val skuId: String = selectedPlan.productId
                    var btnText: String? = "unknown"
                    // Maps each known product id to a short button label for analytics; for
                    // example "4.99usd_week_discount" logs "week" and "39.99usd_year_xmas" logs
                    // "year", while any id not listed keeps the starting value "unknown".
                    btnText = when (skuId) {
                        "1.99usd_12hints" -> "12hints"
                        "5.99usd_50hints" -> "50hints"
                        "5.99usd_month_discount", "9.99usd_month_discount", "12.99usd_month"
                            -> "month"
                        "4.99usd_week", "4.99usd_week_discount"
                            -> "week"
                        "39.99usd_year_xmas", "9.99usd_year_discount", "59.99usd_year_discount", "89.99usd_year"
                            -> "year"
                        "3.99usd_unlimitedhints", "4.99usd_unlimitedhint", "6.99usd_unlimitedhints_xmas", "9.99usd_unlimitedhints"
                            -> "unlimitedHints"
                        else -> btnText
                    }
                    Analytics.logEvent(
                        Bundle().apply {
                            putString("btn_text", btnText)
                        }, "HintStore_onClick")

                    // The purchase is launched only when AppMonetizationHelper has merchandise for
                    // the plan's product id; if it returns null the click ends after the analytics
                    // event.
                    val merchandise: Merchandise? =
                        AppMonetizationHelper.getMerchandise(selectedPlan.productId)
                    if (merchandise != null) {
                        val plan = selectedPlan
                        // PurchaseInfo carries the plan's product id and product type together
                        // with the looked-up merchandise.
                        activity.launchPurchase(
                            PurchaseInfo(
                                plan.productId,
                                plan.productType,
                                merchandise,
                            )
                        )
                    }
                }
            }

            // =========================
            // com.norsalix.art.activity.LogInActivity
            // =========================
            8 -> {
                val activity: LogInActivity = target as LogInActivity
                // The sign-in intent is started for a result with request code 9002, so the
                // activity's result handling has to check for that same code to receive the
                // sign-in outcome.
                val requestCode: Int? = 9002
                // Sign in with Google, requesting an ID token and the email address.
                val gso =
                    GoogleSignInOptions.Builder(
                            GoogleSignInOptions.DEFAULT_SIGN_IN
                        )
                        .requestIdToken(activity.getString(R.string.default_web_client_id))
                        .requestEmail()
                        .build()
                // The client is built from options that request an ID token for the
                // default_web_client_id string resource plus the email address; if either the
                // client or its sign-in intent is null, nothing is launched.
                val googleSignInClient = GoogleSignIn.getClient(activity, gso)
                val signInIntent = (if (googleSignInClient != null) googleSignInClient.getSignInIntent() else null)
                if (signInIntent != null) {
                    if (requestCode != null) {
                        // Goes through the companion helper, which logs the call and reports the
                        // intent to detectAdClick before calling startActivityForResult with the
                        // request code.
                        safedk_ComponentActivity_startActivityForResult_400537aeb948a6492f65a13e4d0b0824(
                            activity, signInIntent, requestCode
                        )
                    } else {
                        safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, signInIntent)
                    }
                }
            }

            // =========================
            // com.norsalix.art.activity.PaintingTaskActivity
            // =========================
            9 -> {
                val activity: PaintingTaskActivity = target as PaintingTaskActivity
                // The reset-scale button hides itself as soon as it is clicked, before any scale
                // change is attempted.
                activity.ivResetScale.visibility = View.GONE

                // Reset to minimum scale and center
                val taskView = activity.taskView
                // When sWidth is 0 the task view is left as it is and the click only hides the
                // button.
                if (taskView.sWidth != 0) {
                    val targetScale: Float = taskView.minScale
                    // The new center is the middle of the source size: sWidth 1000 and sHeight 800
                    // give the point (500, 400), and the scale goes to the view's minScale.
                    val targetxy: PointF =
                        PointF(taskView.sWidth.toFloat() / 2, taskView.sHeight.toFloat() / 2)
                    // Low-end devices jump straight to the scale and center; other devices animate
                    // over 300 ms. If animateScaleAndCenter returns null, no animation is started
                    // and the view keeps its current scale.
                    if (PaintingApplication.isLowEndDevice) {
                        taskView.setScaleAndCenter(targetScale, targetxy)
                    } else {
                        taskView.animateScaleAndCenter(targetScale, targetxy)?.let { builder ->
                            builder.withDuration(300L)
                            builder.start()
                        }
                    }
                }
            }

            // =========================
            // com.norsalix.art.activity.ScratchcardEventActivity
            // =========================
            10 -> {
                val privateClass2: ScratchcardEventActivity = target as ScratchcardEventActivity
                // The rule is shown with the argument true and the rule-button event is logged
                // right after; the target must be a ScratchcardEventActivity.
                privateClass2.showRule(true)
                Analytics.logEvent("HalloweenScratch_RuleButton_onClick")
            }

            // =========================
            // com.norsalix.art.activity.TaskFinishedWithRecommendListActivity
            // =========================
            11 -> {
                val activity: TaskFinishedWithRecommendListActivity =
                    target as TaskFinishedWithRecommendListActivity
                // The whole download reaction is handled by the activity's onDownloadClicked; this
                // branch only casts and forwards.
                activity.onDownloadClicked()
            }

            // =========================
            // ApplySkinDialog
            // =========================
            12 -> {
                val fragment: ApplySkinDialog = target as ApplySkinDialog
                // The event name depends on the dialog's canApply flag, with true passed as the
                // second argument for this cancel click.
                val eventName = ApplySkinDialog.buildEventName(
                    fragment.canApply,
                    true,
                )
                // The bundle records where the dialog was opened from and the fixed button text
                // "cancel".
                Analytics.logEvent(
                    Bundle().apply {
                        putString("from", fragment.source)
                        putString("btn_text", "cancel")
                    },
                    eventName
                )
                // dismissAllowingStateLoss does not throw when the fragment's state has already
                // been saved, so a late click after the host went to the background still closes
                // the dialog.
                fragment.dismissAllowingStateLoss()
            }

            // =========================
            // BadgeEventFragment
            // =========================
            13 -> {
                val hostFragment = target as BadgeEventFragment
                // Only a BadgeEventTaskView carries a taskBrief; a click on any other view, or
                // with no event info or event id, returns before any task handling or logging.
                val taskView = v as? BadgeEventTaskView
                val taskBrief = taskView?.taskBrief
                val eventInfo = hostFragment.eventInfo
                val eventId = eventInfo?.id
                if (taskBrief == null || eventInfo == null || eventId == null) return

                val mEventInfo = hostFragment.eventInfo
                if (mEventInfo != null) {
                    // Branch order decides the outcome: a finished task always opens its detail
                    // dialog, even with ads off; then ads off opens directly; then unlocked or
                    // debugging tasks open; then the one free unlock; only after all of these is a
                    // rewarded ad shown.
                    if (taskBrief.executeStatus == ExecuteStatus.Done) {
                        // Show the detail dialog for a finished task
                        if (hostFragment.isAdded) {
                            // The detail dialog needs an added fragment to use
                            // childFragmentManager, and it is skipped for ids already in shownIds.
                            val cardId = taskBrief.id
                            if (!hostFragment.shownIds.contains(cardId)) {
                                val fragment = TaskDetailDialog.newInstance(
                                    cardId, taskBrief, 2
                                )
                                // A non-cancelable dialog cannot be closed by back press or
                                // outside touch, so it closes only through its own controls.
                                fragment.setCancelable(false)
                                fragment.show(hostFragment.childFragmentManager, "task_detail_dialog")
                            }
                        }
                    } else if (!AdSettings.adEnabled) {
                        // While AdSettings.adEnabled is false, every unfinished task opens without any
                        // unlock check.
                        hostFragment.startPaintingTask(taskBrief)
                    } else {
                        // Check unlock status
                        val isUnlocked = hostFragment.unlockTasks.any { it.taskId == taskBrief.id }
                        // A task counts as unlocked when any entry in unlockTasks has its id as
                        // taskId; an event in debugging opens every task regardless.
                        if (isUnlocked || mEventInfo.isDebugging) {
                            hostFragment.startPaintingTask(taskBrief)
                        } else if (!mEventInfo.badgeEventSaveInfo.unlockFirstPic) {
                            // The first locked picture is unlocked for free
                            mEventInfo.recordUnlockFirstPic()
                            // The free unlock is recorded before the task starts, and this path is
                            // taken only while unlockFirstPic is false in the saved badge event
                            // info.
                            hostFragment.startPaintingTask(taskBrief)
                        } else {
                            // Show rewarded ad for locked task
                            val context = hostFragment.activity
                            // With no attached activity no ad is shown. With one, the loading view
                            // is made visible before showAd, and BadgeRewardCallback receives the
                            // fragment, activity and task brief.
                            if (context != null) {
                                hostFragment.loadingView.visibility = View.VISIBLE
                                hostFragment.taskController.showAd(
                                    context, BadgeRewardCallback(hostFragment, context, taskBrief)
                                )
                            }
                        }
                    }
                }
                // Logged for every click that got past the early return, whichever branch above
                // ran, including finished tasks and ad requests.
                Analytics.logEvent(
                    Bundle().apply {
                        putString("eventKey", eventId)
                        putString("cardName", taskBrief.id)
                    }, "BadgeEvent_Image_onClick")
            }

            // =========================
            // CardEventDialog2
            // =========================
            14 -> {
                val fragment: CardEventDialog2 = target as CardEventDialog2
                val activity: FragmentActivity? = fragment.activity
                // A detached dialog has no activity to host toasts or ads, so the click is
                // ignored.
                if (activity == null) {
                    return
                }

                val taskView = v as? CardEventTaskView
                val clickedTaskBrief = taskView?.taskBrief
                val eventInfo = fragment.cardEventInfo
                // Clicks are also ignored while the unlocking flag is set, so a card cannot start
                // a second unlock while one is running.
                if (taskView == null || clickedTaskBrief == null || eventInfo == null || fragment.unlocking) {
                    // Early return if task brief, event info is missing, or unlocking is in progress
                    return
                }

                // Locked tasks only show a toast
                if (taskView.locked) {
                    // Locked cards get a long toast with its message centered; if toast.view or
                    // the message view is null the centering step is skipped and the toast still
                    // shows.
                    val toast = ToastHelper.makeText(
                        activity,
                        R.string.constellation_locked,
                        Toast.LENGTH_LONG,
                    )
                    (toast.view
                        ?.findViewById<View>(android.R.id.message) as TextView?)
                        ?.gravity = Gravity.CENTER
                    toast.show()
                } else {
                    // Handle card click based on execute status
                    val currentActivity: FragmentActivity? = fragment.activity
                    if (currentActivity != null) {
                        // The event info is read again from the fragment here, and handling
                        // continues only while it is still non-null.
                        val currentEventInfo = fragment.cardEventInfo
                        if (currentEventInfo != null) {
                            if (clickedTaskBrief.executeStatus == ExecuteStatus.Done) {
                                // Show the detail dialog for a finished task
                                if (fragment.isAdded) {
                                    val clickedTaskId = clickedTaskBrief.id
                                    // The detail dialog opens only while the fragment is added and
                                    // only for ids not already in handledTaskIds.
                                    if (!fragment.handledTaskIds.contains(clickedTaskId)) {
                                        val dialog = TaskDetailDialog.newInstance(
                                            clickedTaskId, clickedTaskBrief, 2
                                        )
                                        dialog.setCancelable(false)
                                        dialog.show(fragment.childFragmentManager,
                                                "task_detail_dialog")
                                    }
                                }
                            }

                            else if (!AdSettings.adEnabled) {
                                // While AdSettings.adEnabled is false, every unfinished card opens
                                // without any unlock check.
                                fragment.openTask(clickedTaskBrief)
                            }

                            else {
                                // A card counts as unlocked when any unlockTasks entry has its id,
                                // when its id is in the saved unlockedTaskIdList, or when the
                                // event is in debugging.
                                val isUnlocked = fragment.unlockTasks.any { it.taskId == clickedTaskBrief.id }
                                if (isUnlocked || currentEventInfo.cardEventSaveInfo.unlockedTaskIdList.contains(clickedTaskBrief.id)
                                    || currentEventInfo.isDebugging
                                ) {
                                    fragment.openTask(clickedTaskBrief)
                                } else if (!AdConfig.shouldShowAd(currentActivity, "ad_special_card", true)) {
                                    // When AdConfig.shouldShowAd returns false for
                                    // "ad_special_card", the card opens without any ad.
                                    fragment.openTask(clickedTaskBrief)
                                } else {
                                    val adActivity = fragment.activity
                                    if (adActivity != null) {
                                        // The loading view is shown before showAd, and
                                        // CardEventRewardCallback receives the fragment, the
                                        // activity and the clicked card.
                                        fragment.showLoading()
                                        fragment.primaryPresenter.showAd(
                                            adActivity, CardEventRewardCallback(fragment, adActivity, clickedTaskBrief)
                                        )
                                    }
                                }
                            }
                        }
                    }
                    // Logged for every unlocked card after whichever branch ran, but not for
                    // locked cards, which only get the toast.
                    Analytics.logEvent(
                        Bundle().apply {
                            putString("cardName", clickedTaskBrief.id)
                            putString("eventKey", eventInfo.id)
                        }, "CardEvent_Image_onClick")
                }
            }

            // =========================
            // HintPackDialog
            // =========================
            15 -> {
                val privateClass2: HintPackDialog = target as HintPackDialog
                // Uses the fixed "1.99usd_12hints" product bought as "inapp"; the purchase starts
                // only when no purchase is running and the merchandise exists with makePurchase
                // set, otherwise the click does nothing.
                val merchandise = AppMonetizationHelper.getMerchandise("1.99usd_12hints")
                if (!privateClass2.purchaseInProgress
                    && merchandise != null
                    && merchandise.makePurchase
                ) {
                    privateClass2.launchPurchase(
                        PurchaseInfo(
                            "1.99usd_12hints",
                            "inapp",
                            merchandise,
                        )
                    )
                }
            }

            // =========================
            // AdHintDialog
            // =========================
            16 -> {
                val fragment: AdHintDialog = target as AdHintDialog
                // With no activity the click does nothing. A fresh FlagHolder2 is made on each
                // click and passed with the activity and dialog to AdHintRewardCallback, and the
                // value returned by loadAd is kept in adRequest, replacing any earlier one.
                fragment.getActivity()?.let { activity ->
                    val rewarded = FlagHolder2()
                    val callback = AdHintRewardCallback(activity, rewarded, fragment)
                    fragment.adRequest = AdHelper.loadAd(activity, fragment, callback)
                }
            }

            // =========================
            // Constellation gift
            // =========================
            17 -> {
                val activity: FragmentActivity = target as FragmentActivity

                // The locked-gift toast shows only while constellationInfo reports not all
                // finished; the target only needs to be a FragmentActivity.
                if (!ConstellationInfo.constellationInfo.isAllFinished()) {
                    ToastHelper.makeText(
                        activity, R.string.constellation_gift_locked, Toast.LENGTH_SHORT
                    ).show()
                }
            }

            // =========================
            // DailyQuestFragment
            // =========================
            18 -> {
                val fragment: DailyQuestFragment = target as DailyQuestFragment
                // isRefreshing is set to true before refresh(true) runs.
                fragment.isRefreshing = true
                // The view model has to be set before the list is refreshed.
                // The refresh is forced by passing true.
                fragment.dailyListViewModel.refresh(true)
            }

            // =========================
            // DeleteConfirmDialog
            // =========================
            19 -> {
                val dialog = target as DeleteConfirmDialog
                // The listener is optional: with none set the dialog still dismisses, and when
                // set, onConfirm runs before the dismiss.
                dialog.listener?.onConfirm()
                dialog.dismissAllowingStateLoss()
            }

            // =========================
            // EasterEventFragment
            // =========================
            20 -> {
                val privateClass2: EasterEventFragment = target as EasterEventFragment
                // Opens the redeem dialog for the "redeem_greeting_card" key; nothing is logged
                // here.
                privateClass2.showRedeemDialog("redeem_greeting_card")
            }

            // =========================
            // XmasJourneyDialog
            // =========================
            21 -> {
                val dialog: XmasJourneyDialog = target as XmasJourneyDialog
                // Every item view of the journey stage view is hidden; this branch does not show
                // any of them again.
                dialog.journeyStageView.itemViews.forEach { it.visibility = View.GONE }
            }

            // =========================
            // SyncFragment
            // =========================
            22 -> {
                val fragment: SyncFragment = target as SyncFragment
                // The list scrolls to the top first, and the current pager page is read afterwards
                // for the event.
                fragment.scrollToTop()
                // The page label comes from the pager index: 0 gives "in progress", 1 gives
                // "achieve", and any other index, for example 2, gives "collect".
                val scroll_page =
                    when (fragment.pager.getCurrentItem()) {
                        0 -> "in progress"
                        1 -> "achieve"
                        else -> "collect"
                    }
                Analytics.logEvent(
                    Bundle().apply {
                        putString("page", scroll_page)
                    }, "ScrollToTop_Button_onClick")
            }

            // =========================
            // ConflictDialog
            // =========================
            23 -> {
                val dialog = target as ConflictDialog
                // onConflictConfirmed runs before the dismiss, and a null listener only skips that
                // call.
                dialog.listener?.onConflictConfirmed()
                dialog.dismissAllowingStateLoss()
            }

            // =========================
            // com.norsalix.art.activity.fragment.PaintingTaskListFragment
            // =========================
            24 -> {
                val fragment = target as PaintingTaskListFragment
                // refreshLayout may be null, in which case no refresh starts, but the event below
                // can still be logged.
                fragment.refreshLayout?.autoRefresh()

                val listKey = fragment.currentTaskList
                // The drop-down refresh event is logged only for a page with a list key.
                if (!listKey.isNullOrEmpty()) {
                    // user drop down to refresh
                    val bundle = Bundle().apply {
                        // The card name comes from the FirebaseRemoteConfigManager singleton at
                        // the moment of the click.
                        putString(
                            "cardName", FirebaseRemoteConfigManager.getInstance().getCardName()
                        )
                    }
                    Analytics.logEvent(bundle, "Pagerefresh_UserTriggered_DropDown")
                }
            }

            // =========================
            // PrincessEventDialog
            // =========================
            25 -> {
                val fragment = target as PrincessEventDialog
                val activity: FragmentActivity? = fragment.activity
                if (activity == null) {
                    return
                }

                val taskView = v as? PrincessEventTaskView

                val clickedTaskBrief = taskView?.taskBrief

                // Clicks are ignored while timerActive is set, as well as for views that are not a
                // PrincessEventTaskView or have no taskBrief.
                if (taskView == null || clickedTaskBrief == null || fragment.timerActive) {
                    // Early return if the task brief is missing or the timer is running
                    return
                }

                // Locked tasks only show a toast
                if (taskView.locked) {
                    val toast = ToastHelper.makeText(
                        activity,
                        R.string.constellation_locked,
                        Toast.LENGTH_LONG,
                    )
                    (toast.view
                        ?.findViewById<View>(android.R.id.message) as TextView?)
                        ?.gravity = Gravity.CENTER
                    toast.show()
                } else {
                    // Handle card click based on execute status
                    val currentActivity: FragmentActivity? = fragment.activity
                    if (currentActivity != null) {
                        if (clickedTaskBrief.executeStatus == ExecuteStatus.Done) {
                            // Show the detail dialog for a finished task
                            if (fragment.isAdded) {
                                val clickedTaskId = clickedTaskBrief.id
                                // The detail dialog opens only while the fragment is added and
                                // only for ids not already in shownTaskIds.
                                if (!fragment.shownTaskIds.contains(clickedTaskId)) {
                                    val dialog = TaskDetailDialog.newInstance(
                                        clickedTaskId, clickedTaskBrief, 2
                                    )
                                    dialog.setCancelable(false)
                                    dialog.show(fragment.childFragmentManager,
                                            "task_detail_dialog")
                                }
                            }
                        }

                        else {
                            // While AdSettings.adEnabled is false, every unfinished card opens without
                            // any unlock check.
                            if (!AdSettings.adEnabled) {
                                fragment.openPaintingTask(clickedTaskBrief)
                            } else {
                                // Here a card counts as unlocked only through unlockTasks; there
                                // is no saved unlock list and no debugging bypass as in the card
                                // event branch.
                                val isUnlocked = fragment.unlockTasks.any { it.taskId == clickedTaskBrief.id }
                                if (isUnlocked) {
                                    fragment.openPaintingTask(clickedTaskBrief)
                                } else if (!AdConfig.shouldShowAd(currentActivity, "ad_special_card", true)) {
                                    fragment.openPaintingTask(clickedTaskBrief)
                                } else {
                                    val adActivity = fragment.activity
                                    if (adActivity != null) {
                                        // A fresh FlagHolder2 per click goes with the activity,
                                        // fragment and card into SpecialCardAdCallback, and the
                                        // value returned by AdHelper.loadAd is stored in
                                        // animationTimer, replacing any earlier value.
                                        val rewarded = FlagHolder2()
                                        val flagLoaded = SpecialCardAdCallback(adActivity, rewarded, fragment, clickedTaskBrief)
                                        fragment.animationTimer = AdHelper.loadAd(adActivity, fragment, flagLoaded)
                                    }
                                }
                            }
                        }
                    }
                    // Logged only for unlocked cards, after whichever branch ran; locked cards get
                    // just the toast.
                    Analytics.logEvent(
                        Bundle()
                            .apply { putString("cardName", clickedTaskBrief.id) }, "PrincessEvent_Image_onClick")
                }
            }

            // =========================
            // PrincessEventGuideDialog
            // =========================
            26 -> {
                val dialog: PrincessEventGuideDialog = target as PrincessEventGuideDialog
                // The dialog is dismissed first and the close-button event is logged after it.
                dialog.dismissAllowingStateLoss()
                Analytics.logEvent(
                    Bundle().apply {
                        putString("button", "close")
                    }, "PrincessEvent_GuideDialog_onClick")
            }

            // =========================
            // PromotionStoreDialogs
            // =========================
            27 -> {
                val host: PromotionStoreDialogs = target as PromotionStoreDialogs
                // Uses the fixed "9.99usd_unlimitedhints" product bought as "inapp".
                val merchandise = AppMonetizationHelper.getMerchandise("9.99usd_unlimitedhints")
                // Everything in this branch, both the purchase and the analytics event, runs only
                // while host.billingReady is false.
                if (!host.billingReady) {
                    if (merchandise != null && merchandise.makePurchase) {
                        host.startPurchase(
                            PurchaseInfo(
                                "9.99usd_unlimitedhints",
                                "inapp",
                                merchandise,
                            )
                        )
                    }
                    // The event name is built by Helpers.appendTwoStrings from the host's
                    // screenName and the "_onClick" suffix, and the bundle records the button as
                    // "9.99".
                    val eventName = Helpers.appendTwoStrings(
                        StringBuilder(),
                        host.screenName,
                        "_onClick",
                    )
                    Analytics.logEvent(
                        Bundle().apply {
                            putString("btn", "9.99")
                        }, eventName
                    )
                }
            }

            // =========================
            // UnlockRewardDialog
            // =========================
            28 -> {
                val dialog: UnlockRewardDialog = target as UnlockRewardDialog
                // A null listener counts as no ad ticket, so the click does nothing. With a
                // ticket, onUnlockAnimationEnd runs and the dialog is dismissed only if it is
                // still added.
                if (dialog.listener?.isAdTicketAvailable() ?: false) {
                    dialog.listener?.onUnlockAnimationEnd()
                    if (dialog.isAdded) {
                        dialog.dismissAllowingStateLoss()
                    }
                }
            }

            // =========================
            // SimpleDialogFragment
            // =========================
            else -> {
                // This is the fallback for every unlisted clickType. The target must be a
                // DialogFragment (RemoveWatermarkDialog's cancel).
                val privateClass2: DialogFragment = target as DialogFragment
                // Any target here that is not a DialogFragment makes the cast throw
                // ClassCastException on click.
                privateClass2.dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Launch helpers shared by the branches above. Each one logs the call through Logger.d,
     * returns on a null intent, reports the intent with the tag "bolts" to
     * BrandSafetyUtils.detectAdClick and only then starts it.
     */
    companion object {
        /**
         * Starts a plain activity with the intent; any exception from startActivity propagates to
         * the caller.
         */
        @JvmStatic
        fun safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(
            activity: Activity,
            intent: Intent?,
        ) {
            Logger.d(
                "SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V"
            )
            // A null intent returns right after the log line, so nothing is reported and nothing
            // is started.
            if (intent == null) return
            // The intent is reported before the launch, so it is reported even if startActivity
            // then throws.
            BrandSafetyUtils.detectAdClick(intent, "bolts")
            activity.startActivity(intent)
        }

        /**
         * Same sequence as the plain start, but hands the request code unchanged to
         * startActivityForResult so the result comes back to the activity under that code.
         */
        @JvmStatic
        fun safedk_ComponentActivity_startActivityForResult_400537aeb948a6492f65a13e4d0b0824(
            activity: ComponentActivity,
            intent: Intent?,
            requestCode: Int,
        ) {
            Logger.d(
                "SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V"
            )
            if (intent == null) return
            BrandSafetyUtils.detectAdClick(intent, "bolts")
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Accepts any Context; clickTypes 3 and 4 pass their activities. An
         * ActivityNotFoundException from startActivity is not caught here, which lets those
         * callers show their no-browser toast.
         */
        @JvmStatic
        fun safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(
            context: Context,
            intent: Intent?,
        ) {
            Logger.d(
                "SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V"
            )
            if (intent == null) return
            // As in the other helpers, the report happens before the start, so a failed start has
            // still been reported.
            BrandSafetyUtils.detectAdClick(intent, "bolts")
            context.startActivity(intent)
        }
    }
}
