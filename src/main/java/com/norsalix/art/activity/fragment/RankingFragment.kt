/*
 * Shows a ranking screen with two vertical lists: ranking titles and painting cards, under a
 * banner that follows the selected title. Picking a title refreshes the banner and the collapse
 * title, asks the shared ranking cache to load that list and logs analytics. Observers set up in
 * onViewCreated feed view-model data back into the adapters and views. Card events go to the inner
 * TaskClickListener, which opens the painting screen directly or first shows an interstitial or
 * rewarded ad; when no ad is ready, a countdown timer waits for one while the loading view shows.
 * Task ids that have already seen the entry ad are kept in shared preferences, and the running
 * timer is held in unlockTimer so onDestroyView can cancel it.
 */
package com.norsalix.art.activity.fragment

import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Lifecycle
import com.ixvonix.lib.DisplayUtils
import com.ixvonix.lib.TaskInfoObserver
import com.ixvonix.lib.PaintingDataBaseHolder
import com.ixvonix.lib.ViewModelFactory2
import com.ixvonix.lib.PromotionStoreDialogs
import com.ixvonix.lib.AdListenerHolder
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.ixvonix.lib.ActionClickListener
import com.ixvonix.lib.AdHelper
import com.ixvonix.lib.AdPrefs
import com.ixvonix.lib.AdTicketViewModel
import com.ixvonix.lib.AdTicketViewModelFactory
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.BadgeInfoRepository
import com.ixvonix.lib.BadgeListViewModelFactory
import com.ixvonix.lib.BannerTransformation
import com.ixvonix.lib.BillingViewModel
import com.ixvonix.lib.BundleUtils
import com.ixvonix.lib.CaseDispatchObserver
import com.ixvonix.lib.CollectionViewModel
import com.ixvonix.lib.Helpers
import com.ixvonix.lib.ModuleFlags
import com.ixvonix.lib.HintRewardViewModel
import com.ixvonix.lib.IdleFragmentSetup
import com.ixvonix.lib.InterstitialAdHelper
import com.ixvonix.lib.LiveDataObserver
import com.ixvonix.lib.LoginManager
import com.ixvonix.lib.LongPressHintDialog
import com.ixvonix.lib.ObserverTask
import com.ixvonix.lib.BaseTaskAdapter
import com.ixvonix.lib.PrefsUtil
import com.ixvonix.lib.RankingBannerObserver
import com.ixvonix.lib.RankingContentAdapter
import com.ixvonix.lib.RankingIdleHandler
import com.ixvonix.lib.RankingListViewModel
import com.ixvonix.lib.RankingListViewModelFactory
import com.ixvonix.lib.RankingLoadIdleHandler
import com.ixvonix.lib.RankingTitleAdapter
import com.ixvonix.lib.RewardAdHelper
import com.ixvonix.lib.SharedStateViewModel
import com.ixvonix.lib.SwitchObserver
import com.ixvonix.lib.ThemeViewModel
import com.ixvonix.lib.ThemeViewModelFactory
import com.ixvonix.lib.ToastHelper
import com.ixvonix.lib.UnlockTaskViewModel
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.RankingItem
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.LoadingView
import com.norsalix.art.view.RankingBannerView
import com.norsalix.art.view.RewardNotifyView
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.utils.Logger
import kotlin.math.roundToInt

class RankingFragment : Fragment() {

    lateinit var appBar: AppBarLayout
    lateinit var collapseBar: ConstraintLayout
    lateinit var tvCollapseTitle: AppCompatTextView

    private lateinit var rvRankingTitle: RecyclerView
    lateinit var rvRankingContent: RecyclerView
    lateinit var rankingTitleAdapter: RankingTitleAdapter
    lateinit var rankingContentAdapter: RankingContentAdapter
    private lateinit var rankingBannerView: RankingBannerView
    lateinit var ivScrollToTop: AppCompatImageView
    lateinit var loadingView: LoadingView
    private lateinit var longClickContainer: ViewGroup
    private lateinit var notHighlightArea: View


