/*
 * Shows the pictures of one daily card in a two-column grid and decides, for each picture the user
 * picks, whether to open it at once or route it through an ad, a promotion or an unlock dialog. In
 * onCreate the card's key and tag come from the intent and go into DailyTaskViewModel. On a
 * successful result, CollectionViewModel is asked for the collected ids, and TaskCollectCallback
 * marks each brief and fills the adapter. Each pick goes through
 * TaskClickListener.onItemLongPress, which takes the first branch whose condition holds. Ids from
 * SharedStateViewModel block openTask and the detail dialog, and the one countDownTimer used by
 * both unlock waits is cancelled in onDestroy.
 */
package com.norsalix.art.activity

import com.ixvonix.lib.DisplayUtils
import com.ixvonix.lib.FlagHolder2
import com.ixvonix.lib.LoadState
import com.ixvonix.lib.AdSettings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixvonix.lib.ActivityUtils
import com.ixvonix.lib.AdHelper2
import com.ixvonix.lib.AdLoadCallbackHolder
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.AdPrefs
import com.ixvonix.lib.AdTicketViewModel
import com.ixvonix.lib.AdTicketViewModelFactory
import com.ixvonix.lib.AdListenerHolder
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.BadgeInfoRepository
import com.ixvonix.lib.BillingViewModel
import com.ixvonix.lib.ClickDispatcher5
import com.ixvonix.lib.CollectionViewModel
import com.ixvonix.lib.Helpers
import com.ixvonix.lib.ModuleFlags
import com.ixvonix.lib.DailyTaskViewModel
import com.ixvonix.lib.DailyTaskViewModelFactory
import com.ixvonix.lib.ItemDecorationSpacing
import com.ixvonix.lib.LoginManager
import com.ixvonix.lib.LongPressHintDialog
import com.ixvonix.lib.PaintingTaskAdapter
import com.ixvonix.lib.BaseTaskAdapter
import com.ixvonix.lib.PrefsUtil

import com.ixvonix.lib.RewardAdHelper
import com.ixvonix.lib.SharedStateViewModel
import com.ixvonix.lib.TaggedRunnable
import com.ixvonix.lib.TaskDetailDialog
import com.ixvonix.lib.UnlockRewardDialog.UnlockDialogHelper
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.DailyItem
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.ItemClickCollectView
import com.norsalix.art.view.LoadingView
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import com.safedk.android.utils.Logger
import java.util.HashSet
import java.util.LinkedHashSet

class DailyDetailActivity : BaseActivity() {

    companion object {
        const val DEFAULT_INDEX = 0

        @JvmStatic
        fun setLoadingAdVisible(activity: DailyDetailActivity, isLoading: Boolean) {
            val loadingView = activity.loadingAdView
            loadingView.setVisibility(if (isLoading) View.VISIBLE else View.GONE)
        }

        @JvmStatic
        fun startActivitySafely(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            BrandSafetyUtils.detectAdClick(intent, "bolts")
            context.startActivity(intent)
        }
    }

    lateinit var swipeLayout: SwipeRefreshLayout
    lateinit var longClickContainer: ViewGroup
    lateinit var tvTitle: AppCompatTextView
    lateinit var rvTaskList: RecyclerView
    lateinit var loadingView: LoadingView
    lateinit var emptyView: View
    lateinit var loadingAdView: LoadingView
    /**
     * Its itemCount alone decides between the list and the empty view, in updateTaskListVisibility
     * and in the LOADING branch.
     */
    lateinit var paintingTaskAdapter: PaintingTaskAdapter
    lateinit var collectAnimation: ItemClickCollectView
    /**
     * Nullable because it is only forwarded to the long-press overlay helper, which receives it as
     * is.
     */
    var notHighlightArea: View? = null
    lateinit var model: DailyTaskViewModel
    lateinit var diamondViewModel: CollectionViewModel
    lateinit var adTicketViewModel: AdTicketViewModel
    lateinit var billingViewModel: BillingViewModel

    // Ids of tasks that must not be opened from this screen right now
    val shownTaskIds = LinkedHashSet<String>()

