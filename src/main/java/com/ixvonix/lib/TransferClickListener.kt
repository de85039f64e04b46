/*
 * Routes clicks from many screens through one View.OnClickListener, using an integer kind to
 * choose the branch. Each branch casts target and argument to the types it expects, so a kind
 * paired with the wrong objects throws ClassCastException on click. Most branches call a listener
 * or helper on the target, then dismiss a dialog or show a toast, and log an Analytics event. Any
 * kind without its own branch, including 6 and 10, falls through to the scratchcard branch. The
 * companion helper starts activities from fragments for kind 3.
 */
package com.ixvonix.lib

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.inmobi.media.j7
import com.inmobi.media.v7
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.Achievement
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.ScratchcardReward
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.CheckInDayView
import com.norsalix.art.view.JourneyStageItemPopView
import com.norsalix.art.view.JourneyStageView
import com.norsalix.art.view.ScratchcardScratchAreaView
import com.norsalix.art.view.SettingsAnimEffectItem
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.utils.Logger

/**
 * Target is usually the screen or holder that owns the behaviour, and argument carries extra data;
 * kind 16 swaps the two roles.
 */
class TransferClickListener(val kind: Int, val target: Any, val argument: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val target = target as v7
                val args = argument as j7
                v7.a(target, args, v)
            }
            1 -> {
                val target = target as CheckInFragment
                val args = argument
                // In kind 1 the argument view only supplies a Context for toasts; the clicked view
                // itself must be a CheckInDayView.
                val savedState = args as View
                val day = v as CheckInDayView
                // Status 0 asks the listener for a make-up of that day, 2 checks in, 1 shows the
                // already-checked toast and 3 shows the future toast. For example, status 3 with
                // dayCount 5 puts 5 into the string. Status 3 and any unknown status log nothing.
                when (day.status) {
                    0 -> {
                        target.listener?.onMakeUp(day.dayCount)
                        Analytics.logEvent(BundleUtils.createBundle("button", "make up"), "CheckinEvent_onClick")
                    }
                    1 -> {
                        ToastHelper.makeText(savedState.context,
                                savedState.context.getString(R.string.check_in_checked_in_toast),
                                Toast.LENGTH_LONG).show()
                        Analytics.logEvent(BundleUtils.createBundle("button", "check"), "CheckinEvent_onClick")
                    }
                    2 -> {
                        target.checkIn(day.dayCount)
                        Analytics.logEvent(BundleUtils.createBundle("button", "check"), "CheckinEvent_onClick")
                    }
                    3 -> {
                        ToastHelper.makeText(savedState.context,
                                savedState.context.getString(R.string.check_in_future_toast,
                                        day.dayCount),
                                Toast.LENGTH_LONG).show()
                    }
                    else -> {
                    }
                }
            }
            2 -> {
                val target = target as BadgeEventDialog
                val args = argument
                val eventKey = args as String
                // The listener is notified before the dismiss, and the event key is only used for
                // analytics.
                target.listener?.onAction()
                target.dismissAllowingStateLoss()
                Analytics.logEvent(BundleUtils.bundleOf("button", "go", "eventKey", eventKey), "BadgeEvent_GuideDialog_onClick")
            }
            3 -> {
                val target = target as EasterEventFragment
                val args = argument
                val activity = args as FragmentActivity
                // safedkStartActivity does nothing for a null intent, but the dialog is still
                // dismissed and the event is still logged.
                safedkStartActivity(target, PaintingTaskListActivity.NavigationIntents.newIntent(
                        activity, null, FirebaseRemoteConfigManager.getInstance(activity).getEventTaskListKey()))
                target.dismissAllowingStateLoss()
                Analytics.logEvent("EasterEvent_GO_onClick")
            }
            4 -> {
                val target = target as FillAnimationSettingsDialog
                val args = argument
                val context = args as Context
                // Clicks on any other view type return before selection, preferences or analytics
                // change.
                val item = v as? SettingsAnimEffectItem ?: return
                target.selectedItems.onEffectSelected(item)
                val animEffect = item.animEffect

                // Below Android O the value goes through PrefsUtil. From O on it is written
                // straight to "misc_prefs" with apply(), which writes in the background. Both
                // paths use the key prefAnimEffectThumbnail.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    PrefsUtil.putBoolean("prefAnimEffectThumbnail", animEffect)
                } else {
                    val p: SharedPreferences = context.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                    p.edit().putBoolean("prefAnimEffectThumbnail", animEffect).apply()
                }
                // This is set on every effect click, even when the chosen value equals the old
                // one.
                target.effectChanged = true
                val b = Bundle()
                b.putString("type", if (item.animEffect) "on" else "off")
                Analytics.logEvent(b, "SettingsPaintAnimEffect_onClick")
            }
            5 -> {
                val target = target as MovieUnlockFragment
                val args = argument
                val taskBrief: PaintingTaskBrief = args as PaintingTaskBrief
                val activity = target.activity
                // With no attached activity nothing opens, but the card click is still logged
                // below.
                if (activity != null) {
                    // A Done task opens a non-cancelable detail dialog. It is skipped when the
                    // fragment is not added or when the task id is in AdListenerHolder.loadingIds.
                    if (taskBrief.executeStatus === ExecuteStatus.Done) {
                        val id = taskBrief.id
                        if (target.isAdded() && !AdListenerHolder.loadingIds.contains(id)) {
                            val dialog: TaskDetailDialog = TaskDetailDialog.Factory.newInstance(id, taskBrief, 2)
                            dialog.setCancelable(false)

                            dialog.show(target.getChildFragmentManager(), "task_detail_dialog")
                        }
                    } else if (AdSettings.adEnabled) {
                        // Tasks that already showed the enter ad skip it when the config asks for that
                        val prefsContext: Context? = target.activity
                        // The value is false when there is no activity or the remote config turns
                        // the record off. Otherwise it checks the stored id set
                        // prefTaskIdSetShownEnterAd.
                        val shownEnterAd = if (prefsContext == null || !FirebaseRemoteConfigManager.getInstance().isEnterAdRecordEnabled()) {
                            false
                        } else {
                            val sharedPreferences: SharedPreferences = prefsContext.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                            HashSet(PrefsUtil.getStringSet(sharedPreferences, "prefTaskIdSetShownEnterAd")).contains(taskBrief.id)
                        }
                        if (!shownEnterAd) {
                            // An ad is requested only when the task is not already in unlockTasks
                            // and shouldShowAd allows "ad_special_card"; every other route opens
                            // the movie task directly.
                            if (!target.unlockTasks.any { it.taskId == taskBrief.id }) {
                                if (AdPrefs.shouldShowAd(activity, "ad_special_card", true)) {
                                    val id = taskBrief.id
                                    target.model.onUnlockAdRequested(id)
                                    val adActivity = target.activity
                                    if (adActivity != null) {
                                        val cb = MovieTaskAdCallback(target, taskBrief)
                                        // The callback gets the task brief, and the timer returned
                                        // by loadAd is kept on the fragment.
                                        target.countDownTimer = AdHelper.instance.loadAd(adActivity, target, cb)
                                    }
                                } else {
                                    target.openMovieTask(taskBrief)
                                }
                            } else {
                                target.openMovieTask(taskBrief)
                            }
                        } else {
                            target.openMovieTask(taskBrief)
                        }
                    } else {
                        target.openMovieTask(taskBrief)
                    }
                }
                Analytics.logEvent(
                        Bundle().apply { putString("cardName", taskBrief.id) },
                        "FilmEvent_Image_onClick"
                )
            }
            7 -> {
                val target = target as PushPreviewDialog
                val args = argument
                val eventKey = args as String
                Analytics.logEvent(BundleUtils.createBundle("push_id", eventKey), "Push_Window_ColorButton_onClick")
                target.listener?.onConfirm()
                target.dismissAllowingStateLoss()
            }
            8 -> {
                val target = target as SwimEventFragment
                val args = argument
                val activity = args as FragmentActivity
                // Buying needs every task unlocked. A missing merchandise item skips the purchase
                // but still logs the click, while the locked case only shows a toast.
                if (target.allTasksUnlocked) {
                    val item = AppMonetizationHelper.getMerchandise("29.99usd_year_discount")
                    if (item != null) {
                        target.startPurchase(PurchaseInfo("29.99usd_year_discount", "subs", item))
                    }
                    Analytics.logEvent(BundleUtils.createBundle("Button", "year"), "BikiniEvent_BuyButton_onClick")
                } else {
                    ToastHelper.makeText(activity, R.string.toast_message_not_enable_buy, Toast.LENGTH_SHORT).show()
                }

            }
            9 -> {
                val target = target as SwimEventFragment
                val args = argument
                val taskBrief: PaintingTaskBrief = args as PaintingTaskBrief
                // Same Done handling as kind 5, but unfinished tasks open at once, with no ad
                // step.
                if (taskBrief.executeStatus === ExecuteStatus.Done) {
                    val id = taskBrief.id
                    if (target.isAdded() && !AdListenerHolder.loadingIds.contains(id)) {
                        val paintingTaskBrief: PaintingTaskBrief = taskBrief
                        val taskDetailDialog: TaskDetailDialog = TaskDetailDialog.Factory.newInstance(id, paintingTaskBrief, 2)
                        taskDetailDialog.setCancelable(false)

                        taskDetailDialog.show(target.getChildFragmentManager(), "task_detail_dialog")
                    }
                } else {
                    target.openTask(taskBrief)
                }
                Analytics.logEvent(Bundle().apply { putString("cardName", taskBrief.id) }, "BikiniEvent_Image_onClick")
            }
            11 -> {
                val target = target as FragmentActivity
                val args = argument
                val dialog = args as UgcUploadDialog
                // Without storage permission, only the permission request is made. The result goes
                // to the activity with request code 1003, and the gallery is not opened on this
                // click.
                if (!PermissionUtils.hasPermissions(target, PermissionUtils.STORAGE_PERMISSIONS)) {
                    Analytics.logEvent("Permissions_show")
                    ActivityCompat.requestPermissions(target, PermissionUtils.STORAGE_PERMISSIONS, 1003)
                } else {
                    dialog.openGallery()
                }
            }
            12 -> {
                val target = target as AchievementAdapter2
                val args = argument
                val achievement : Achievement = args as Achievement
                target.onItemClickListener?.onAchievementClick(achievement)
            }
            13 -> {
                val target = target as BadgeQuestTaskViewHolder
                val info: Badge2 = argument as Badge2
                // The listener gets null, and the badge is used only for the analytics key.
                target.listener.onBadgeClick(null)
                Analytics.logEvent(BundleUtils.createBundle("button", "hint_reward")
                        .apply {
                            putString("badgeKey", info.id)
                        },
                        "BadgeDetailPage_Button_onClick")

            }
            14 -> {
                val target = target as BaseTaskAdapter.PaintingTaskViewHolder
                val args = argument
                val task: PaintingTaskBrief = args as PaintingTaskBrief
                // bindingAdapterPosition is RecyclerView.NO_POSITION (-1) when the holder is not
                // bound to an adapter position.
                target.listener?.onItemAction(target.bindingAdapterPosition, task)
            }
            15 -> {
                val target = target as JourneyStageView
                val args = argument
                val ctx = args as Context
                // Clicks on other views, or on a pop view with no stage info, are ignored.
                val popView = v as? JourneyStageItemPopView ?: return
                val stage = popView.journeyStageInfo ?: return
                if (!(stage.isLocked.value as Boolean)) {
                    target.listener?.onGoClick(stage)
                    Analytics.logEvent(
                            Bundle().apply {
                                putString("themeName", stage.themeName)
                            },
                            "HalloweenJourney_ThemeGoButton_onClick"
                    )
                } else {
                    // unlockDate is split on dots and every part is parsed as an int, so a
                    // non-numeric part throws NumberFormatException. Part 1 is a 1-based index
                    // into the month array and part 2 is shown as is. For example, "1.3.7" gives
                    // [1, 3, 7], month array index 2 and the number 7.
                    val parts = stage.unlockDate.split(".").map { s: String ->
                        s.toInt()
                    }
                    val msg = ctx.getString(R.string.toast_message_journey_locked, "${ctx.resources.getStringArray(R.array.month)[parts[1] - 1]} ${parts[2]}")
                    ToastHelper.makeText(ctx, msg, Toast.LENGTH_LONG).show()
                }
            }
            16 -> {
                // Here target holds the task id String and argument holds the view holder.
                val args = target
                val target = argument as BaseTaskAdapter.TransferViewHolder
                val id : String = args as String
                // The context comes from the first one available: the weak reference, the stored
                // application, then the application singleton.
                val set: HashSet<String> = PrefsUtil.getStringSet(
                        ContextRef.contextRef?.get() ?: AppContextHolder.application ?: PaintingApplication.instance!!,
                        "prefTransferCancelList")
                // Because it is a set, an id already present is not added twice; the set is
                // written back before onRetry runs.
                set.add(id)
                PrefsUtil.putStringSet(
                        ContextRef.contextRef?.get() ?: AppContextHolder.application ?: PaintingApplication.instance!!,
                        "prefTransferCancelList", set)
                target.listener?.onRetry()
            }
            else -> {

                // Reached for every kind not matched above, so those kinds must pass a
                // ScratchcardScratchAreaView and a ScratchcardReward.
                val target = target as ScratchcardScratchAreaView
                val args = argument
                val reward = args as ScratchcardReward
                target.listener?.onStoryClick(reward)
            }
        }
    }

    companion object {
        @JvmStatic
        fun safedkStartActivity(fragment: Fragment, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            BrandSafetyUtils.detectAdClick(intent, "bolts")
            fragment.startActivity(intent)
        }
    }
}
