/*
 * Shows one module's pictures in a grid and decides what a tap or long press does with each one:
 * open it, charge diamonds, or put it behind a rewarded ad, a promotion or a dialog. onCreate
 * reads the intent extras and picks the layout, adapter and column count by module type. It then
 * wires view models whose observers feed showModuleItems, the subscription flag and the price
 * bars. The unlock helpers either show a ready rewarded ad at once or load one and poll with a
 * 7-second CountDownTimer, and they open the picture only after a reward. The ids in
 * pendingTaskIds, the isResumed flag and the shown-enter-ad id set in preferences gate these
 * paths.
 */
package com.norsalix.art.activity

import com.ixvonix.lib.AdConfig

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Paint
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.ixvonix.lib.AdHelper
import com.ixvonix.lib.AdLoadCallbackHolder
import com.ixvonix.lib.AdLoader
import com.ixvonix.lib.AdPrefs
import com.ixvonix.lib.AdSettings
import com.ixvonix.lib.AdTicketViewModel
import com.ixvonix.lib.AdTicketViewModelFactory
import com.ixvonix.lib.AdType
import com.ixvonix.lib.AppMonetizationHelper
import com.ixvonix.lib.AppUtils
import com.ixvonix.lib.ClickDispatcher2
import com.ixvonix.lib.ClickDispatcher5
import com.ixvonix.lib.ClickDispatcher6
import com.ixvonix.lib.DailyTaskViewModel
import com.ixvonix.lib.DailyTaskViewModelFactory
import com.ixvonix.lib.DesignerTaskAdapter
import com.ixvonix.lib.DeviceUtils
import com.ixvonix.lib.LiveDataObserver
import com.ixvonix.lib.LiveDataObserver2
import com.ixvonix.lib.LoadState
import com.ixvonix.lib.ModuleDiamondClickListener
import com.ixvonix.lib.ModuleTaskAdapter
import com.ixvonix.lib.PromotionStoreDialogs
import com.ixvonix.lib.Resource
import com.ixvonix.lib.SwitchObserver
import com.ixvonix.lib.UnlockRewardDialog
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.ModuleFlags
import com.ixvonix.lib.BaseTaskAdapter
import com.ixvonix.lib.BillingViewModel
import com.ixvonix.lib.BundleUtils
import com.ixvonix.lib.DateTimeViewModel
import com.ixvonix.lib.DisplayUtils
import com.ixvonix.lib.ActivityUtils
import com.ixvonix.lib.DiamondConfirmDialog
import com.ixvonix.lib.CollectionViewModel
import com.ixvonix.lib.ItemDecorationSpacing
import com.ixvonix.lib.LoginManager
import com.ixvonix.lib.LongPressHintDialog
import com.ixvonix.lib.PrefsUtil
import com.ixvonix.lib.SharedStateViewModel
import com.ixvonix.lib.RewardAdHelper
import com.ixvonix.lib.TaskDetailDialog
import com.ixvonix.lib.ToastHelper
import com.ixvonix.lib.DailyDetailAdapter
import com.ixvonix.lib.UnlockTaskViewModel
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.Module
import com.norsalix.art.model.ModuleContentItems
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.ItemClickCollectView
import com.norsalix.art.view.LoadingView
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import com.safedk.android.utils.Logger

class ModuleDetailActivity : BaseActivity() {
    /**
     * Any id in this set makes openTaskDetail and showTaskDetail return without acting.
     * linkedSetOf keeps insertion order and ignores duplicates.
     */
    @JvmField val pendingTaskIds = linkedSetOf<String>()
    /**
     * A task counts as unlocked when an entry here has its taskId. Both tap handlers then skip the
     * diamond charge, and updateDiamondPrices leaves its price out of the total.
     */
    @JvmField var unlockedTasks: List<UnlockTaskInfo> = ArrayList()
    /**
     * While true, every onResume reloads the module through refreshModuleState.
     */
    var pendingRefresh = false
    /**
     * onResume sets this and onPause clears it. The three countdown onFinish handlers return early
     * while it is false.
     */
    @JvmField var isResumed = false
    /**
     * Holds only the most recent unlock countdown, so onDestroy can cancel it. Starting another
     * countdown replaces the reference.
     */
    var countDownTimer: CountDownTimer? = null
    @JvmField
    var pendingBrief: PaintingTaskBrief? = null
    /**
     * Pairs of task id and diamond price, holding priced pictures only. showModuleItems replaces
     * the whole list on each successful load.
     */
    var taskPrices: ArrayList<Pair<String, Int>> = ArrayList()
    /**
     * Mirrors the BillingViewModel subscription state. A null value is stored as false.
     */
    var isSubscribed: Boolean = false
    lateinit var clBuySubscribe: ConstraintLayout
    lateinit var tvSubscribePrice: AppCompatTextView
    lateinit var tvSubscribeOriginalPrice: AppCompatTextView
    lateinit var clBuyNonSubscribe: ConstraintLayout
    lateinit var clBuyNonSubscribeGetPremium: ConstraintLayout
    lateinit var clBuyNonSubscribeBuy: ConstraintLayout
    lateinit var tvNonSubscribePrice: AppCompatTextView
    lateinit var tvNonSubscribePremiumPrice: AppCompatTextView
    @JvmField var selectedTask: PaintingTaskBrief? = null
    /**
     * Sum of the prices of priced pictures that are not yet unlocked. Only updateDiamondPrices
     * writes it.
     */
    @JvmField
    var totalDiamondPrice = 0

