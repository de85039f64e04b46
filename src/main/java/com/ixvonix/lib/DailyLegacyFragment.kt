/*
 * Shows a grid of daily pictures and decides, per tap, whether a picture opens at once or only
 * after an ad, a ticket or the watch-ad dialog. onCreate wires the ViewModels and LiveData
 * observers, and onViewCreated builds the grid and its views. When the daily list arrives,
 * onDailyTasksChanged asks CollectionViewModel for collected ids, and DailyLoadCallback marks each
 * brief, filters it by date and hands it to the adapter. Taps reach
 * TaskClickListener.onItemLongPress, whose unlocking paths end in openTask, which starts
 * PaintingTaskActivity. The ad flows share countDownTimer and loadingAdView, and their wait timers
 * poll ad readiness for up to 7 seconds.
 */
package com.ixvonix.lib

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.ListNoDataView
import com.norsalix.art.view.LoadingView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashSet
import java.util.Locale

/**
 * Observers registered in onCreate use the fragment as lifecycle owner, so LiveData delivers to
 * them only once the fragment is started, after onViewCreated has assigned the lateinit views they
 * touch.
 */
class DailyLegacyFragment : Fragment() {

    // ── ViewModels ──────────────────────────────────────────────
    lateinit var model: DailyTaskViewModel
    /**
     * Scoped to the activity, so it is shared with any other fragment that asks the same activity
     * for it; it supplies collected ids and spends diamonds.
     */
    private lateinit var sharedModel: CollectionViewModel
    /**
     * Scoped to this fragment; only isPremium() is read, to let premium users open Halloween
     * pictures without an ad.
     */
    private lateinit var mBillingViewModel: BillingViewModel
    /**
     * Activity-scoped; its tickets let the direct ad path be skipped and can be consumed in
     * WatchAdListener.
     */
    private lateinit var adTicketViewModel: AdTicketViewModel

    // ── Views ───────────────────────────────────────────────────
    lateinit var loadingView: LoadingView
    /**
     * Overlay shown while a wait timer waits for a reward ad; toggled only through
     * setLoadingAdVisible.
     */
    private lateinit var loadingAdView: LoadingView
    lateinit var emptyView: ListNoDataView
    lateinit var progressBar: ProgressBar
    lateinit var rvDailyList: RecyclerView
    /**
     * Nullable and always reached with ?., so refresh state changes are skipped when the layout
     * has no refresh_layout.
     */
    private var swipeRefresh: SwipeRefreshLayout? = null
    private lateinit var ivScrollToTop: AppCompatImageView

    // ── Adapter & state ─────────────────────────────────────────
    private lateinit var dailyListAdapter: DailyLegacyAdapter
    /**
     * Today's brief, chosen by DailyLoadCallback when the gift flag is false; preloadPreview reads
     * it to warm the image cache.
     */
    private var selectedBrief: PaintingTaskBrief? = null
    /**
     * Set by the date observer; while true, each onStart calls model.refresh(false).
     */
    @JvmField var refreshOnStart = false
    /**
     * Brief waiting for a result with request code 102; onActivityResult clears it before opening
     * so one result opens it only once.
     */
    private var pendingBrief: PaintingTaskBrief? = null
    /**
     * Holds the latest ad wait timer so onDestroy can cancel it.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Limits showEmpty to one automatic refresh for the life of this fragment instance.
     */
    private var autoRefreshed = false
    /**
     * Cleared by both showEmpty and showContent when a load settles.
     */
    @JvmField var isLoading = false
    /**
     * Ids checked before opening a task or showing the done-picture dialog; a listed id makes both
     * do nothing.
     */
    private val openedTaskIds = mutableSetOf<String>()
    /**
     * Read from prefs in onCreate and compared with todayDate() to build the flag passed to
     * DailyLoadCallback.
     */
    @JvmField var lastGiftOpenedDate: String = ""

    /**
     * A single inner listener, so the adapter's callbacks reach this fragment's state and
     * ViewModels.
     */
    private val itemListener = TaskClickListener()