    private val mHandler = Handler()
    /**
     * Receives true while a card is long-pressed and false when the highlight ends, including when
     * the hint dialog is destroyed; when null, no one is told.
     */
    var onHighlightChanged: ((Boolean) -> Unit)? = null

    lateinit var model: ThemeViewModel
    private lateinit var rankingListViewModel: RankingListViewModel
    lateinit var unlockTaskViewModel: UnlockTaskViewModel
    /**
     * Holds whichever ad-wait countdown is running, from handleTaskClick or showUnlockAdForTask;
     * each new wait replaces it, and onDestroyView cancels and clears it so no later tick touches
     * the destroyed view.
     */
    @JvmField
    var unlockTimer: CountDownTimer? = null

    @JvmField
    var hasShownTip = false

    @JvmField var unlockTasks: List<UnlockTaskInfo> = ArrayList()
    /** The last subscription state heard from the billing model. */
    @JvmField var isSubscribed = false
    lateinit var rewardViewModel: AdTicketViewModel
    /** Set once the main thread is idle (IdleFragmentSetup); its subscription reaches the fragment. */
    lateinit var mBillingViewModel: BillingViewModel
    private var diamondAddContainer: ConstraintLayout? = null
    private var tvDiamondCount: AppCompatTextView? = null

    lateinit var diamondViewModel: CollectionViewModel