    val clickHandler = ModuleDetailClickHandler()
    /**
     * Adapter callbacks. Taps and long presses go to the open, diamond, ad or promotion paths; the
     * other callbacks drive the long-press overlay and the collect animation.
     */
    val taskClickListener: BaseTaskAdapter.TaskActionListener = object : BaseTaskAdapter.TaskActionListener {
        // Passes the overlay work to LongPressHintDialog.Helper. The dimmed body is visible only
        // while highlighting and gone otherwise.
        override fun onLongPressDrag(isHighlight: Boolean, view: View?, anchorView: View?) {
            LongPressHintDialog.Helper.attachOverlay(isHighlight, view, anchorView, rvTaskList, notHighlightArea, longClickContainer)
            notHighlightAreaBody?.visibility = if (isHighlight) View.VISIBLE else View.GONE
        }

        // Places the 52dp collect animation centred on the given point plus a 13dp shift, plays
        // it, and hides it 500 ms later.
        override fun onScrollOffset(endX: Float, endY: Float) {
            val collectX = endX
            val collectY = endY
            val size = DisplayUtils.dpToPx(52f).toInt()
            val parent = collectAnimation.parent
            // The layout params are built for the parent's own type, so the fixed size also
            // applies inside a ConstraintLayout or CoordinatorLayout parent.
            collectAnimation.layoutParams = when (parent) {
                is ConstraintLayout -> ConstraintLayout.LayoutParams(size, size)
                is CoordinatorLayout -> CoordinatorLayout.LayoutParams(size, size)
                else -> ViewGroup.LayoutParams(size, size)
            }
            // half size uses integer division before the float offset
            collectAnimation.x = collectX - size / 2 + DisplayUtils.dpToPx(13f).toInt()
            // The same offset applies vertically. At a density where 52dp is 156 px and 13dp is 39
            // px, an endY of 300 gives y = 300 - 78 + 39 = 261.
            collectAnimation.y = collectY - size / 2 + DisplayUtils.dpToPx(13f).toInt()
            collectAnimation.visibility = View.VISIBLE
            collectAnimation.f()
            collectAnimation.e()
            // The no-argument Handler posts to the calling thread's looper, so the view is hidden
            // there after 500 ms whether or not the animation has ended.
            Handler().postDelayed({
                collectAnimation.visibility = View.GONE
            }, 500L)
        }

        // Does nothing if the highlight area, the brief or the thumbnail is null. Otherwise it
        // shows the hint dialog with an observer whose ON_DESTROY handler clears the overlay.
        override fun onShareRequested(hightLightArea: IntArray?, brief: PaintingTaskBrief?, row: Int, isUnlocked: Boolean, thumbnail: Bitmap?, isPortrait: Boolean) {
            if (hightLightArea == null || brief == null || thumbnail == null) return
            LongPressHintDialog.Helper.show(
                hightLightArea, brief, row, isUnlocked, thumbnail, isPortrait, this,
                object : LifecycleObserver {
                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    fun onDestroy() {
                        onLongPressDrag(false, null, null)
                    }
                },
                supportFragmentManager,
                false
            )
        }

        // Only a real click refreshes the task in DailyTaskViewModel; other toggles change nothing
        // here.
        override fun onCollectToggled(t: PaintingTaskBrief, hasClicked: Boolean) {
            if (hasClicked) {
                model.refreshTask(t.id)
            }
        }

        // The branches are tried in order, and the first match wins. A finished picture shows its
        // detail dialog. A Halloween picture opens for premium users. A priced picture opens if
        // unlocked and otherwise asks for diamonds. Ad-gated pictures go to the promotion,
        // continue ad or unlock ad paths. Anything else opens directly. Every path ends by logging
        // the click.
        override fun onItemLongPress(position: Int, brief: PaintingTaskBrief) {
            if (brief.executeStatus == ExecuteStatus.Done) {
                showTaskDetail(brief.id)
            } else if (brief.isCertainTask("Halloween") && mBillingViewModel.isPremium()) {
                openTaskDetail(brief)
            } else if (brief.diamondPrice > 0) {
                // An unlocked entry opens the picture even though it still carries a diamond
                // price.
                if (unlockedTasks.any { it.taskId == brief.id }) {
                    openTaskDetail(brief)
                } else {
                    // Subscribers pay half, rounded down by integer division. For example, a price
                    // of 15 becomes 7.
                    val price = if (isSubscribed) brief.diamondPrice / 2 else brief.diamondPrice
                    // A null diamondViewModel makes the comparison false, so it takes the
                    // insufficient-diamonds path.
                    if (diamondViewModel?.canAfford(price) == true) {
                        confirmDiamondUnlock(price, brief)
                    } else {
                        // The store dialog appears only when the in-app diamond store is enabled.
                        // The insufficient-diamonds toast is shown in either case.
                        if (PromotionStoreDialogs.StoreDialogHelper.isIabDiamondEnabled(this@ModuleDetailActivity)) {
                            PromotionStoreDialogs.StoreDialogHelper.newInstance("purchase")
                                    .show(supportFragmentManager, "promotion_store_dialog")
                        }

                        ToastHelper.makeText(this@ModuleDetailActivity, R.string.diamond_insufficient, Toast.LENGTH_LONG).show()
                    }
                }
            } else if (AdSettings.adEnabled && isShownEnterAd(brief.id, false).not()) {
                // The ad gate is entered when ads are on and isShownEnterAd(..., false) is false,
                // which is always so while AdConfig.enterAdEnabled is off. subScript 6 sends
                // non-premium users to the promotion screen instead of the task.
                if (brief.subScript == 6 && AdSettings.adEnabled && !mBillingViewModel.isPremium()) {
                    val promotionIntent = ChristmasPromotionActivity.createIntent(this@ModuleDetailActivity, false,
                            "4.99usd_week", null, "vip")
                    startActivitySafely(this@ModuleDetailActivity, promotionIntent)
                } else if (FirebaseRemoteConfigManager.getInstance(this@ModuleDetailActivity).isContinueAdEnabled()
                        && isShownEnterAd(brief.id, true)) {
                    // This branch is reached only with AdConfig.enterAdEnabled off and the task
                    // already in the shown set. With it on, both isShownEnterAd calls read the
                    // same set, which the outer check found without this id. If the continue ad is
                    // not ready, the task opens without one.
                    if (RewardAdHelper.isAdReady("continue")) {
                        RewardAdHelper.show(ModuleDetailBriefAction(this@ModuleDetailActivity, brief), "continue", false)
                    } else {
                        openTaskDetail(brief)
                    }
                } else {
                    // The preference key depends on the picture. An animated picture always gets
                    // its own key; otherwise the interstitial flag picks one of the two other
                    // keys.
                    val prefName = getUnlockAdKey(brief)

                    // If AdPrefs reports that no ad is needed for this key, the picture opens
                    // without any gate.
                    if (!AdPrefs.isAdRequired(this@ModuleDetailActivity, prefName, true)) {
                        openTaskDetail(brief)
                    } else if (!UnlockRewardDialog.isUnlockImageDialogEnabled(this@ModuleDetailActivity) && canShowUnlockAd()
                            && !adTicketViewModel.hasTicket()) {
                        // The attempt is recorded against the module key before the ad, whichever
                        // helper useRewardAdHelper selects.
                        recordUnlock(brief.id)
                        if (AdHelper.useRewardAdHelper("unlock")) {
                            unlockWithRewardVideo(this@ModuleDetailActivity, brief)
                        } else {
                            unlockWithAdFallback(this@ModuleDetailActivity, brief)
                        }
                    } else {
                        recordUnlock(brief.id)
                        val fragmentManager = supportFragmentManager
                        val dialog = UnlockRewardDialog.newInstance("unlock_pics")
                        // The dialog receives a listener built from this activity, the picture and
                        // the fragment manager, and is shown under the tag watch_ad_to_unlock.
                        dialog.listener = ModuleDetailUnlockListener(this@ModuleDetailActivity, brief, fragmentManager)
                        dialog.show(fragmentManager, "watch_ad_to_unlock")
                    }
                }
            } else {
                openTaskDetail(brief)
            }

            logTaskClick(brief)
        }

        // Handles a plain tap. For priced pictures it follows the long-press diamond rules, except
        // that a picture in Processing state is opened without a charge. For free pictures a
        // Processing one opens directly when ads are off or the enter ad was already shown; the
        // others go to handleLockedTask.
        override fun onItemAction(position: Int, brief: PaintingTaskBrief) {
            if (brief.executeStatus == ExecuteStatus.Done) {
                showTaskDetail(brief.id)
            } else if (brief.diamondPrice > 0) {
                if (unlockedTasks.any { it.taskId == brief.id }.not() && brief.executeStatus != ExecuteStatus.Processing) {
                    val price = if (isSubscribed) brief.diamondPrice / 2 else brief.diamondPrice
                    if (diamondViewModel?.canAfford(price) == true) {
                        confirmDiamondUnlock(price, brief)
                    } else {
                        if (PromotionStoreDialogs.StoreDialogHelper.isIabDiamondEnabled(this@ModuleDetailActivity)) {
                            PromotionStoreDialogs.StoreDialogHelper.newInstance("purchase")
                                    .show(supportFragmentManager, "promotion_store_dialog")
                        }

                        ToastHelper.makeText(this@ModuleDetailActivity, R.string.diamond_insufficient, Toast.LENGTH_LONG).show()
                    }
                } else {
                    openTaskDetail(brief)
                }
            } else if (AdSettings.adEnabled && isShownEnterAd(brief.id, false).not()) {
                // Only a picture already in progress can reach the ad gate here. A picture not yet
                // started goes to handleLockedTask instead.
                if (brief.executeStatus == ExecuteStatus.Processing) {
                    val prefName = getUnlockAdKey(brief)

                    if (AdPrefs.isAdRequired(this@ModuleDetailActivity, prefName, true)) {
                        // This condition is the inverse of the long-press one: the dialog shows
                        // when the image dialog is on, no unlock ad is ready or a ticket is held,
                        // and otherwise the ad plays directly.
                        if (UnlockRewardDialog.isUnlockImageDialogEnabled(this@ModuleDetailActivity) || canShowUnlockAd().not()
                                || adTicketViewModel.hasTicket()) {
                            recordUnlock(brief.id)
                            val fragmentManager = supportFragmentManager
                            val dialog = UnlockRewardDialog.newInstance("unlock_pics")
                            dialog.listener = ModuleDetailUnlockListener(this@ModuleDetailActivity, brief, fragmentManager)
                            dialog.show(fragmentManager, "watch_ad_to_unlock")
                        } else {
                            recordUnlock(brief.id)
                            unlockWithRewardedAd(brief)
                        }
                    } else {
                        openTaskDetail(brief)
                    }
                } else {
                    handleLockedTask(brief)
                }
            } else if (brief.executeStatus == ExecuteStatus.Processing) {
                openTaskDetail(brief)
            } else {
                handleLockedTask(brief)
            }

            logTaskClick(brief)
        }

        // Logs two events for each click. The first carries the picture id with the module and
        // theme extras, either of which may be null; the second is tagged as coming from a module.
        // The click is then counted by id.
        fun logTaskClick(brief: PaintingTaskBrief) {
            val suid = intent.getStringExtra(EXTRA_MODULE_ID)
            val scid = intent.getStringExtra(EXTRA_MODULE_THEME_ID)
            Bundle().apply {
                putString("cardName", brief.id)
                putString("moduleName", suid)
                putString("themeName", scid)
                Analytics.logEvent(this, "Explorer_Image_onClick")
            }

            Bundle().apply {
                putString("from", "module")
                Analytics.logEvent(this, "Image_onClick")
            }

            Analytics.countClick(brief.id)
        }

        // Does nothing for a pending id. Otherwise it shows a detail dialog that cannot be
        // cancelled by back press or an outside touch.
        fun showTaskDetail(taskId: String) {
            if (pendingTaskIds.contains(taskId)) {
                return
            }

            val dialogFragment = TaskDetailDialog.newInstance(taskId, null, 6)
            dialogFragment.isCancelable = false
            dialogFragment.show(supportFragmentManager, "task_detail_dialog")
        }

        // Retry, dismiss and load-more from the adapter have no effect on this screen.
        override fun onRetry() {
        }

        override fun onDismiss() {
        }

        override fun onLoadMore() {
        }
    }