    /**
     * Never reset, so an activity instance refreshes by itself at most once; a second empty result
     * just leaves the empty view up.
     */
    var autoRefreshed = false
    /**
     * Read and cleared only in onActivityResult; an open waiting on request 102 is parked here.
     */
    @JvmField var pendingTaskId: String? = null
    /**
     * Set true by the swipe listener and cleared by every pass through updateTaskListVisibility.
     */
    var refreshing = false

    /**
     * Called after every non-loading result and after the collected-id query, success or error.
     * The early return keeps callbacks that arrive after the activity stops being active from
     * touching its views. With items, pull-to-refresh is switched off. Only an empty list makes
     * swipe refreshing available.
     */
    fun updateTaskListVisibility() {
        if (!ActivityUtils.isActive(this)) return
        val hasItems = paintingTaskAdapter.itemCount > 0

        if (hasItems) {
            rvTaskList.setVisibility(View.VISIBLE)
            loadingView.setVisibility(View.GONE)
            emptyView.setVisibility(View.GONE)
            swipeLayout.setRefreshing(false)
            swipeLayout.setEnabled(false)
            refreshing = false
        } else {
            rvTaskList.setVisibility(View.GONE)
            loadingView.setVisibility(View.GONE)
            emptyView.setVisibility(View.VISIBLE)
            swipeLayout.setRefreshing(false)
            swipeLayout.setEnabled(true)
            refreshing = false

            // Refresh once automatically when the list comes back empty
            if (!autoRefreshed) {
                // Example: the first empty result sets autoRefreshed and refreshes; if that
                // refresh is empty too, the flag is already true, so no refresh loop forms.
                model.refresh()
                autoRefreshed = true
                Analytics.logEvent("NoData_AutoRefresh_onCreate")
            }
        }
    }