    /**
     * One listener instance serves both the content adapter and the long-press hint dialog, so
     * card actions from either place go through the same ad and open logic.
     */
    private val taskClickListener: TaskClickListener = TaskClickListener(this)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.fragment_ranking, container, false)
        return v
    }

    override fun onDestroyView() {
        // Cancelled before the view goes away because the timer callbacks call setLoadingVisible,
        // which touches loadingView.
        unlockTimer?.cancel()
        unlockTimer = null
        super.onDestroyView()
    }


    /**
     * Maps the title adapter's selected position to its item's key. A null selection, a position
     * outside items, or an item without a key all yield an empty string; for example,
     * selectedPosition 5 with three items makes getOrNull return null, so the result is "".
     */
    fun getSelectedRankingKey(): String {
        val tmpAdapter = rankingTitleAdapter
        val item = tmpAdapter.selectedPosition?.let { tmpAdapter.items.getOrNull(it) } as RankingItem?
        return item?.key ?: ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an attached activity nothing is set up, so every lateinit view and model stays
        // unassigned and any later use of them would throw.
        val ctx = activity ?: return
        // Initialize views and controllers
        appBar = view.findViewById(R.id.app_bar)
        // Work queued as an idle handler runs when the main thread's message queue next goes idle,
        // so it runs only after this method has returned.
        Looper.myQueue().addIdleHandler(RankingIdleHandler(this))
        ivScrollToTop = view.findViewById(R.id.iv_scroll_to_top)
        // Setup scroll to top button click listener
        ivScrollToTop.setOnClickListener(
            ActionClickListener(this, 24)
        )
        val rewardNotifyView = view.findViewById<RewardNotifyView>(R.id.reward_notify)
        val tvRewardDiamondCount = view.findViewById<AppCompatTextView>(R.id.tv_reward_diamond_count)
        var clContainer: CoordinatorLayout = view.findViewById(R.id.cl_container)
        val clTopContainer = view.findViewById<ConstraintLayout>(R.id.cl_top_container)
        collapseBar = view.findViewById(R.id.cl_collapse_bar)
        tvCollapseTitle = view.findViewById(R.id.tv_collapse_title)
        rvRankingTitle = view.findViewById(R.id.rv_ranking_title)
        rvRankingContent = view.findViewById(R.id.rv_ranking_content)
        rankingBannerView = view.findViewById(R.id.ranking_banner)

        // Initialize content and actions
        rankingContentAdapter = RankingContentAdapter(ctx).apply {
            listener = this@RankingFragment.taskClickListener
        }
        rankingTitleAdapter = RankingTitleAdapter(ctx).apply {
                val listener = object : RankingTitleAdapter.OnItemSelectedListener {
                    override fun onItemSelected(item: RankingItem, resetScroll: Boolean) {
                        // An item missing from items gives indexOf -1, which falls back to
                        // position 0, so the first title is marked selected instead.
                        val pos = this@apply.items.indexOf(item)
                        var position = 0
                        if (pos >= 0) {
                            position = pos
                        }
                        this@apply.selectedPosition = position
                        this@apply.notifyDataSetChanged()

                        val bannerView = rankingBannerView
                        val title = item.name ?: ""
                        val comment = item.comment ?: ""
                        val banner = item.banner ?: ""
                        val updateTime = item.updateTime
                        // Banner text and image are cleared before the new values are set, so no
                        // image from the previous ranking stays visible while Glide loads the new
                        // banner.
                        bannerView.tvTitle.text = ""
                        bannerView.tvComment.text = ""
                        bannerView.ivBanner.setImageResource(0)
                        bannerView.tvTitle.text = title
                        bannerView.tvComment.text = comment
                        // The image is requested at the view's current width and height and passed
                        // through BannerTransformation before it is displayed.
                        Glide.with(bannerView.ivBanner).load(banner)
                            .override(bannerView.ivBanner.width, bannerView.ivBanner.height)
                            .transform(BannerTransformation())
                            .into(bannerView.ivBanner)
                        // A null or empty update time hides both the label and the value; any
                        // other text shows both.
                        if (TextUtils.isEmpty(updateTime)) {
                            bannerView.tvUpdateTime.text = updateTime
                            bannerView.updateTimeLabel.visibility = View.GONE
                            bannerView.tvUpdateTime.visibility = View.GONE
                        } else {
                            bannerView.tvUpdateTime.text = updateTime
                            bannerView.updateTimeLabel.visibility = View.VISIBLE
                            bannerView.tvUpdateTime.visibility = View.VISIBLE
                        }
                        tvCollapseTitle.text = item.name ?: ""
                        // A ranking without a key is requested with an empty string.
                        AdListenerHolder.rankingCache.loadRankingList(
                            item.key ?: "",
                            false
                        )
                        val bundle = Bundle()
                        // The key is read through getSelectedRankingKey after selectedPosition was
                        // updated above, so it names the new selection.
                        bundle.putString("rankingName", getSelectedRankingKey())
                        Analytics.logEvent(bundle, "Ranking_List_onCreate")
                        // Only selections that ask for a scroll reset move both lists and the app
                        // bar back to the top.
                        if (!resetScroll) return
                        this@RankingFragment.scrollListsToTop()
                    }
                }
                this.selectListener = listener
            }
        LinearLayoutManager(ctx).apply {
            orientation = LinearLayoutManager.VERTICAL
            rvRankingTitle.layoutManager = this

        }
        rvRankingTitle.adapter = rankingTitleAdapter
        LinearLayoutManager(ctx).apply {
            orientation = LinearLayoutManager.VERTICAL
            rvRankingContent.layoutManager = this
        }
        rvRankingContent.adapter = rankingContentAdapter

        diamondAddContainer = view.findViewById(R.id.cl_diamond_add_container)
        // The diamond counter opens the diamond store.
        diamondAddContainer?.setOnClickListener {
            PromotionStoreDialogs.StoreDialogHelper.newInstance("ranking").show(childFragmentManager, "promotion_store_dialog")
        }
        // The click listener is always set, but the whole container is hidden while the diamond
        // store flag is off.
        if (!ModuleFlags.enableDiamondStore) {
            diamondAddContainer?.visibility = View.GONE
        }
        tvDiamondCount = view.findViewById(R.id.tv_diamond_count)
        loadingView = view.findViewById(R.id.loading_view)
        longClickContainer = view.findViewById(R.id.long_click_container)
        notHighlightArea = view.findViewById(R.id.not_highlight_area)
        // Shadows the outer ctx. Most view models below use this fragment as owner, while
        // SharedStateViewModel and UnlockTaskViewModel use the activity, so any other
        // ViewModelProvider on the same activity gets the same instances.
        activity?.let { ctx ->
            model = ViewModelProvider(
                this, ThemeViewModelFactory(
                    ctx.application,
                getSelectedRankingKey(), "ranking", false
                )
            ).get(ThemeViewModel::class.java)
            val viewModel =
                ViewModelProvider(
                    this,
                    RankingListViewModelFactory(ctx.application, 1)
                ).get(RankingListViewModel::class.java)
            rankingListViewModel = viewModel
            // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
            // and are registered again with each new view.
            viewModel.rankingTitleList
                .observe(
                viewLifecycleOwner,
                CaseDispatchObserver(
                    this, 7
                )
            )

            rankingListViewModel.rankingTaskList
                .observe(
                    viewLifecycleOwner,
                    RankingBannerObserver(
                        this, 6
                    )
                )
            val processingTaskSetViewModel = ViewModelProvider(ctx).get(SharedStateViewModel::class.java)
            processingTaskSetViewModel.liveData.observe(viewLifecycleOwner, SwitchObserver(
                this, 5
            ))

            diamondViewModel =
                ViewModelProvider(
                    this,
                    ViewModelFactory2(ctx.application, 1)
                ).get(
                    CollectionViewModel::class.java
                )
            diamondViewModel.diamondCount.observe(
                viewLifecycleOwner,
                androidx.lifecycle.Observer<Int> { count ->
                    tvDiamondCount?.text = (count ?: 0).toString()
                }
            )

            rewardViewModel =
                ViewModelProvider(
                    this,
                    AdTicketViewModelFactory(ctx.application, 0)
                ).get(AdTicketViewModel::class.java)
            val hintRewardViewModel = ViewModelProvider(
                this,
                BadgeListViewModelFactory(ctx.application, 1)
            ).get(HintRewardViewModel::class.java)

            unlockTaskViewModel =
                ViewModelProvider(ctx).get(UnlockTaskViewModel::class.java)
            unlockTaskViewModel.getUnlockTasks().observe(viewLifecycleOwner, ObserverTask(this, ctx))
        }
        // Idle handlers run in the order they were added, so this one follows RankingIdleHandler
        // when the queue goes idle.
        Looper.myQueue().addIdleHandler(RankingLoadIdleHandler(this))
        // The setup step is queued only while an activity is attached; it receives that activity
        // together with this fragment.
        activity?.let { ctx ->
            Looper.myQueue().addIdleHandler(
                IdleFragmentSetup(
                    1,
                    this, ctx
                )
            )
        }
        Analytics.logEvent("Ranking_onCreate")
    }

    @JvmField var pendingTask: PaintingTaskBrief? = null
    /**
     * An insertion-ordered set of task ids. openTaskPainting returns at once for any id in it, so
     * such a task is neither reported to the model nor opened.
     */
    @JvmField
    val shownTaskIds = LinkedHashSet<String>()

    /**
     * Opens the painting screen for [task] with the "ranking" source,
     * unless its id is in [shownTaskIds].
     */
    fun openTaskPainting(position: Int, task: PaintingTaskBrief, galleryId: String?) {
        if (shownTaskIds.contains(task.id)) return
        // With a gallery id, the model gets the task id, gallery id and position; without one it
        // gets only the task id, as when openTaskFromUnlock passes null.
        if (galleryId != null) {
            model.updateTask(task.id, galleryId, position)
        } else {
            model.updateTask(task.id)
        }
        // The model is updated even when the activity is already gone; only the launch is skipped
        // in that case.
        val ctx = activity ?: return
        if (task.isJigsaw) {
            val isLandscape = task.jigsawIsLandscape
            throw RuntimeException("Should not be here")
        } else {
            // The launch goes through startActivitySafely, which does nothing for a null intent.
            startActivitySafely(
                ctx,
                PaintingTaskActivity.Launcher.createTaskIntent(
                    ctx, task.id, "ranking",
                    task.themeKey, task.themeName,
                    task.themeBrief, task.themePreview,
                    task.moduleKey
                )
            )
        }
    }

    // Handles clicks, long presses and ad unlocks for the ranking cards.
    inner class TaskClickListener(
        val fragment: RankingFragment
    ) : BaseTaskAdapter.TaskActionListener {

        /** A tap on a picture (BaseTaskAdapter reports it as onItemLongPress). */
        override fun onItemLongPress(position: Int, task: PaintingTaskBrief) {
            val activity = activity ?: return
            // The activity, not viewLifecycleOwner, owns this observation of the task's database
            // row, so it keeps running if this fragment's view is destroyed while the activity
            // lives.
            val liveData = PaintingDataBaseHolder.getInstance().getRoomDao().getTaskLiveData(task.id)
            liveData.observe(activity, TaskInfoObserver(
                liveData, activity, task, this, this@RankingFragment
            ))
            // Each tap logs two events, a generic image click tagged with the ranking source and a
            // ranking click naming the current ranking key and card id, and the click is also
            // counted under the task id.
            val bundle = Bundle()
            bundle.putString("from", "ranking")
            Analytics.logEvent(bundle, "Image_onClick")
            val bundle1 = Bundle()
            bundle1.putString("rankingName", getSelectedRankingKey())
            bundle1.putString("cardName", task.id)
            Analytics.logEvent(bundle1, "Ranking_Image_onClick")
            Analytics.countClick(task.id)
        }

        override fun onDismiss() {
        }

        /**
         * Opens the task, first showing the new-card ad when it is required.
         *
         * @param position The position of the item in the adapter.
         * @param task The task to open.
         * @param galleryId The ranking key the task was opened from.
         */
        fun handleTaskClick(position: Int, task: PaintingTaskBrief, galleryId: String?) {
            // The ad is skipped when the new-card ad flag is off or the task already saw the entry
            // ad. Because isTaskShownEnterAd returns false whenever recording is off, every click
            // takes the ad path when the flag is on and recording is off.
            if (!ModuleFlags.newCardAdEnabled || isTaskShownEnterAd(
                    task.id,
                    false
                )
            ) {
                openTaskPainting(position, task, galleryId)
                return
            }
            val activity = activity ?: return
            val taskId = task.id
            // A loaded interstitial is shown at once. Only a successful show resets the new-card
            // skip count and records the task, so a failed show leaves both unchanged.
            if (InterstitialAdHelper.isLoaded(
                    activity,
                    PaintingTaskListFragment.enterAdLocations
                )
            ) {
                if (tryUnlockNewCard(position, task, galleryId)) {
                    AdPrefs.resetSkipCount("ad_new_card")
                    markTaskShownEnterAd(taskId, false)
                }
            } else {
                // When no interstitial is loaded, a load is started and RankingUnlockAdTimer polls
                // for it while the loading view covers the wait.
                InterstitialAdHelper.load(
                    activity, "unlock_new", PaintingTaskListFragment.enterAdLocations, false
                )
                // 7000 / 10 gives a 700 ms interval between ticks.
                val delay = 7000L / 10
                // Waits up to 7 seconds for the ad to load.
                val timer = RankingUnlockAdTimer(
                    this@RankingFragment,
                    activity,
                    this,
                    task,
                    galleryId,
                    position,
                    taskId,
                    delay
                )
                unlockTimer = timer
                timer.start()
                setLoadingVisible(true)
            }
        }

        /**
         * Shows the new-card ad for the task.
         *
         * @param position The position of the item in the adapter.
         * @param task The task to open.
         * @param galleryId The ranking key the task was opened from.
         * @return The ad helper's result.
         */
        fun tryUnlockNewCard(position: Int, task: PaintingTaskBrief, galleryId: String?): Boolean {
            val fragment = this@RankingFragment
            // The helper's return value is passed straight back; RankingDelayedSelectCallback
            // receives the task, the gallery id and the position.
            return InterstitialAdHelper.show(
                fragment,
                "unlock_new",
                PaintingTaskListFragment.enterAdLocations,
                RankingDelayedSelectCallback(
                    fragment, task, galleryId,
                    position
                )
            )
        }

        /**
         * Opens the task after it was unlocked.
         *
         * @param task The task to open.
         */
        fun openTaskFromUnlock(task: PaintingTaskBrief) {
            // Position 0 and a null gallery id mean the model update receives only the task id.
            openTaskPainting(0, task, null)
        }

        /**
         * Get the unlock type key for the given task.
         *
         * @param brief The task to get the unlock type key for.
         * @return The unlock type key.
         */
        fun getUnlockTypeKey(brief: PaintingTaskBrief): String {
            // Animated tasks and all other tasks keep separate skip counters, and UnlockAdCallback
            // resets the matching one after a reward.
            return if (brief.isAnimTask) "ad_unlock_anim" else "ad_special_card"
        }

        /**
         * Check if the enter ad was already shown for the given task.
         *
         * @param taskId The ID of the task to check.
         * @param unlock Whether to check even when recording is turned off.
         * @return Whether the enter ad was shown for the task.
         */
        fun isTaskShownEnterAd( taskId: String, unlock: Boolean): Boolean {
            // Without an activity, the task counts as not shown.
            val ctx: Context = getActivity() ?: return false
            // With recording off, only a caller passing unlock = true reads the stored set; every
            // other caller gets false.
            if (!unlock && !ModuleFlags.enterAdRecordEnabled) return false
            // Wrapping the stored set in a new HashSet gives a private copy, so the lookup never
            // runs on the set instance returned from preferences.
            val shown = HashSet(
                Helpers.getStringSetPref(
                    ctx.applicationContext.getSharedPreferences(
                        "misc_prefs",
                        0
                    ), "prefTaskIdSetShownEnterAd"
                )
            )
            return shown.contains(taskId)
        }

        /**
         * Check if the unlock ad is ready to be shown.
         *
         * @return Whether the unlock ad can be shown.
         */
        fun canShowUnlockAd(): Boolean {
            val activity = activity ?: return false
            // For a reward placement, readiness comes from the rewarded-ad helper; otherwise it
            // depends on whether an interstitial is loaded for the unlock locations.
            if (InterstitialAdHelper.isRewardPlacement("unlock")) {
                return RewardAdHelper.isReady("unlock")
            }
            return InterstitialAdHelper.isLoaded(
                activity, PaintingTaskListFragment.unlockAdLocations
            )
        }

        /**
         * Mark a task as shown enter ad.
         *
         * @param taskId The ID of the task to mark.
         * @param firstShowReady Whether to record even when recording is turned off.
         */
        fun markTaskShownEnterAd(taskId: String, firstShowReady: Boolean) {
            val ctx: Context = getActivity() ?: return
            // The id is recorded when the flag is on, when firstShowReady is true, or when remote
            // config says to record; the method returns early only when all three fail.
            if (!ModuleFlags.enterAdRecordEnabled) {
                if (!firstShowReady) {
                    if (!FirebaseRemoteConfigManager.getInstance(ctx).shouldRecordEnterAd()) return
                }
            }
            // The id is added to the stored set, the set is written back, and LoginManager is
            // asked to sync shared-preference data. An id that is already present leaves the set
            // unchanged, but the set is still written and synced.
            val shown = PrefsUtil.getStringSet(
                ctx, "prefTaskIdSetShownEnterAd"
            )
            shown.add(taskId)
            PrefsUtil.putStringSet(ctx, "prefTaskIdSetShownEnterAd", shown)
            LoginManager.syncData(ctx, "type_shared_preference")
        }

        /**
         * Show unlock ad for a task.
         *
         * @param activity the activity to show the unlock ad.
         * @param task the task to unlock.
         */
        fun showUnlockAdForTask(activity: Activity, task: PaintingTaskBrief) {
            val fragment = this@RankingFragment
            val activity1 = activity as FragmentActivity
            val unlockFlag = fragment
            val fail = UnlockAdCallback(
                unlockFlag, activity1, this, task
            )
            // When a rewarded ad is ready, the listener is attached before show so the ad's
            // callbacks reach UnlockAdCallback.
            if (RewardAdHelper.isReady("unlock")) {
                RewardAdHelper.setListener(
                    fail, "unlock"
                )
                RewardAdHelper.show(null, "unlock")
                Analytics.logEvent("RewardVideo_SpecialCard_show")
            } else {
                // Otherwise the interstitial call is made, the listener is attached, and a 7 s
                // countdown with 700 ms ticks waits for a rewarded ad while the loading view
                // shows.
                RewardAdHelper.showInterstitial(activity, "unlock", false, false)
                RewardAdHelper.setListener(
                    fail,
                    "unlock"
                )
                val delay = 7000L / 10
                fragment.unlockTimer = UnlockAdCountDownTimer(unlockFlag, activity1, delay)
                fragment.unlockTimer?.start()
                setLoadingVisible(true)
            }
        }

        /**
         * Opens the task only if onRewarded fired before the ad closed; closing the ad without a
         * reward only hides the loading view and makes the interstitial call.
         */
        inner class UnlockAdCallback(private val fragment: RankingFragment, private val activity: Activity, private val listener: TaskClickListener, private val brief: PaintingTaskBrief) : AdHelper.RewardListener() {
            /**
             * Set in onRewarded and never reset, so each instance covers a single ad showing.
             */
            private var rewarded = false

            override fun onAdClosed() {
                fragment.setLoadingVisible(false)
                RewardAdHelper.showInterstitial(activity, "unlock", false, false)
                if (rewarded) {
                    AdPrefs.resetSkipCount(listener.getUnlockTypeKey(brief))
                    listener.openTaskFromUnlock(brief)
                }
            }

            override fun onRewarded(amount: Int, type: String) {
                rewarded = true
                // The task is recorded as having seen the entry ad as soon as the reward arrives,
                // before the ad closes.
                listener.markTaskShownEnterAd(brief.id, false)
            }
        }

        /**
         * Runs for 7000 ms at the interval passed in; showUnlockAdForTask passes 700 ms, which
         * gives about ten ticks.
         */
        inner class UnlockAdCountDownTimer(private val fragment: RankingFragment, private val activity: FragmentActivity, countDownInterval: Long) : CountDownTimer(7000L, countDownInterval) {
            override fun onTick(millisUntilFinished: Long) {
                if (fragment.activity != null && fragment.isResumed) {
                    if (RewardAdHelper.isReady("unlock")) {
                        cancel()
                    }
                }
                // Nothing is shown while the fragment is detached or not resumed.
                if (fragment.activity != null && fragment.isResumed && RewardAdHelper.isReady("unlock")) {
                    RewardAdHelper.show(null, "unlock")
                    Analytics.logEvent("RewardVideo_SpecialCard_show")
                    fragment.setLoadingVisible(false)
                    cancel()
                }
            }

            override fun onFinish() {
                // When the fragment is not resumed, no toast is shown; the loading view is hidden
                // either way.
                fragment.setLoadingVisible(false)
                if (!fragment.isResumed) {
                    return
                }
                // At the deadline a ready ad is still shown; otherwise a failure toast appears and
                // an error event is logged with the reason text.
                if (RewardAdHelper.isReady("unlock")) {
                    RewardAdHelper.show(null, "unlock")
                    Analytics.logEvent("RewardVideo_SpecialCard_show")
                } else {
                    ToastHelper.makeText(
                        activity,
                        R.string.toast_message_unlock_fail, 0
                    ).show()
                    val bundle = BundleUtils.of("type", "Ad is not ready")
                    Analytics.logEvent(bundle, "ErrorMessage_onCreate")
                }
                cancel()
            }
        }

        /**
         * The offsets are forwarded only when the host is a PaintingTaskListActivity; in any other
         * host they are dropped.
         */
        override fun onScrollOffset(
            itemTopInViewportPx: Float, itemHeightPx: Float
        ) {
            (getActivity() as? PaintingTaskListActivity)?.playCollectAnimation(
                itemTopInViewportPx, itemHeightPx
            )
        }

        override fun onCollectToggled(task: PaintingTaskBrief, isCollected: Boolean) {
            // Repositories are cleared on every toggle, but only collecting, not uncollecting,
            // reports the task to the model under the current ranking key.
            AdListenerHolder.clearRepositories()
            if (!isCollected) return
            val galleryId = this@RankingFragment.getSelectedRankingKey()
            this@RankingFragment.model.updateTask(task.id, galleryId)
        }

        override fun onRetry() {
        }

        override fun onLoadMore() {
        }

        override fun onLongPressDrag(
            isPressed: Boolean,
            title : View?,
            roundCornerView: View?,
        ) {
            // Attaches or removes the overlay around the pressed card, using the content list, the
            // non-highlight area and the long-click container, then passes the same pressed state
            // to onHighlightChanged.
            LongPressHintDialog.Helper.attachOverlay(
                isPressed,
                title,
                roundCornerView,
                fragment.rvRankingContent,
                notHighlightArea,
                longClickContainer
            )
            onHighlightChanged?.invoke(isPressed)

        }

        /**
         * Shows the long-press hint dialog for a card.
         *
         * @param rootLoc        the on-screen location of the card.
         * @param brief          the task of the card.
         * @param position       the position of the card in the list.
         * @param isCollected    whether the card is collected.
         * @param preview        the preview of the card.
         * @param longClick      whether the card is long clicked.
         */
        override fun onShareRequested(
            rootLoc: IntArray?, brief: PaintingTaskBrief?, position: Int, isCollected: Boolean,
            preview: Bitmap?, longClick: Boolean
        ) {
            // Without a location, a task or a preview, nothing is shown.
            if (rootLoc == null || brief == null || preview == null) return
            try {
                // Only x is shifted right by 25 dp, rounded to whole pixels. If dpToPx(25f)
                // returns 62.5, roundToInt gives 63, and a location of [100, 400] becomes [163,
                // 400].
                val location = intArrayOf(rootLoc[0] + DisplayUtils.dpToPx(25f).roundToInt(), rootLoc[1])
                // The dialog receives the shared listener and a TaskLongClick observer and is
                // shown on the parent fragment manager; any exception from building or showing it
                // is printed, not rethrown.
                LongPressHintDialog.Helper.show(
                    location,
                    brief,
                    position,
                    isCollected,
                    preview,
                    longClick,
                    fragment.taskClickListener,
                    TaskLongClick(this),
                    fragment.parentFragmentManager,
                    false
                )
            }
            catch (e : Exception) {
                e.printStackTrace()
            }

        }

        /** Ends the long-press highlight once the hint dialog goes. */
        private inner class TaskLongClick(
            private val taskClickListener: TaskClickListener,
        ) : LifecycleObserver {
            /**
             * On ON_DESTROY of the lifecycle it observes, clears the long-press highlight with a
             * false press and no views.
             */
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                taskClickListener.onLongPressDrag(false, null, null)
            }
        }


    }

    fun scrollListsToTop() {
        // appBar is the first view assigned in onViewCreated; until it is set the lateinit views
        // would throw, so the call is ignored.
        if (!::appBar.isInitialized) return
        rvRankingTitle.scrollToPosition(0)
        rvRankingContent.scrollToPosition(0)
        // Expanding the app bar restores the full header as well as the tops of both lists.
        appBar.setExpanded(true)
    }

    fun setLoadingVisible(isVisible: Boolean) {
        // Uses GONE rather than INVISIBLE, so the hidden loading view takes no layout space.
        loadingView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    companion object {

        /**
         * Static, so Java callers and code without a fragment instance can call it.
         */
        @JvmStatic
        fun startActivitySafely(context: Context, service: Intent?){
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            // A null intent is ignored; any other intent goes to BrandSafetyUtils.detectAdClick
            // and then to context.startActivity.
            if (service == null) {
                return
            }
            BrandSafetyUtils.detectAdClick(service, "bolts")
            context.startActivity(service)
        }

    }
}