    lateinit var emptyView: View
    lateinit var loadingView: ProgressBar
    lateinit var containerLayout: ViewGroup
    lateinit var longClickContainer: ViewGroup
    lateinit var rvTaskList: RecyclerView
    var titleDivider: View? = null
    var tvModuleDate: AppCompatTextView? = null
    lateinit var clDiamondContainer: ConstraintLayout
    lateinit var tvDiamondCount: AppCompatTextView
    var clFollowButton: ConstraintLayout? = null
    var notHighlightArea: View? = null
    var notHighlightAreaBody: View? = null
    lateinit var swipeLayout: SwipeRefreshLayout
    var ivDesignerImage: AppCompatImageView? = null
    var tvDesignerName: AppCompatTextView? = null
    var tvDesignerInfo: AppCompatTextView? = null
    lateinit var paintingTaskAdapter: BaseTaskAdapter
    lateinit var loadingAdView: LoadingView

    lateinit var adTicketViewModel: AdTicketViewModel
    lateinit var mBillingViewModel: BillingViewModel
    lateinit var model: DailyTaskViewModel
    lateinit var unlockTaskViewModel: UnlockTaskViewModel
    @JvmField
    var diamondViewModel: CollectionViewModel? = null
    lateinit var collectAnimation: ItemClickCollectView

    /**
     * Becomes true after the first successful load. From then on, errors and loading states keep
     * the current list instead of showing the empty view or the spinner.
     */
    var hasLoaded = false
    /**
     * showModuleItems sets this when it shows the spinner before the first load; showContent and
     * showEmptyState clear it.
     */
    var isLoading = false
    /**
     * Length of the ad wait. Each countdown passes unlockTimeoutMs / 10 as its tick interval, so
     * it checks whether an ad is ready about every 700 ms.
     */
    val unlockTimeoutMs = 7000L