    override fun onActivityResult(actReqCode: Int, actResCode: Int, intent: Intent?) {
        super.onActivityResult(actReqCode, actResCode, intent)
        // Only request code 102 with RESULT_OK continues. pendingTaskId is cleared before
        // openTask, so a repeated result with no new pending id opens nothing.
        if (actResCode == Activity.RESULT_OK && actReqCode == 102) {
            val taskId = pendingTaskId ?: return
            pendingTaskId = null
            openTask(taskId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing tag defaults to 1 and a missing key to the literal text "Null", and both go
        // into the view-model factory and analytics.
        dailyTag = intent.getIntExtra("extra_daily_tag", 1)
        dailyKey = intent.getStringExtra("extra_daily_key") ?: "Null"
        val dailyTitle: String? = intent.getStringExtra("extra_daily_title")
        val dailyDisc: String? = intent.getStringExtra("extra_daily_description")
        setContentView(R.layout.activity_daily_datail)
        longClickContainer = findViewById(R.id.long_click_container)
        val clContainer: ConstraintLayout = findViewById(R.id.cl_container)
        val ivVisibleBitmap: ImageView = findViewById(R.id.iv_visible_bitmap)
        notHighlightArea = findViewById(R.id.not_highlight_area)
        val tops: AppCompatImageView = findViewById(R.id.iv_image_top)
        tvTitle = findViewById(R.id.tv_daily_title)
        tvTitle.text = dailyTitle
        // Tags 1 to 4 pick their own title colour, so tag 3 gets the VIP colour. Any other tag
        // yields 0, and the check below then leaves the layout's colour in place.
        val colorId: Int = when (dailyTag) {
            1 -> R.color.daily_bonus_title_text_color
            2 -> R.color.daily_new_title_text_color
            3 -> R.color.daily_vip_title_text_color
            4 -> R.color.daily_popular_title_text_color
            else -> 0
        }
        if (colorId != 0) {
            tvTitle.setTextColor(ContextCompat.getColor(this, colorId))
        }
        val tvSubtitle: AppCompatTextView = findViewById(R.id.tv_daily_subtitle)
        tvSubtitle.text = dailyDisc
        rvTaskList = findViewById(R.id.task_list)
        paintingTaskAdapter = PaintingTaskAdapter(applicationContext).apply {
            listener = taskClickListener
        }
        // Two columns stacked vertically; the spacing decoration below is also given 2, and the
        // two counts must match for the margins to line up.
        val lm = run {
            val numColumns = 2
            GridLayoutManager(this, numColumns).apply {
                orientation = RecyclerView.VERTICAL
            }
        }
        rvTaskList.layoutManager = lm
        val vMargin: Int = resources.getDimensionPixelSize(R.dimen.daily_task_brief_item_vertical_margin)
        val hMargin: Int = resources.getDimensionPixelSize(R.dimen.daily_task_brief_item_horizontal_half_margin)
        rvTaskList.addItemDecoration(ItemDecorationSpacing(2, vMargin, hMargin))
        rvTaskList.adapter = paintingTaskAdapter
        model = ViewModelProviders.of(this, DailyTaskViewModelFactory(application, dailyKey, dailyTag, 0))
                .get(DailyTaskViewModel::class.java).apply {
                    // The day's pictures are shown once their collected marks are read.
                    resultLiveData.observe(this@DailyDetailActivity) { resource ->
                        when (resource?.status) {
                            // The spinner appears only while the adapter is empty, so a refresh
                            // over pictures already shown does not cover them.
                            LoadState.LOADING -> if (paintingTaskAdapter.itemCount == 0) loadingView.visibility = View.VISIBLE
                            // diamondViewModel and loadingView are assigned only further down in
                            // onCreate. This works because LiveData does not deliver to an
                            // observer until its owner is at least STARTED, which happens after
                            // onCreate returns.
                            LoadState.SUCCESS -> diamondViewModel.queryCollectedIds(TaskCollectCallback(resource.data?.displayList ?: emptyList(), this@DailyDetailActivity))
                            else -> updateTaskListVisibility()
                        }
                    }
                }

        // Pictures being processed open nothing until they are done.
        ViewModelProviders.of(this).get(SharedStateViewModel::class.java).liveData.observe(this) { ids ->
            shownTaskIds.clear()
            // The set is rebuilt from each emission, not merged, so an id dropped upstream stops
            // blocking openTask straight away.
            shownTaskIds.addAll(ids)
        }
        diamondViewModel = ViewModelProvider(this).get(CollectionViewModel::class.java)
        adTicketViewModel = ViewModelProvider(this, AdTicketViewModelFactory(application, 0)).get(AdTicketViewModel::class.java)
        billingViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)

        findViewById<AppCompatImageView>(R.id.iv_close).setOnClickListener(ClickDispatcher5(this, 7))
        loadingView = findViewById<LoadingView>(R.id.loading)
        emptyView = findViewById<View>(R.id.empty)
        loadingAdView = findViewById<LoadingView>(R.id.loading_ad)
        // Loads the "unlock_new" ad up front when ads are enabled, so it may be ready before the
        // user picks a picture.
        if (AdSettings.adEnabled) {
            AdHelper2.loadAd(this, "unlock_new", PaintingTaskListFragment.enterAdLocations, false)
        }

        Analytics.logEvent(bundleOf("type" to DailyItem.getTagName(dailyTag), "cardName" to dailyKey), "Daily_SubPage_onCreate")

        collectAnimation = findViewById<ItemClickCollectView>(R.id.collect_view)

        swipeLayout = findViewById(R.id.refresh_layout)
        // The spinner started here is stopped by updateTaskListVisibility once the refreshed
        // result reaches the resultLiveData observer.
        swipeLayout.setOnRefreshListener {
            refreshing = true
            model.refresh()
        }
        swipeLayout.setColorSchemeColors(resources.getColor(R.color.colorAccent))

        if (FirebaseRemoteConfigManager.getInstance(this).isContinueAdEnabled()) {
            RewardAdHelper.showInterstitial(this, "continue", false, false)
        }

    }

    /**
     * Declared after onCreate but initialised at construction, so the defaults exist before
     * onCreate overwrites them from the intent.
     */
    @JvmField
    var dailyKey = ""

    @JvmField
    var dailyTag = 1

    /**
     * Sets isCollect on the same brief objects in place and then gives that list to the adapter.
     * Example: collected ids {"a"} and briefs a, b give a.isCollect = 1 and b.isCollect = 0.
     * onSuccess casts its argument to Set<*>, so any other type throws ClassCastException.
     */
    class TaskCollectCallback(private val briefs: List<PaintingTaskBrief>,
                              private val activity: DailyDetailActivity) : BadgeInfoRepository.Callback {

        override fun onSuccess(o: Any) {
            val collectedIds: Set<*> = o as Set<*>
            for (taskData in briefs) {
                if (collectedIds.contains(taskData.id)) {
                    taskData.isCollect = 1
                } else {
                    taskData.isCollect = 0
                }
            }

            activity.paintingTaskAdapter.applyFilteredList(briefs)
            activity.updateTaskListVisibility()
        }

        /**
         * On failure the adapter keeps its earlier contents; updating visibility still ends the
         * spinner and shows the empty view if nothing was loaded before.
         */
        override fun onError(e: Throwable) {
            activity.updateTaskListVisibility()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a pending ad-wait timer so it cannot fire against a destroyed activity.
        countDownTimer?.cancel()
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true

        // needsRefresh is not cleared here, so each resume refreshes again for as long as it stays
        // true.
        if (needsRefresh) {
            model.refresh()
        }
    }

    var needsRefresh = false
    var resumed = false
    var countDownTimer: CountDownTimer? = null

    val taskClickListener = TaskClickListener()

    /**
     * Inner so every branch can read the activity's view models, fields and fragment manager
     * directly.
     */
    inner class TaskClickListener : BaseTaskAdapter.TaskActionListener {
        override fun onDismiss() {}

        override fun onRetry() {}

        override fun onLoadMore() {}

        override fun onLongPressDrag(longPressState: Boolean, src: View?, variableTextImageView: View?) {
            LongPressHintDialog.Helper.attachOverlay(longPressState, src, variableTextImageView, rvTaskList, notHighlightArea, longClickContainer)
        }

        override fun onShareRequested(loc: IntArray?, task: PaintingTaskBrief?, pos: Int,
                                      isCollected: Boolean, img: Bitmap?, isComepletedStatus: Boolean) {
            // A missing location, task or bitmap drops the request without showing the dialog.
            if (loc == null || task == null || img == null) return
            LongPressHintDialog.Helper.show(loc, task, pos, isCollected, img, isComepletedStatus, taskClickListener,
                    object : LifecycleObserver {
                        // When the dialog's lifecycle ends, this calls onLongPressDrag(false,
                        // null, null) to take down the overlay that the drag started.
                        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                        fun onDestroy() {
                            taskClickListener.onLongPressDrag(false, null, null)
                        }
                    }, supportFragmentManager, false)
        }

        override fun onScrollOffset(offsetX: Float, offsetY: Float) {
            // Example at density 1: size is 52 px, so offsetY 200 places y at 200 - 26 + 13 = 187;
            // size / 2 is integer division.
            val size = DisplayUtils.dpToPx(52F).toInt()
            val lp = ConstraintLayout.LayoutParams(size, size)
            collectAnimation.layoutParams = lp

            // The minus value is aiming to make sure the center of animation palette is aligned with the onTouch event positon
            collectAnimation.apply {
                y = offsetY - (size / 2) + DisplayUtils.dpToPx(13F).toInt()
                x = offsetX - (size / 2) + DisplayUtils.dpToPx(13F).toInt()
                visibility = View.VISIBLE
                f()
                e()

                Handler().postDelayed(TaggedRunnable(this@DailyDetailActivity, 24), 500L)
            }
        }

        override fun onCollectToggled(task: PaintingTaskBrief, isCollected: Boolean) {
            // Repositories are cleared on every toggle, but the task list is refreshed only when
            // the picture becomes collected.
            AdListenerHolder.clearRepositories()
            if (isCollected) {
                AdListenerHolder.refreshTaskList(task.id, model.moduleKey, false, model.moduleType, false)
            }
        }

        override fun onItemAction(position: Int, task: PaintingTaskBrief) {}

        override fun onItemLongPress(position: Int, task: PaintingTaskBrief) {
            // Branch order matters: the first true condition wins, and the analytics events at the
            // end are logged whatever branch ran. A Done task whose id is in shownTaskIds does
            // nothing but log.
            if (task.executeStatus == ExecuteStatus.Done) {
                // If it's completed, pop up the detail dialog
                val id = task.id
                if (!shownTaskIds.contains(id)) {
                    TaskDetailDialog.Factory.newInstance(id).apply {
                        setCancelable(false)
                        show(supportFragmentManager, "task_detail_dialog")
                    }
                }
            } else if (task.isCertainTask("Halloween") && billingViewModel.isPremium()) {
                // Purchased Halloween tasks open directly
                openTask(task.id)
            } else if (dailyTag == 3 && AdSettings.adEnabled && !billingViewModel.isPremium()) {
                // VIP card promotes the purchase while ads are on
                val intent = ChristmasPromotionActivity.Launcher.createIntent(this@DailyDetailActivity, false, null)
                startActivitySafely(this@DailyDetailActivity, intent)
            } else if (AdSettings.adEnabled && !isTaskShownForAd(task.id, false)) {
                // When the "ad_special_card" preference says no ad is due, the picture opens with
                // no ad at all.
                if (!AdPrefs.shouldShowAd(this@DailyDetailActivity, "ad_special_card", true)) {
                    openTask(task.id)
                } else if (FirebaseRemoteConfigManager.getInstance(this@DailyDetailActivity).isContinueAdEnabled()
                        && isTaskShownForAd(task.id, true)) {
                    // Open through the continue reward ad when it is ready, otherwise open directly
                    if (RewardAdHelper.isReady("continue")) {
                        RewardAdHelper.showAdWithCallback(
                                DailyTaskClickCallback(this@DailyDetailActivity, task),
                                "continue", false)
                    } else {
                        openTask(task.id)
                    }
                } else if (!UnlockDialogHelper.isUnlockImageDialogEnabled(this@DailyDetailActivity)
                        && (if (AdHelper2.isRewardVideoLocation("unlock")) RewardAdHelper.isReady("unlock")
                        else AdHelper2.canShowAd(this@DailyDetailActivity, PaintingTaskListFragment.unlockAdLocations))
                        && !adTicketViewModel.hasTicket()) {
                    // Preloads the picture so it is ready when the ad callback opens it.
                    AdListenerHolder.preloadPaintingTask(application, task.id)
                    if (AdHelper2.isRewardVideoLocation("unlock")) {
                        showRewardUnlock(this@DailyDetailActivity, task.id)
                    } else {
                        showInterstitialUnlock(this@DailyDetailActivity, task.id)
                    }
                } else {
                    AdListenerHolder.preloadPaintingTask(application, task.id)
                    val manager = supportFragmentManager
                    // The dialog's listener gets the activity, this listener, the task and the
                    // fragment manager it is shown on.
                    val unlockDialog = UnlockDialogHelper.newInstance("unlock_pics").apply {
                        listener = DailyDetailDialogListener(this@DailyDetailActivity, taskClickListener, task, manager)
                    }
                    unlockDialog.show(manager, "watch_ad_to_unlock")
                }
            } else {
                openTask(task.id)
            }

            Analytics.logEvent(bundleOf("cardName" to dailyKey, "imageName" to task.id), "Daily_SubPageImage_onClick")
            Analytics.logEvent(bundleOf("from" to "daily"), "Image_onClick")
            Analytics.countClick(task.id)
        }

        // With the record flag off and no period check, this returns false without reading
        // preferences. Otherwise it reports whether the id is in the string set stored under
        // "prefTaskIdSetShownEnterAd" in "misc_prefs".
        fun isTaskShownForAd(taskId: String, enablePeriodCheck: Boolean): Boolean {
            if (!ModuleFlags.enterAdRecordEnabled && !enablePeriodCheck) {
                return false
            }
            val sharedPreferences = applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            val set = PrefsUtil.getStringSet(sharedPreferences, "prefTaskIdSetShownEnterAd")
            return HashSet(set).contains(taskId)
        }

        // With both the flag and the period check off, the id is still recorded if the remote
        // continue-ad setting is on. After storing, preferences are synced through LoginManager.
        fun markTaskShownForAd(taskId: String, enablePeriodCheck: Boolean) {
            if (!ModuleFlags.enterAdRecordEnabled && !enablePeriodCheck) {
                if (!FirebaseRemoteConfigManager.getInstance(this@DailyDetailActivity).isContinueAdEnabled()) return
            }
            val set = PrefsUtil.getStringSet(this@DailyDetailActivity, "prefTaskIdSetShownEnterAd")
            set.add(taskId)
            PrefsUtil.putStringSet(this@DailyDetailActivity, "prefTaskIdSetShownEnterAd", set)
            LoginManager.syncData(this@DailyDetailActivity, "type_shared_preference")
        }

        // If the "unlock" reward ad is ready, the callback is registered and the ad shown straight
        // away. If not, a load is requested, the callback registered, a timer started with a 700
        // ms (7000 / 10) interval, and the loading overlay shown while waiting.
        fun showRewardUnlock(detailActivity: DailyDetailActivity, id: String) {
            val callbackWrapper = FlagHolder2()
            val rewardAdCallback = DailyRewardAdCallback(this@DailyDetailActivity,
                    callbackWrapper, id, this)
            // reward video ad
            if (RewardAdHelper.isReady("unlock")) {
                RewardAdHelper.showAd(rewardAdCallback, "unlock")
                RewardAdHelper.show(null, "unlock")
                Analytics.logEvent("RewardVideo_SpecialCard_show")
            } else {
                // Load the ad and wait for it while the loading view is shown
                RewardAdHelper.showInterstitial(detailActivity, "unlock", false, false)
                RewardAdHelper.showAd(rewardAdCallback, "unlock")
                val waitInterval = 7000L / 10

                // Kept in the shared field so onDestroy can cancel it.
                countDownTimer =
                        RewardAdTimeoutTimer(this@DailyDetailActivity, detailActivity,
                                waitInterval)
                countDownTimer?.start()

                setLoadingAdVisible(this@DailyDetailActivity, true)
            }
        }

        // Same pattern as showRewardUnlock, but for non-video unlock locations: when no ad can be
        // shown yet, it also requests the native ad, and the timer receives the reward callback to
        // use while it waits.
        fun showInterstitialUnlock(detailActivity: DailyDetailActivity, id: String) {
            val adCallbackWrapper = AdLoadCallbackHolder()
            val detailRewardCB = DailyDetailRewardCallback(this@DailyDetailActivity, detailActivity, adCallbackWrapper, id, this)
            val unlockAdLocations = PaintingTaskListFragment.unlockAdLocations

            if (AdHelper2.canShowAd(this@DailyDetailActivity, unlockAdLocations)) {
                AdHelper2.showRewardAd(detailActivity, "unlock", unlockAdLocations, detailRewardCB)
                Analytics.logEvent("RewardVideo_SpecialCard_show")
            } else {
                // Load the ad and wait for it while the loading view is shown
                AdHelper2.loadAd(detailActivity, "unlock", unlockAdLocations, false)
                AdManager.instance.loadNativeAd(detailActivity, AdHelper2.getAdLocation("admob_native_ad_enter_detail_sepcial"), false)

                val waitInterval = 7000L / 10
                countDownTimer = AdWaitTimer(this@DailyDetailActivity, detailActivity, detailRewardCB, waitInterval)
                countDownTimer?.start()

                setLoadingAdVisible(this@DailyDetailActivity, true)
            }
        }
    }

    fun openTask(taskId: String) {
        // A blocked id returns silently. Otherwise the task list is refreshed and the painting
        // screen is started with "daily_detail" as its source.
        if (shownTaskIds.contains(taskId)) return
        AdListenerHolder.refreshTaskList(taskId, model.moduleKey, false, model.moduleType, false)
        startActivitySafely(this, PaintingTaskActivity.createTaskIntent(this@DailyDetailActivity, taskId, "daily_detail"))
    }

    override fun dispatchTouchEvent(me: MotionEvent?): Boolean {
        // Each touch is reported to ad-touch detection before normal dispatch, and the dispatch
        // result is returned unchanged.
        DetectTouchUtils.activityOnTouch("bolts", me)
        return super.dispatchTouchEvent(me)
    }
}