    // ── Lifecycle ───────────────────────────────────────────────

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request 102 reopens the pending brief; any other result
        // leaves it pending.
        if (resultCode == Activity.RESULT_OK && requestCode == 102) {
            // No pending brief means there is nothing to open.
            val brief = pendingBrief ?: return
            pendingBrief = null
            openTask(0, brief, null)
        }
    }

    /**
     * Runs before onCreateView, so it may register observers but must not touch views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Not attached: returns before any ViewModel or observer is set up.
        val activity = this.activity ?: return

        // Falls back to an empty string when the key is missing, so the value is always a non-null
        // string.
        lastGiftOpenedDate = activity.applicationContext
            .getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            .getString("prefDailyLegacyGiftOpenedDate", "") ?: ""

        // Fragment-scoped model built by a factory whose fixed arguments are passed through as
        // given.
        model = ViewModelProvider(this, DailyTaskViewModelFactory(
            activity.application,
            "IAZbYk_RVj", 4, 1
        )).get(DailyTaskViewModel::class.java)
        // Each new daily list goes to onDailyTasksChanged, which either shows the empty view or
        // starts the collected-id query.
        model.dailyLiveData().observe(this, Observer { onDailyTasksChanged(it) })

        sharedModel = ViewModelProvider(activity).get(CollectionViewModel::class.java)
        adTicketViewModel = ViewModelProvider(activity, AdTicketViewModelFactory(
            activity.application, 0
        )).get(AdTicketViewModel::class.java)
        // Any change in the shared processing state redraws every item; the isInitialized check
        // covers events before onViewCreated creates the adapter.
        val processingTaskSetViewModel = ViewModelProvider(activity).get(SharedStateViewModel::class.java)
        processingTaskSetViewModel.liveData.observe(this, Observer {
            if (this::dailyListAdapter.isInitialized) {
                dailyListAdapter.notifyDataSetChanged()
            }
        })
        val dateTimeViewModel = ViewModelProvider(activity).get(DateTimeViewModel::class.java)
        // A date change only raises the flag; the refresh itself waits for the next onStart.
        dateTimeViewModel.dateLiveData.observe(this, Observer { refreshOnStart = true })
        mBillingViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)

        // Warms the unlock ad ahead of the first tap, so a later tap is more likely to find it
        // ready.
        if (AdSettings.adEnabled) {
            showUnlockPrompt()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_daily_legacy, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an activity the views stay unset, and the lateinit fields must not be read.
        val activity = this.activity ?: return

        // 日期标题
        view.findViewById<AppCompatTextView>(R.id.tv_date).text =
            todayDate()

        // Hidden until the list is scrolled away from the top; the onScrolled listener below shows
        // it.
        ivScrollToTop = view.findViewById(R.id.iv_scroll_to_top)
        ivScrollToTop.setOnClickListener { scrollToTop() }

        // RecyclerView & adapter
        val isTablet = DeviceUtils.isTablet(activity)
        // The same column count feeds the adapter, the layout manager, the header span lookup and
        // the spacing decoration, so all four must agree.
        val dailyNCols = if (isTablet) 4 else 2
        rvDailyList = view.findViewById(R.id.daily_list)
        dailyListAdapter = DailyLegacyAdapter(activity, dailyNCols)
        dailyListAdapter.listener = itemListener

        // Shows the back-to-top button whenever the list is scrolled away from the top; an offset
        // of 0 means the top, which hides it again.
        rvDailyList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (this@DailyLegacyFragment::rvDailyList.isInitialized &&
                    rvDailyList.computeVerticalScrollOffset() != 0
                ) {
                    // Logs only on the change from hidden to visible, so each appearance of the
                    // button yields one event and not one per scroll step.
                    if (ivScrollToTop.visibility != View.VISIBLE) {
                        ivScrollToTop.visibility = View.VISIBLE
                        Analytics.logEvent(BundleUtils.create("page", "daily"), "ScrollToTop_Button_show")
                    }
                } else {
                    ivScrollToTop.visibility = View.GONE
                }
            }
        })

        val gridLayoutManager = GridLayoutManager(activity, dailyNCols)
        gridLayoutManager.orientation = RecyclerView.VERTICAL
        // Position 0 spans the full row as a header; every other position takes one column.
        gridLayoutManager.spanSizeLookup = HeaderSpanSizeLookup(dailyNCols)

        rvDailyList.layoutManager = gridLayoutManager
        rvDailyList.adapter = dailyListAdapter
        rvDailyList.addItemDecoration(ItemDecorationSpacing(
            dailyNCols,
            resources.getDimensionPixelSize(R.dimen.daily_legacy_task_brief_item_vertical_margin),
            resources.getDimensionPixelSize(R.dimen.daily_legacy_task_brief_item_horizontal_half_margin)
        ))

        progressBar = view.findViewById(R.id.progress_bar)
        loadingView = view.findViewById(R.id.loading)
        emptyView = view.findViewById(R.id.empty)
        // The empty view's button retries the load the same way as a swipe.
        emptyView.setButtonOnClickListener(View.OnClickListener { model.refresh(false) })
        loadingAdView = view.findViewById(R.id.loading_ad)

        swipeRefresh = view.findViewById(R.id.refresh_layout)
        swipeRefresh?.setOnRefreshListener { model.refresh(false) }
        swipeRefresh?.setColorSchemeColors(resources.getColor(R.color.colorAccent))

        Analytics.logEvent("Daily_onCreate")
    }

    /**
     * Refreshes here, not in the date observer, so a date change that comes while the fragment is
     * in the background is applied when it returns.
     */
    override fun onStart() {
        super.onStart()
        if (refreshOnStart) {
            model.refresh(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a pending wait timer so it no longer polls the ad or toggles the overlay after the
        // fragment is destroyed.
        countDownTimer?.cancel()
    }

    // ── Task click handling ─────────────────────────────────────

    inner class TaskClickListener : BaseTaskAdapter.TaskActionListener {

        /** A tap on a picture (BaseTaskAdapter reports it as onItemLongPress). */
        override fun onItemLongPress(position: Int, brief: PaintingTaskBrief) {
            // Taps while detached are dropped, analytics included.
            if (activity == null) return

            // Each return@handled leaves only this block, so every tap that passes the attached
            // check still reaches the analytics calls below.
            run handled@{
                // Done pictures never open here; they show a non-cancelable detail dialog unless
                // the id is in openedTaskIds.
                if (brief.executeStatus == ExecuteStatus.Done) {
                    val picId = brief.id
                    val activity = this@DailyLegacyFragment.activity
                    if (activity != null && picId !in openedTaskIds) {
                        // The arguments are passed to the dialog factory as given.
                        val f = TaskDetailDialog.Factory.newInstance(picId, null, 6)
                        f.isCancelable = false
                        f.show(activity.supportFragmentManager, "task_detail_dialog")
                    }
                    return@handled
                }
                // Premium users open Halloween pictures directly, before any ad check.
                if (brief.isCertainTask("Halloween") && mBillingViewModel.isPremium()) {
                    openTask(brief)
                    return@handled
                }
                if (AdSettings.adEnabled) {
                    val taskId = brief.id
                    var adShown = false
                    // With recording on, an id found in prefTaskIdSetShownEnterAd counts as
                    // already unlocked and skips the ad; the stored set is copied into a HashSet
                    // before the lookup.
                    if (ModuleFlags.enterAdRecordEnabled) {
                        val activity = getActivity()
                        if (activity != null) {
                            val sharedPreferences = activity.applicationContext
                                .getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                            val shownSet = PrefsUtil.getStringSet(sharedPreferences, "prefTaskIdSetShownEnterAd")
                            adShown = HashSet(shownSet).contains(taskId)
                        }
                    }
                    // Only pictures that are not today's and not yet unlocked go through an ad; a
                    // brief whose date equals todayDate() falls through to the plain open below.
                    if (!adShown && brief.date != todayDate()) {
                        if (brief.executeStatus != ExecuteStatus.Done) {
                            val activity = this@DailyLegacyFragment.activity ?: return@handled
                            val adPlacement = getAdPlacement(brief)
                            // When AdPrefs says this placement should not show an ad now, the
                            // picture opens at once.
                            if (!AdPrefs.shouldShowAd(activity, adPlacement, true)) {
                                openTask(brief)
                                return@handled
                            }
                            // The direct ad path needs all three: the unlock dialog is turned off,
                            // an ad can be shown and no ticket is held; otherwise the watch-ad
                            // dialog below is used.
                            if (!UnlockRewardDialog.UnlockDialogHelper.isUnlockImageDialogEnabled(activity) &&
                                canShowRewardAd() && !adTicketViewModel.hasTicket()
                            ) {
                                val taskActivity = this@DailyLegacyFragment.activity
                                if (taskActivity != null) {
                                    // Starts preloading the picture while the ad plays.
                                    AdListenerHolder.preloadPaintingTask(taskActivity.application, brief.id)
                                }
                                // When HintAdHelper reports the unlock ad enabled, RewardAdHelper
                                // drives the ad, and remote config picks showAdUnlock or
                                // showRewardUnlock.
                                if (HintAdHelper.isAdEnabled("unlock")) {
                                    if (FirebaseRemoteConfigManager.getInstance(activity).isUnlockInterstitialEnabled()) {
                                        showAdUnlock(activity, brief)
                                    } else {
                                        showRewardUnlock(activity, brief)
                                    }
                                    return@handled
                                }
                                // Otherwise HintAdHelper shows the ad, and rewardedOpenCallback
                                // opens the picture only after a reward.
                                HintAdHelper.showAd(
                                    activity,
                                    "unlock",
                                    PaintingTaskListFragment.unlockAdLocations,
                                    rewardedOpenCallback(brief)
                                )
                                return@handled
                            }
                            val taskActivity = this@DailyLegacyFragment.activity
                            if (taskActivity != null) {
                                AdListenerHolder.preloadPaintingTask(taskActivity.application, brief.id)
                            }
                            // The dialog lets the user choose ad, ticket or store; WatchAdListener
                            // turns that choice into an ad flow or an open.
                            val manager = activity.supportFragmentManager
                            val dialog = UnlockRewardDialog.UnlockDialogHelper.newInstance("unlock_pics")
                            dialog.listener = WatchAdListener(activity, brief, manager)
                            dialog.show(manager, "watch_ad_to_unlock")
                            return@handled
                        }
                        showUnavailable(brief)
                        return@handled
                    }
                }
                // Reached when ads are off, the id was already recorded or the picture is today's.
                if (brief.executeStatus != ExecuteStatus.Done) {
                    openTask(brief)
                } else {
                    showUnavailable(brief)
                }
            }

            // Per-picture click event keyed by the brief id.
            val taskNameParams = Bundle()
            taskNameParams.putString("cardName", brief.id)
            Analytics.logEvent(taskNameParams, "Daily_Image_onClick")

            val sendParams = Bundle()
            sendParams.putString("from", "daily")
            Analytics.logEvent(sendParams, "Image_onClick")

            Analytics.countClick(brief.id)
        }

        override fun onLongPressDrag(drag: Boolean, view: View?, view1: View?) {}
        /**
         * Forwards the offset only when the host is PaintingTaskListActivity; any other host
         * ignores it.
         */
        override fun onScrollOffset(x: Float, y: Float) {
            (activity as? PaintingTaskListActivity)?.playCollectAnimation(x, y)
        }

        override fun onRetry() {}
        override fun onLoadMore() {}
        override fun onCollectToggled(task: PaintingTaskBrief, collect: Boolean) {}

        override fun onDismiss() {}

        override fun onShareRequested(
            location: IntArray?,
            brief: PaintingTaskBrief?,
            source: Int,
            flag: Boolean,
            bitmap: Bitmap?,
            flag1: Boolean
        ) {}

        /**
         * Anim tasks always use their own key; others switch on the same remote config flag that
         * picks showAdUnlock, and the key is reused to reset the skip count after an unlock.
         */
        fun getAdPlacement(brief: PaintingTaskBrief): String {
            if (brief.isAnimTask) {
                return "ad_unlock_anim"
            }
            return if (FirebaseRemoteConfigManager.getInstance().isUnlockInterstitialEnabled()) {
                "ad_unlock_inter"
            } else {
                "ad_special_card"
            }
        }

        /**
         * Uses position 0 and no placement for every open made from the listener.
         */
        fun openTask(task: PaintingTaskBrief) {
            this@DailyLegacyFragment.openTask(0, task, null)
        }

        /**
         * Follows the same switch as showUnlockPrompt: with RewardAdHelper, whether a reward is
         * loaded; otherwise whether HintAdHelper can show at the unlock locations. Returns false
         * when detached.
         */
        fun canShowRewardAd(): Boolean {
            val activity = getActivity() ?: return false
            return if (HintAdHelper.isAdEnabled("unlock")) {
                RewardAdHelper.isRewardReady("unlock")
            } else {
                HintAdHelper.canShow(activity, PaintingTaskListFragment.unlockAdLocations)
            }
        }

        fun showUnavailable(brief: PaintingTaskBrief) {
            val activity = this@DailyLegacyFragment.activity
            if (activity != null && activity.supportFragmentManager != null) {
                throw RuntimeException("Should not be here")
            }
        }

        /**
         * force true records the id even when recording is off, which the ticket path relies on;
         * the id is added to the stored set, written back and synced, and a set keeps an id only
         * once.
         */
        fun markAdShown(taskId: String, force: Boolean) {
            if (!ModuleFlags.enterAdRecordEnabled && !force) {
                return
            }
            val activity = this@DailyLegacyFragment.activity ?: return
            val adShown = PrefsUtil.getStringSet(
                activity,
                "prefTaskIdSetShownEnterAd"
            )
            adShown.add(taskId)
            PrefsUtil.putStringSet(
                activity,
                "prefTaskIdSetShownEnterAd",
                adShown
            )
            LoginManager.syncData(activity, "type_shared_preference")
        }

        fun showAdUnlock(activity: Activity, task: PaintingTaskBrief) {
            // The cast expects the caller to pass this fragment's FragmentActivity, as
            // onItemLongPress does.
            val fragmentActivity = activity as FragmentActivity
            // Its onAdClosed opens the picture, so this flow unlocks on any close of the ad.
            val rewardCallback = UnlockAdCallback(this, task, this@DailyLegacyFragment, fragmentActivity)
            if (RewardAdHelper.isRewardReady("unlock")) {
                RewardAdHelper.showReward(rewardCallback, "unlock", false)
            } else {
                // Not ready: starts a load and waits up to 7000 ms with ticks every 7000/10 = 700
                // ms, so readiness is checked about ten times while the overlay is shown.
                RewardAdHelper.load(activity, "unlock")
                countDownTimer = AdWaitTimer(
                    this@DailyLegacyFragment,
                    rewardCallback,
                    fragmentActivity,
                    7000L / 10
                )
                countDownTimer?.start()
                setLoadingAdVisible(this@DailyLegacyFragment, true)
            }
        }

        fun showRewardUnlock(activity: Activity, task: PaintingTaskBrief) {
            // Shared with RewardAdCallback, which sets its flag on failure and reads it on close.
            val holder = AdLoadCallbackHolder()
            val fragmentActivity = activity as FragmentActivity
            val adHelperCallback = RewardAdCallback(this@DailyLegacyFragment, fragmentActivity, holder, this, task)
            if (RewardAdHelper.isRewardReady("unlock")) {
                // The callback is registered before show so this flow receives the ad's events.
                RewardAdHelper.registerCallback(adHelperCallback, "unlock")
                RewardAdHelper.show(null, "unlock")
                Analytics.logEvent("RewardVideo_SpecialCard_show")
            } else {
                RewardAdHelper.load(activity, "unlock")
                // Registered while still loading, so a later show from RewardAdWaitTimer reports
                // to the same callback.
                RewardAdHelper.registerCallback(adHelperCallback, "unlock")
                countDownTimer = RewardAdWaitTimer(
                    this@DailyLegacyFragment,
                    fragmentActivity,
                    7000L / 10
                )
                countDownTimer?.start()
                setLoadingAdVisible(this@DailyLegacyFragment, true)
            }
        }

        /** A rewarded ad: closed after a reward, the picture is recorded and opens. */
        fun rewardedOpenCallback(brief: PaintingTaskBrief): AdManager.AdCallback2 = object : AdManager.AdCallback2() {
            // Opening needs onRewarded to fire before onAdClosed; it is cleared on close so a
            // second close does not open the picture again.
            private var rewarded = false

            override fun onRewarded(amount: Int, type: String?) {
                rewarded = true
                // With force false this records the id only when recording is turned on.
                markAdShown(brief.id, false)
            }

            override fun onAdClosed() {
                setLoadingAdVisible(this@DailyLegacyFragment, false)
                if (rewarded) {
                    rewarded = false
                    AdPrefs.resetSkipCount(getAdPlacement(brief))
                    openTask(brief)
                }
            }
        }

        /** The watch-ad dialog of a daily picture: ad, ticket or store, and the picture opens. */
        private inner class WatchAdListener(
            private val activity: FragmentActivity,
            private val brief: PaintingTaskBrief,
            private val manager: androidx.fragment.app.FragmentManager
        ) : UnlockRewardDialog.UnlockDialogListener {
            /**
             * The dialog asks the same readiness check as the direct path.
             */
            override fun canShowAd(withVideo: Boolean): Boolean = canShowRewardAd()

            /**
             * Reloads the unlock ad whatever isReady says.
             */
            override fun setAdReady(isReady: Boolean) = showUnlockPrompt()

            /**
             * success is not read; the dialog result always starts an ad flow, chosen by the same
             * HintAdHelper switch as the direct path.
             */
            override fun onDialogResult(success: Boolean) {
                if (HintAdHelper.isAdEnabled("unlock")) showRewardUnlock(activity, brief)
                else HintAdHelper.showAd(activity, "unlock", PaintingTaskListFragment.unlockAdLocations, rewardedOpenCallback(brief))
            }

            /**
             * Offers the store dialog only when the diamond purchase option is turned on.
             */
            override fun onRewardEarned() {
                if (PromotionStoreDialogs.StoreDialogHelper.isIabDiamondEnabled(activity)) {
                    PromotionStoreDialogs.StoreDialogHelper.newInstance("purchase").show(manager, "promotion_store_dialog")
                }
            }

            override fun onUnlockAnimationEnd() = openTask(brief)

            override fun onRemoveAdPurchased() = openTask(brief)

            /** A ticket (or, without tickets, no diamonds) unlocks the picture. */
            override fun isAdTicketAvailable(): Boolean {
                // With tickets enabled a ticket is consumed, otherwise spendDiamonds(0) decides; a
                // true result records the id with force, resets the skip count and tells the
                // dialog the picture is unlocked.
                val used = if (ModuleFlags.enableAdTicket) adTicketViewModel.consumeTicket() else sharedModel.spendDiamonds(0)
                if (used) {
                    markAdShown(brief.id, true)
                    AdPrefs.resetSkipCount(getAdPlacement(brief))
                }
                return used
            }

            override fun onDialogShown() {}
        }

        // ── Inner classes for reward ad flow ────────────────────

        private inner class UnlockAdCallback(
            private val listener: TaskClickListener,
            private val brief: PaintingTaskBrief,
            private val fragment: DailyLegacyFragment,
            private val activity: Activity
        ) : AdManager.AdCallback2() {
            /**
             * Opens the picture on every close, with no reward check, unlike rewardedOpenCallback.
             */
            override fun onAdClosed() {
                // With force false, this records nothing unless ModuleFlags.enterAdRecordEnabled is
                // on.
                listener.markAdShown(brief.id, false)
                setLoadingAdVisible(fragment, false)
                // Starts loading the next unlock ad so a later tap can find it ready.
                RewardAdHelper.load(activity, "unlock")
                val adPlacement = listener.getAdPlacement(brief)
                AdPrefs.resetSkipCount(adPlacement)
                listener.openTask(brief)
            }
        }

        /**
         * Waits up to 7000 ms for the unlock reward ad, polling each interval, and shows it
         * through UnlockAdCallback once it is ready.
         */
        private inner class AdWaitTimer(
            private val fragment: DailyLegacyFragment,
            private val callback: UnlockAdCallback,
            private val activity: Activity,
            interval: Long
        ) : CountDownTimer(7000L, interval) {

            /**
             * The overlay is hidden first, so it also goes away when the fragment is no longer
             * resumed and nothing is shown.
             */
            override fun onFinish() {
                setLoadingAdVisible(fragment, false)
                if (!fragment.isResumed) return
                if (RewardAdHelper.isRewardReady("unlock")) {
                    RewardAdHelper.showReward(callback, "unlock", false)
                } else {
                    // The timer ran out with no ad ready, so the user gets a failure toast and an
                    // error event.
                    ToastHelper.makeText(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
                    Analytics.logEvent(BundleUtils.create("type", "Ad is not ready"), "ErrorMessage_onCreate")
                }
                cancel()
            }

            /**
             * Shows the ad on the first tick where the fragment is resumed and a reward is ready,
             * then cancels, which keeps onFinish from running.
             */
            override fun onTick(millisUntilFinished: Long) {
                if (fragment.activity != null && fragment.isResumed && RewardAdHelper.isRewardReady("unlock")) {
                    cancel()
                }
                if (fragment.isResumed && RewardAdHelper.isRewardReady("unlock")) {
                    RewardAdHelper.showReward(callback, "unlock", false)
                    setLoadingAdVisible(fragment, false)
                    cancel()
                }
            }
        }

        /**
         * Opens the picture on close only when onAdFailed has set holder.flag; a close without
         * that flag opens nothing.
         */
        private inner class RewardAdCallback(
            private val fragment: DailyLegacyFragment,
            private val activity: Activity,
            private val holder: AdLoadCallbackHolder,
            private val listener: TaskClickListener,
            private val brief: PaintingTaskBrief
        ) : AdManager.AdCallback2() {
            override fun onAdClosed() {
                setLoadingAdVisible(fragment, false)
                // Reloads after every close so the next unlock has an ad in flight.
                RewardAdHelper.load(activity, "unlock")
                if (holder.flag) {
                    val adPlacement = listener.getAdPlacement(brief)
                    AdPrefs.resetSkipCount(adPlacement)
                    listener.openTask(brief)
                }
            }

            /**
             * Marks the shared holder so the following onAdClosed opens the picture, and records
             * the id when recording is on.
             */
            override fun onAdFailed(placement: Int, message: String?) {
                holder.flag = true
                listener.markAdShown(brief.id, false)
            }
        }

        /**
         * Same polling as AdWaitTimer, but it shows through RewardAdHelper.show(null, ...), so
         * events go to the callback registered in showRewardUnlock.
         */
        private inner class RewardAdWaitTimer(
            private val fragment: DailyLegacyFragment,
            private val activity: Activity,
            interval: Long
        ) : CountDownTimer(7000L, interval) {

            override fun onFinish() {
                setLoadingAdVisible(fragment, false)
                if (!fragment.isResumed) return
                if (RewardAdHelper.isRewardReady("unlock")) {
                    RewardAdHelper.show(null, "unlock")
                    Analytics.logEvent("RewardVideo_SpecialCard_show")
                } else {
                    ToastHelper.makeText(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
                    Analytics.logEvent(BundleUtils.create("type", "Ad is not ready"), "ErrorMessage_onCreate")
                }
                cancel()
            }

            override fun onTick(millisUntilFinished: Long) {
                if (fragment.activity != null && fragment.isResumed && RewardAdHelper.isRewardReady("unlock")) {
                    cancel()
                }
                if (fragment.isResumed && RewardAdHelper.isRewardReady("unlock")) {
                    RewardAdHelper.show(null, "unlock")
                    Analytics.logEvent("RewardVideo_SpecialCard_show")
                    setLoadingAdVisible(fragment, false)
                    cancel()
                }
            }
        }
    }

    // ── Helpers ─────────────────────────────────────────────────

    fun openTask(position: Int, brief: PaintingTaskBrief, unlockPlacement: String?) {
        val picId = brief.id
        // A listed id returns before any marking or navigation.
        if (picId in openedTaskIds) return
        // Marked on the model before the activity check, so the mark is made even if the fragment
        // has just detached.
        DailyTaskViewModel.markTaskOpened(model, picId)
        val activity = this.activity ?: return
        if (brief.isJigsaw) {
            brief.jigsawIsLandscape
            throw RuntimeException("Should not be here")
        }
        // Source "daily" is passed in the intent; startActivityChecked drops a null intent.
        val intent = PaintingTaskActivity.createTaskIntent(activity, picId, "daily")
        startActivityChecked(activity, intent)
    }

    /**
     * A fixed pattern with Locale.US gives zero-padded digits, so string comparison of two such
     * dates matches their calendar order; DailyLoadCallback's filters rely on this.
     */
    fun todayDate(): String {
        return SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
    }

    /**
     * Only preloads; the same HintAdHelper switch used when showing decides which helper loads.
     */
    private fun showUnlockPrompt() {
        val activity = this.activity ?: return
        if (HintAdHelper.isAdEnabled("unlock")) {
            RewardAdHelper.load(activity, "unlock")
        } else {
            HintAdHelper.loadAd(activity, "unlock", PaintingTaskListFragment.unlockAdLocations, false)
        }
    }

    fun scrollToTop() {
        // May be called before onViewCreated, so both views are checked before use.
        if (this::rvDailyList.isInitialized && this::ivScrollToTop.isInitialized) {
            rvDailyList.scrollToPosition(0)
            ivScrollToTop.visibility = View.GONE
        }
    }

    /**
     * Swipe refresh is enabled here so the user can retry by hand; showContent disables it.
     */
    fun showEmpty() {
        rvDailyList.visibility = View.GONE
        loadingView.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
        swipeRefresh?.isRefreshing = false
        swipeRefresh?.isEnabled = true
        isLoading = false
        // Only the first empty result triggers an automatic refresh; later empty results just show
        // the empty view.
        if (!autoRefreshed) {
            model.refresh(false)
            autoRefreshed = true
            Analytics.logEvent("NoData_AutoRefresh_onCreate")
        }
    }

    // ── LiveData 观察回调 ───────────────────────────────────────

    private fun onDailyTasksChanged(briefs: List<PaintingTaskBrief>?) {
        // Hidden on any result, empty or not.
        progressBar.visibility = View.GONE
        if (briefs.isNullOrEmpty()) {
            showEmpty()
            return
        }
        val today = todayDate()
        // The flag is true when the gift date saved in prefs equals today; it decides whether
        // today's preview is preloaded and how strictly onError filters by date.
        sharedModel.queryCollectedIds(DailyLoadCallback(this, briefs, lastGiftOpenedDate == today, today))
    }

    // ── 网格布局头部 ────────────────────────────────────────────

    private class HeaderSpanSizeLookup(private val count: Int) : GridLayoutManager.SpanSizeLookup() {
        /**
         * With 2 columns, position 0 takes both spans and each later item takes 1, so the items
         * after the header sit two to a row.
         */
        override fun getSpanSize(position: Int): Int {
            return if (position == 0) count else 1
        }
    }

    // ── 收藏状态加载后刷新列表 ──────────────────────────────────

    class DailyLoadCallback(
        private val fragment: DailyLegacyFragment,
        private val briefs: List<PaintingTaskBrief>,
        private val flag: Boolean,
        private val date: String
    ) : BadgeInfoRepository.Callback {
        override fun onSuccess(o: Any) {
            // The collection query is expected to return a Set of ids; any other type throws here.
            val result = o as Set<*>
            // Results that arrive after the fragment is detached or being removed are dropped
            // without touching views.
            if (fragment.activity == null || fragment.isRemoving || fragment.isDetached) {
                return
            }
            for (brief in briefs) {
                // 1 marks a collected brief, 0 clears any earlier mark.
                brief.isCollect = if (result.contains(brief.id)) 1 else 0
            }
            // Only when today's gift is not recorded as opened is today's brief selected and its
            // preview preloaded.
            if (!flag) {
                fragment.selectedBrief = briefs.find { it.date == date }
                preloadPreview(fragment)
            }
            // Keeps briefs dated today or earlier; a null date becomes "", which sorts before any
            // date, so undated briefs stay in the list.
            val filteredList = briefs.filter { (it.date ?: "") <= date }
            fragment.dailyListAdapter.applyFilteredList(filteredList)
            showContent(fragment)
        }

        override fun onError(e: Throwable) {
            if (fragment.activity == null || fragment.isRemoving || fragment.isDetached) {
                return
            }
            if (!flag) {
                fragment.selectedBrief = briefs.find { it.date == date }
                preloadPreview(fragment)
            }
            // Unlike onSuccess, with flag false the comparison is strict, so today's brief is left
            // out; with flag true it is kept. Collected marks are not updated on this path.
            val flatList = briefs.filter { if (flag) (it.date ?: "") <= date else (it.date ?: "") < date }
            fragment.dailyListAdapter.applyFilteredList(flatList)
            fragment.dailyListAdapter.notifyDataSetChanged()
            showContent(fragment)
        }
    }

    companion object {

        /** 显示/隐藏广告加载 overlay */
        private fun setLoadingAdVisible(fragment: DailyLegacyFragment, visible: Boolean) {
            // Every ad flow and wait timer hides and shows the overlay only through this method.
            fragment.loadingAdView.visibility = if (visible) View.VISIBLE else View.GONE
        }

        /** 预加载今日任务的预览图 */
        private fun preloadPreview(f: DailyLegacyFragment) {
            // Stops when detached, when no brief for today was found, or when the activity is not
            // alive.
            val activity = f.activity ?: return
            val best = f.selectedBrief ?: return
            if (!ActivityUtils.isActivityAlive(activity)) return
            val preview = best.getPreview(false, true)
            // Preloading only fills Glide's cache; nothing is shown.
            Glide.with(activity)
                .load(preview)
                .preload()
        }

        /** 展示内容区域 */
        private fun showContent(fragment: DailyLegacyFragment) {
            // Disables swipe refresh once content is shown, unlike showEmpty.
            fragment.rvDailyList.visibility = View.VISIBLE
            fragment.loadingView.visibility = View.GONE
            fragment.emptyView.visibility = View.GONE
            fragment.swipeRefresh?.isRefreshing = false
            fragment.swipeRefresh?.isEnabled = false
            fragment.isLoading = false
        }

        /** 安全启动 Activity */
        private fun startActivityChecked(context: Context, intent: Intent?) {
            // A null intent is ignored without starting anything.
            if (intent == null) return
            context.startActivity(intent)
        }
    }
}