    /**
     * Asks the user to confirm a charge of the given price, which is already halved for
     * subscribers by the caller.
     */
    fun confirmDiamondUnlock(price: Int, brief: PaintingTaskBrief) {
        val dialog = DiamondConfirmDialog.Factory.newInstance(price)
        // Confirmed, the diamonds are spent and the picture is unlocked for good, then opened.
        dialog.listener = object : DiamondConfirmDialog.OnConfirmListener {
            override fun onConfirm() {
                // If spendDiamonds returns false, or the view model is null, nothing is unlocked
                // and the insufficient-diamonds toast appears.
                if (diamondViewModel?.spendDiamonds(price) == true) {
                    // The unlock is written on the IO scheduler. openTaskDetail runs on the main
                    // thread only after that write completes, so the opened screen follows the
                    // unlock.
                    Completable.fromAction { UnlockTaskViewModel.unlockTask(brief.id, "diamond") }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { openTaskDetail(brief) }
                } else {
                    ToastHelper.makeText(this@ModuleDetailActivity, R.string.diamond_insufficient, Toast.LENGTH_LONG).show()
                }
            }
        }
        dialog.show(supportFragmentManager, "diamond_confirm")
    }

    /**
     * Shows the list and hides the empty view. The spinner is made visible only while isLoading is
     * false.
     */
    fun showTaskList() {
        rvTaskList.visibility = View.VISIBLE
        emptyView.visibility = View.GONE
        if (!isLoading) {
            loadingView.visibility = View.VISIBLE
        }
    }

    /**
     * The order matters: an animated picture gets ad_unlock_anim even when the interstitial flag
     * is on.
     */
    fun getUnlockAdKey(task: PaintingTaskBrief): String {
        if (task.isAnimTask) {
            return "ad_unlock_anim"
        }
        if (FirebaseRemoteConfigManager.getInstance().isUnlockInterstitialEnabled()) {
            return "ad_unlock_inter"
        }
        return "ad_special_card"
    }

    /**
     * Does nothing for a pending id. Otherwise it refreshes the task in the model, then starts the
     * painting screen with the source tag module_detail. A jigsaw picture throws a
     * RuntimeException after the refresh, so callers must not pass one.
     */
    fun openTaskDetail(task: PaintingTaskBrief) {
        if (pendingTaskIds.contains(task.id)) {
            return
        }

        model.refreshTask(task.id)

        if (task.isJigsaw) {
            throw RuntimeException("Should not be here")
        }
        startActivitySafely(this, PaintingTaskActivity.createTaskIntent(this, task.id, "module_detail"))
    }

    /**
     * With enterAdEnabled off and isFastRewardShowing false, returns false without reading
     * anything. Otherwise it copies the id set stored in misc_prefs into a HashSet and tests for
     * the id.
     */
    fun isShownEnterAd(taskId: String, isFastRewardShowing: Boolean): Boolean {
        if (!AdConfig.enterAdEnabled && !isFastRewardShowing) {
            return false
        }
        val set = PrefsUtil.getStringSet(applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE),
                "prefTaskIdSetShownEnterAd")
        return HashSet(set).contains(taskId)
    }

    /**
     * Asks whichever ad path useRewardAdHelper selects for unlock whether an ad is ready. It does
     * not start a load.
     */
    fun canShowUnlockAd(): Boolean {
        return if (AdHelper.useRewardAdHelper("unlock")) {
            RewardAdHelper.isAdReady("unlock")
        } else {
            AdHelper.isRewardedReady(this, PaintingTaskListFragment.unlockAdLocations)
        }
    }

    /**
     * Has three paths. With RewardAdHelper and the interstitial flag on, it shows a ready ad or
     * loads one and polls for up to 7 s. With RewardAdHelper but the flag off, it hands over to
     * unlockWithRewardVideo. Otherwise AdHelper.showRewarded opens the picture only after a
     * reward.
     */
    fun unlockWithRewardedAd(c: PaintingTaskBrief) {
        if (AdHelper.useRewardAdHelper("unlock")) {
            if (FirebaseRemoteConfigManager.getInstance(this).isUnlockInterstitialEnabled()) {
                // The interstitial-style unlock opens the task when the ad closes.
                val cb = ModuleDetailBriefAction(this@ModuleDetailActivity, c)
                if (RewardAdHelper.isAdReady("unlock")) {
                    RewardAdHelper.show(cb, "unlock", false)
                } else {
                    RewardAdHelper.load(this@ModuleDetailActivity, "unlock")
                    // Polls about every 700 ms. The first tick where the screen is resumed and the
                    // ad is ready hides the spinner, shows the ad and cancels the timer, so
                    // onFinish never runs.
                    countDownTimer = object : CountDownTimer(unlockTimeoutMs, unlockTimeoutMs / 10) {
                        override fun onTick(millisUntilFinished: Long) {
                            if (isResumed && RewardAdHelper.isAdReady("unlock")) {
                                setLoadingAdVisible(false)
                                RewardAdHelper.show(cb, "unlock", false)
                                cancel()
                            }
                        }

                        // Reaching the end means no ad was shown in time. While resumed, it hides
                        // the spinner and shows the unlock-failed toast.
                        override fun onFinish() {
                            if (!isResumed) return
                            setLoadingAdVisible(false)
                            ToastHelper.makeText(this@ModuleDetailActivity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
                        }
                    }.start()
                    setLoadingAdVisible(true)
                }
            } else {
                unlockWithRewardVideo(this@ModuleDetailActivity, c)
            }
        } else {
            AdHelper.showRewarded(this@ModuleDetailActivity,
                    "unlock",
                    unlockAdTypes,
                    object : AdLoader.AdListener() {
                        // isRewarded belongs to this listener, so each call tracks its own reward.
                        // Closing without a reward only hides the spinner.
                        var isRewarded = false

                        override fun onAdClosed() {
                            setLoadingAdVisible(false)
                            if (isRewarded) {
                                // On a rewarded close, the unlock key is marked watched before the
                                // picture opens, so AdPrefs can skip the ad for that key next
                                // time.
                                AdPrefs.markAdWatched(getUnlockAdKey(c))
                                openTaskDetail(c)
                            }
                        }

                        override fun onRewarded(type: Int, message: String?) {
                            isRewarded = true
                            markEnterAdShown(c.id, false)
                        }
                    })
        }
    }

    /**
     * Records the attempt in the shared AdLoadCallbackHolder under the model's module key.
     */
    fun recordUnlock(taskId: String) {
        AdLoadCallbackHolder.instance.recordUnlockAttempt(model.moduleKey, taskId)
    }

    /**
     * A non-empty theme id extra makes the refresh pass true. A screen opened from
     * createModuleIntent has none and passes false.
     */
    fun refreshModuleState() {
        val themeId = intent.getStringExtra(EXTRA_MODULE_THEME_ID)
        model.refresh(TextUtils.isEmpty(themeId).not())
    }

    fun setLoadingAdVisible(isVisible: Boolean) {
        loadingAdView.isVisible = isVisible
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 104) {
            val brief = pendingBrief ?: return
            pendingBrief = null
            openTaskDetail(brief)
        }
    }

    /**
     * Reads the extras, picks the layout and adapter by module type, and then wires the view
     * models, ad preloading, pull-to-refresh and the buy bars. The views must be found before the
     * observers that update them are registered.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val moduleType = intent.getIntExtra(EXTRA_MODULE_TYPE, -1)
        // hasExtra decides which key is used. A theme id extra that is present but null yields the
        // empty key rather than falling back to the module id.
        val suid = (if (intent.hasExtra(EXTRA_MODULE_THEME_ID)) {
            intent.getStringExtra(EXTRA_MODULE_THEME_ID)
        } else {
            intent.getStringExtra(EXTRA_MODULE_ID)
        }) ?: ""
        val sname = intent.getStringExtra(EXTRA_MODULE_TITLE) ?: "Theme"
        val sdes = intent.getStringExtra(EXTRA_MODULE_DESCRIPTION)
        val sbanner = intent.getStringExtra(EXTRA_MODULE_IMAGE)
        val scid = intent.getStringExtra(EXTRA_MODULE_THEME_ID)
        val taskType = intent.getIntExtra(EXTRA_TASK_TYPE, 0)
        // Stores the title under the key in a shared map before any layout is set. A missing title
        // extra stores "Theme".
        AdLoadCallbackHolder.moduleTitles[suid] = sname

        // Types 1 and 9 use the designer layout and type 4 the daily layout. Any other value,
        // including the -1 default for a missing extra, uses the standard layout.
        when (moduleType) {
            1, 9 -> setContentView(R.layout.activity_module_designer_datail)
            4 -> setContentView(R.layout.activity_module_daily_datail)
            else -> setContentView(R.layout.activity_module_datail)
        }

        val title = findViewById<AppCompatTextView>(R.id.tv_title)
        title.text = sname

        containerLayout = findViewById(R.id.cl_container)
        longClickContainer = findViewById(R.id.long_click_container)
        notHighlightArea = findViewById(R.id.not_highlight_area)
        notHighlightAreaBody = findViewById(R.id.not_highlight_area_body)
        titleDivider = findViewById(R.id.v_title_divider)
        tvModuleDate = findViewById(R.id.tv_module_date)

        // Lookups followed by ?. allow for layouts that lack the view. findViewById then returns
        // null and the block is skipped.
        findViewById<TextView>(R.id.tv_description)?.apply {
            this.text = sdes
        }

        findViewById<AppCompatImageView>(R.id.iv_banner)?.apply {

            if (ActivityUtils.isValidContext(this@ModuleDetailActivity)) {
                Glide.with(this@ModuleDetailActivity).load(sbanner).into(this)
            }
        }

        findViewById<AppCompatImageView>(R.id.iv_banner_mask)

        ivDesignerImage = findViewById(R.id.iv_designer_image)
        tvDesignerName = findViewById(R.id.tv_designer_name)
        tvDesignerInfo = findViewById(R.id.tv_designer_info)
        clFollowButton = findViewById(R.id.cl_follow_button)
        // For designer types, the image container and the follow button are hidden, and the name
        // is made invisible when the container exists. The avatar, name and info are still filled
        // from the extras.
        if (moduleType == 1 || moduleType == 9) {

            findViewById<View>(R.id.cl_designer_image_container)?.apply {
                visibility = View.GONE
                tvDesignerName?.visibility = View.INVISIBLE
            }
            ivDesignerImage?.apply {
                val designerImage = intent.getStringExtra(EXTRA_DESIGNER_IMAGE)

                if (ActivityUtils.isValidContext(this@ModuleDetailActivity)) {
                    // Glide's fallback shows the account drawable when the avatar extra is null.
                    Glide.with(this@ModuleDetailActivity)
                        .load(designerImage)
                        .fallback(R.drawable.img_account)
                        .into(this)
                }
            }
            tvDesignerName?.text = intent.getStringExtra(EXTRA_DESIGNER_NAME)
            tvDesignerInfo?.text = intent.getStringExtra(EXTRA_MODULE_DESCRIPTION)

            val designerUrl = intent.getStringExtra(EXTRA_DESIGNER_URL)
            clFollowButton?.visibility = View.GONE

            // The follow click does nothing if no URL extra was given.
            clFollowButton?.setOnClickListener { if (designerUrl != null) AppUtils.openUrl(this, designerUrl) }
        }

        rvTaskList = findViewById(R.id.task_list)
        // Script badges are shown for module type 5 or for task type 1.
        val needShowScript: Boolean = moduleType == 5 || taskType == 1
        // A tablet showing type 4 gets four columns; everything else gets two. The same count
        // feeds the span lookup, the spacing decoration and DailyDetailAdapter.
        val maxSpanCount: Int = if (DeviceUtils.isTablet(this) && moduleType == 4) {
            4
        } else {
            2
        }
        paintingTaskAdapter = when (moduleType) {
            4 -> {
                DailyDetailAdapter(this, maxSpanCount)
            }
            9 -> {
                val designerImage = intent.getStringExtra(EXTRA_DESIGNER_IMAGE)
                val designerName = intent.getStringExtra(EXTRA_DESIGNER_NAME)
                val designerInfo = intent.getStringExtra(EXTRA_DESIGNER_INFO)
                val designerUrl = intent.getStringExtra(EXTRA_DESIGNER_URL)
                DesignerTaskAdapter(this, designerImage, designerName, designerInfo, designerUrl, needShowScript)
            }
            else -> {
                // This adapter receives the application context, while the daily and designer
                // adapters receive the activity itself.
                ModuleTaskAdapter(applicationContext, needShowScript, moduleType)
            }
        }
        paintingTaskAdapter.listener = taskClickListener

        val layoutManager = GridLayoutManager(this, maxSpanCount).apply {
            orientation = RecyclerView.VERTICAL

            // With type 4 and two columns, item 0 spans both columns and every other item takes
            // one.
            spanSizeLookup = ModuleSpanSizeLookup(moduleType, maxSpanCount, this@ModuleDetailActivity)
        }
        rvTaskList.layoutManager = layoutManager
        rvTaskList.adapter = paintingTaskAdapter
        val itemSpacing = resources.getDimensionPixelSize(R.dimen.task_brief_item_horizontal_half_margin)
        rvTaskList.addItemDecoration(ItemDecorationSpacing(maxSpanCount, 0, itemSpacing))
        rvTaskList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Works only when scrolling stops. The fully visible range is passed to the
                // adapter for video previews. If no item is fully visible, NO_POSITION skips the
                // update.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val firstVisbleItemPos = (rvTaskList.layoutManager as GridLayoutManager).findFirstCompletelyVisibleItemPosition()
                    val lastVisbleItemPos = (rvTaskList.layoutManager as GridLayoutManager).findLastCompletelyVisibleItemPosition()

                    if (firstVisbleItemPos != RecyclerView.NO_POSITION && lastVisbleItemPos != RecyclerView.NO_POSITION) {
                        val adapter = rvTaskList.adapter
                        (adapter as? BaseTaskAdapter)?.updateVideoPreviewRange(firstVisbleItemPos, lastVisbleItemPos)
                    }
                }
            }
        })

        // The factory receives the resolved key and the module type, so theme screens and module
        // screens load by their own key.
        model = ViewModelProviders.of(
            this,
            DailyTaskViewModelFactory(application, suid, moduleType, 1),
        )[DailyTaskViewModel::class.java]
        // Theme screens and module screens both show the items of their key.
        model.liveData.observe(this) { showModuleItems(it) }

        unlockTaskViewModel = ViewModelProviders.of(this)[UnlockTaskViewModel::class.java]

        unlockTaskViewModel.getUnlockTasks().observe(this, SwitchObserver(this, 0))

        clDiamondContainer = findViewById(R.id.cl_diamond_add_container)
        tvDiamondCount = findViewById(R.id.tv_diamond_count)
        diamondViewModel = ViewModelProvider(this).get(CollectionViewModel::class.java)
        // The diamond counter and its store click appear only when the store flag is on and the
        // type is 6, 9 or 10. Otherwise the count is never observed.
        if (ModuleFlags.enableDiamondStore && (moduleType == 6 || moduleType == 9 || moduleType == 10)) {
            clDiamondContainer.apply {
                visibility = View.VISIBLE
                setOnClickListener(ClickDispatcher6(this@ModuleDetailActivity, 9))
            }
            diamondViewModel?.diamondCount?.observe(this) { tvDiamondCount.text = it.toString() }
        } else {
            clDiamondContainer.visibility = View.GONE
        }

        adTicketViewModel = ViewModelProvider(this, AdTicketViewModelFactory(application, 0)).get(AdTicketViewModel::class.java)

        ViewModelProviders.of(this)[SharedStateViewModel::class.java].liveData.observe(
                this,
                LiveDataObserver2(this@ModuleDetailActivity, 2),
        )

        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener(ModuleDiamondClickListener(this@ModuleDetailActivity, 1))

        loadingView = findViewById(R.id.loading)
        emptyView = findViewById(R.id.empty)
        loadingAdView = findViewById(R.id.loading_ad)

        // With ads on, a rewarded ad is preloaded for the unlock_new placement as soon as the
        // screen opens.
        if (AdSettings.adEnabled) {
            AdHelper.loadRewarded(this@ModuleDetailActivity, "unlock_new", PaintingTaskListFragment.enterAdLocations, false)
        }
        collectAnimation = findViewById(R.id.collect_view)
        swipeLayout = findViewById(R.id.refresh_layout)
        // Pull-to-refresh reloads the module. showContent disables the swipe and showEmptyState
        // enables it, so a refresh is offered only from the empty state.
        swipeLayout.setOnRefreshListener { refreshModuleState() }

        swipeLayout.setColorSchemeColors(resources.getColor(R.color.colorAccent))

        clBuySubscribe = findViewById(R.id.cl_buy_subscribe)
        clBuySubscribe.setOnClickListener(ClickDispatcher2(this@ModuleDetailActivity, 8))
        tvSubscribePrice = clBuySubscribe.findViewById(R.id.tv_price)
        tvSubscribeOriginalPrice = clBuySubscribe.findViewById(R.id.tv_original_price)
        // Strike-through is added to the existing paint flags, keeping the others.
        tvSubscribeOriginalPrice.paint.flags = tvSubscribeOriginalPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        clBuyNonSubscribe = findViewById(R.id.cl_buy_non_subscribe)
        clBuyNonSubscribeGetPremium = findViewById(R.id.cl_non_subscribe_get_premium)
        clBuyNonSubscribeGetPremium.setOnClickListener(ClickDispatcher5(this@ModuleDetailActivity, 11))
        clBuyNonSubscribeBuy = findViewById(R.id.cl_non_subscribe_buy)
        clBuyNonSubscribeBuy.setOnClickListener(ModuleDiamondClickListener(this@ModuleDetailActivity, 0))
        tvNonSubscribePremiumPrice = clBuyNonSubscribeGetPremium.findViewById(R.id.tv_premium_price)
        tvNonSubscribePrice = clBuyNonSubscribeBuy.findViewById(R.id.tv_price)

        mBillingViewModel = ViewModelProvider(this)[BillingViewModel::class.java]
        // Subscribers pay half the diamond price.
        mBillingViewModel.isSubscribed.observe(this) { subscribed ->
            isSubscribed = subscribed == true
            // The adapter is fully rebound so every price label follows the half-price setting,
            // and then the buy bars are recomputed.
            paintingTaskAdapter.halfPriceEnabled = isSubscribed
            paintingTaskAdapter.notifyDataSetChanged()
            updateDiamondPrices()
        }

        ViewModelProvider(this)[DateTimeViewModel::class.java].dateLiveData.observe(this, LiveDataObserver(this, 0))

        // The continue ad is preloaded only when the remote flag allows it, which is the same flag
        // the long-press branch checks before showing it.
        if (FirebaseRemoteConfigManager.getInstance(this).isContinueAdEnabled()) {
            RewardAdHelper.load(this@ModuleDetailActivity, "continue")
        }
    }

    companion object {
        private const val EXTRA_MODULE_TYPE = "extra_module_type"
        private const val EXTRA_MODULE_ID = "extra_module_id"
        private const val EXTRA_MODULE_TITLE = "extra_module_title"
        private const val EXTRA_MODULE_DESCRIPTION = "extra_module_description"
        private const val EXTRA_MODULE_IMAGE = "extra_module_image"
        private const val EXTRA_MODULE_THEME_ID = "extra_module_theme_id"
        private const val EXTRA_DESIGNER_NAME = "extra_designer_name"
        private const val EXTRA_DESIGNER_IMAGE = "extra_designer_image"
        private const val EXTRA_DESIGNER_INFO = "extra_designer_info"
        private const val EXTRA_DESIGNER_URL = "extra_designer_url"
        private const val EXTRA_TASK_TYPE = "extra_task_type"

        /**
         * Built once, when the companion object is initialised, from the ad_location_unlock
         * placements. All unlock paths that use AdHelper.showRewarded share it.
         */
        @JvmField
        val unlockAdTypes: List<AdType> = AppMonetizationHelper.getAdPlacements("ad_location_unlock")

        /**
         * Opens a theme. The task id is stored as the theme id, so onCreate uses it as the model
         * key and refreshModuleState passes true. The designer extras are null when the task has
         * no designer.
         */
        fun createIntent(context: FragmentActivity, type: Int, moduleKey: String?, task: PaintingTaskBrief): Intent {
            return Intent(context, ModuleDetailActivity::class.java).apply {
                putExtra(EXTRA_MODULE_TYPE, type)
                putExtra(EXTRA_MODULE_ID, moduleKey)
                putExtra(EXTRA_MODULE_TITLE, task.title)
                putExtra(EXTRA_MODULE_DESCRIPTION, task.description)
                putExtra(EXTRA_MODULE_IMAGE, task.preview)
                putExtra(EXTRA_MODULE_THEME_ID, task.id)
                putExtra(EXTRA_DESIGNER_NAME, task.designer?.name)
                putExtra(EXTRA_DESIGNER_IMAGE, task.designer?.avatar)
                putExtra(EXTRA_DESIGNER_INFO, task.designer?.info)
                putExtra(EXTRA_DESIGNER_URL, task.socialUrl)
                putExtra(EXTRA_TASK_TYPE, task.taskType)
            }
        }

        /**
         * Carries no theme id, description or designer extras, so the module id becomes the key
         * and a refresh passes false.
         */
        fun createModuleIntent(context: FragmentActivity, module: Module): Intent {
            return Intent(context, ModuleDetailActivity::class.java).apply {
                putExtra(EXTRA_MODULE_TYPE, module.moduleType)
                putExtra(EXTRA_MODULE_ID, module.id)
                putExtra(EXTRA_MODULE_TITLE, module.title)
                putExtra(EXTRA_MODULE_IMAGE, module.moduleImage)
            }
        }

        /**
         * Logs the call, then returns for a null intent. Otherwise it passes the intent to the
         * brand-safety click check before starting it.
         */
        fun startActivitySafely(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            BrandSafetyUtils.detectAdClick(intent, "bolts")
            context.startActivity(intent)
        }
    }

    /**
     * Example: prices of 20 and 15 with the 15 unlocked give a total of 20. Subscribers see 10
     * beside 20 struck through; others see 20 and a premium offer of 10. Odd totals round down, so
     * 15 shows 7. A total of 0 hides both bars.
     */
    fun updateDiamondPrices() {
        var total = 0
        taskPrices.forEach { (taskId, price) ->
            val isUnlocked = unlockedTasks.any { it.taskId == taskId }

            if (!isUnlocked) {
                total += price
            }
        }
        totalDiamondPrice = total

        if (total > 0) {
            tvSubscribePrice.text = "${total / 2}"
            tvSubscribeOriginalPrice.text = "${getString(R.string.diamond_original_price, total)}"
            tvNonSubscribePrice.text = "$total"
            tvNonSubscribePremiumPrice.text = "${total / 2}"

            // When the total is positive, exactly one bar is shown, chosen by isSubscribed.
            clBuySubscribe.visibility = if (isSubscribed) View.VISIBLE else View.GONE
            clBuyNonSubscribe.visibility = if (isSubscribed) View.GONE else View.VISIBLE
        } else {
            clBuySubscribe.visibility = View.GONE
            clBuyNonSubscribe.visibility = View.GONE
        }
    }

    /**
     * The AdHelper path. It shows a ready ad at once; otherwise it requests one, preloads a native
     * ad and polls for 7 s. The picture opens only if onRewarded fired before the close, and every
     * close reloads the next unlock ad.
     */
    fun unlockWithAdFallback(activity: Activity, d: PaintingTaskBrief) {
        // This local is captured by the listener, so the reward flag is shared only by the
        // callbacks of this one call.
        var isRewarded = false
        // The caller must pass this activity; any other Activity fails the cast with a
        // ClassCastException.
        val b = activity as ModuleDetailActivity
        val k1 = object : AdLoader.AdListener() {
            override fun onAdClosed() {
                setLoadingAdVisible(false)
                AdHelper.reloadRewarded(b, "unlock", PaintingTaskListFragment.unlockAdLocations)
                if (isRewarded) {
                    openTaskDetail(d)
                    Analytics.logEvent(BundleUtils.of("adType", "admob"), "RV_SpecialCard_Close_Rewarded")
                } else {
                    Analytics.logEvent(BundleUtils.of("adType", "admob"), "RV_SpecialCard_Close_No_Rewarded")
                }
            }

            override fun onAdFailedToLoad(message: String?) {
                Analytics.logEvent(BundleUtils.of("result", "fail", "adType", "admob"), "RV_SpecialCard_Request")
            }

            override fun onAdLoaded(ad: Any?) {
                Analytics.logEvent(BundleUtils.of("result", "success", "adType", "admob"), "RV_SpecialCard_Request")
            }

            // The reward marks the enter ad as shown and the unlock key as watched, so both gates
            // are passed before onAdClosed opens the picture.
            override fun onRewarded(type: Int, message: String?) {
                isRewarded = true
                markEnterAdShown(d.id, false)
                AdPrefs.markAdWatched(getUnlockAdKey(d))
                Analytics.logEvent(BundleUtils.of("adType", "admob"), "RV_SpecialCard_Finish")
            }

            override fun onAdShown() {
                Analytics.logEvent(BundleUtils.of("adType", "admob"), "RV_SpecialCard_Show")
                Analytics.logAdShow("theme_pic")
            }
        }

        if (AdHelper.isRewardedReady(this, PaintingTaskListFragment.unlockAdLocations)) {
            AdHelper.showRewarded(activity, "unlock", unlockAdTypes, k1)
            Analytics.logEvent("RewardVideo_SpecialCard_show")
        } else {
            AdHelper.loadRewarded(activity, "unlock", PaintingTaskListFragment.unlockAdLocations, false)

            AdLoader.instance.nativeAdLoader.preload(activity, AdHelper.getAdUnitId("admob_native_ad_enter_detail_sepcial"), false)
            // On each tick about 700 ms apart, a ready ad is shown and the timer cancelled, which
            // also hides the spinner.
            countDownTimer = object : CountDownTimer(unlockTimeoutMs, unlockTimeoutMs / 10) {
                // While the screen is paused it returns without hiding the spinner or showing
                // anything. While resumed, it makes one last readiness check before showing the
                // failure toast.
                override fun onFinish() {
                    if (!isResumed) {
                        return
                    }
                    setLoadingAdVisible(false)
                    if (AdHelper.isRewardedReady(b, PaintingTaskListFragment.unlockAdLocations)) {
                        AdHelper.showRewarded(b, "unlock", unlockAdTypes, k1)
                        Analytics.logEvent("RewardVideo_SpecialCard_show")
                    } else {
                        ToastHelper.makeText(b, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
                        Analytics.logEvent(BundleUtils.of("type", "Ad is not ready"), "ErrorMessage_onCreate")
                    }
                    cancel()
                }

                override fun onTick(millisUntilFinished: Long) {
                    if (isResumed && AdHelper.isRewardedReady(b, PaintingTaskListFragment.unlockAdLocations)) {
                        cancel()
                    }
                    if (AdHelper.isRewardedReady(b, PaintingTaskListFragment.unlockAdLocations)) {
                        AdHelper.showRewarded(b, "unlock", unlockAdTypes, k1)
                        Analytics.logEvent("RewardVideo_SpecialCard_show")
                        setLoadingAdVisible(false)
                        cancel()
                    }
                }
            }.start()

            setLoadingAdVisible(true)
        }
    }

    /**
     * The RewardAdHelper path. The listener is registered with setListener before any show, and
     * show is called without a callback of its own. When no ad is ready it loads one and polls for
     * 7 s, like the AdHelper variant.
     */
    fun unlockWithRewardVideo(b: Activity, d: PaintingTaskBrief) {
        var isRewarded = false
        val cb = object : AdLoader.AdListener() {
            override fun onAdClosed() {
                setLoadingAdVisible(false)
                // Every close loads the next unlock ad, whether or not the user earned the reward.
                RewardAdHelper.load(b, "unlock")
                if (isRewarded) {
                    openTaskDetail(d)
                }
            }

            override fun onRewarded(type: Int, message: String?) {
                isRewarded = true
                markEnterAdShown(d.id, false)
                // Both markers are written in onRewarded, before the close handler opens the
                // picture.
                AdPrefs.markAdWatched(getUnlockAdKey(d))
            }

            override fun onAdShown() {
                Analytics.logAdShow("theme_pic")
            }
        }
        if (RewardAdHelper.isAdReady("unlock")) {
            RewardAdHelper.setListener(cb, "unlock")
            RewardAdHelper.show(null, "unlock")
            Analytics.logEvent("RewardVideo_SpecialCard_show")
        } else {
            RewardAdHelper.load(b, "unlock")

            RewardAdHelper.setListener(cb, "unlock")
            countDownTimer = object : CountDownTimer(unlockTimeoutMs, unlockTimeoutMs / 10) {
                override fun onFinish() {
                    if (!isResumed) {
                        return
                    }
                    setLoadingAdVisible(false)
                    if (RewardAdHelper.isAdReady("unlock")) {
                        RewardAdHelper.show(null, "unlock")
                        Analytics.logEvent("RewardVideo_SpecialCard_show")
                    } else {
                        ToastHelper.makeText(b, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
                        Analytics.logEvent(BundleUtils.of("type", "Ad is not ready"), "ErrorMessage_onCreate")
                    }
                    cancel()
                }

                override fun onTick(millisUntilFinished: Long) {
                    if (isResumed && RewardAdHelper.isAdReady("unlock")) {
                        cancel()
                    }
                    if (RewardAdHelper.isAdReady("unlock")) {
                        RewardAdHelper.show(null, "unlock")
                        Analytics.logEvent("RewardVideo_SpecialCard_show")
                        setLoadingAdVisible(false)
                        cancel()
                    }
                }
            }.start()

            setLoadingAdVisible(true)
        }
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    /**
     * Adds the immersive full-screen flags to those already set on every resume. It then marks the
     * screen resumed and reloads if a refresh is pending.
     */
    override fun onResume() {
        super.onResume()
        val flags = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        window.decorView.systemUiVisibility = flags

        isResumed = true

        if (pendingRefresh) {
            refreshModuleState()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the countdown stored in countDownTimer is cancelled.
        countDownTimer?.cancel()
    }

    /**
     * Acts only when the enter ad, the fast-reward flag or the continue ad is on. It adds the id
     * to the stored set, writes the set back, and asks LoginManager to sync the shared
     * preferences. Adding an id already in the set leaves it unchanged.
     */
    fun markEnterAdShown(taskId: String, isFastRewardShowing: Boolean) {
        if (AdConfig.enterAdEnabled || isFastRewardShowing || FirebaseRemoteConfigManager.getInstance(this).isContinueAdEnabled()) {
            val prefName = "prefTaskIdSetShownEnterAd"
            val c = PrefsUtil.getStringSet(this, prefName)
            c.add(taskId)
            PrefsUtil.putStringSet(this, prefName, c)
            LoginManager.syncData(this, "type_shared_preference")
        }
    }

    /**
     * Hides the list and the spinner, shows the empty view, stops the refresh indicator, and
     * enables pull-to-refresh so the user can retry.
     */
    fun showEmptyState() {
        rvTaskList.visibility = View.GONE
        loadingView.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
        swipeLayout.isRefreshing = false
        swipeLayout.isEnabled = true
        isLoading = false
    }

    /** The module's pictures: shown with their prices, which the buy bars sum. */
    fun showModuleItems(resource: Resource<ModuleContentItems?>?) {
        // A null resource or status falls to the else branch, which shows the spinner only before
        // the first success.
        when (resource?.status) {
            LoadState.SUCCESS -> {
                val items = resource.data?.items.orEmpty()
                paintingTaskAdapter.applyFilteredList(items)
                paintingTaskAdapter.notifyDataSetChanged()
                // Only priced items are kept here; a free item with price 0 never reaches the buy
                // bars.
                taskPrices = ArrayList(items.filter { it.diamondPrice > 0 }.map { Pair(it.id, it.diamondPrice) })
                updateDiamondPrices()
                hasLoaded = true
                if (items.isEmpty()) showEmptyState() else showContent()
            }
            // An error after an earlier load keeps the last list. An error before any load shows
            // the empty view.
            LoadState.ERROR -> if (hasLoaded) showContent() else showEmptyState()
            else -> if (!hasLoaded) {
                isLoading = true
                loadingView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Shows the list, hides the spinner and the empty view, and turns pull-to-refresh off.
     */
    fun showContent() {
        rvTaskList.visibility = View.VISIBLE
        loadingView.visibility = View.GONE
        emptyView.visibility = View.GONE
        swipeLayout.isRefreshing = false
        swipeLayout.isEnabled = false
        isLoading = false
    }

    fun handleLockedTask(task: PaintingTaskBrief) {
        if (supportFragmentManager == null) {
            throw RuntimeException("Should not be here")
        }
    }

    /**
     * Reports every touch to the brand-safety touch tracker before normal dispatch.
     */
    override fun dispatchTouchEvent(me: MotionEvent?): Boolean {
        DetectTouchUtils.activityOnTouch("bolts", me)
        return super.dispatchTouchEvent(me)
    }
}
