package com.ixvonix.lib

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.activity.PurchaseActivity
import com.norsalix.art.activity.ThemeDetailActivity
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.common.domain.entities.BannerInfoTheme
import com.norsalix.art.model.CollectDialogViewModel
import com.norsalix.art.model.CollectDialogViewModelFactory
import com.norsalix.art.model.Event
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.GoToThemeIntentType
import com.norsalix.art.model.Module
import com.norsalix.art.model.MothersDayInfo
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.tasklist.LibraryTaskData
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.AchievementReturnDayView
import com.norsalix.art.view.CustomViewPager
import com.norsalix.art.view.FestivalEntranceView
import com.norsalix.art.view.HalloweenColorTaskBannerView
import com.norsalix.art.view.KeepPaintingView
import com.norsalix.art.view.LibraryDoubleHintsView
import com.norsalix.art.view.RewardNotifyView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Timer
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import kotlin.random.Random

class PaintingTaskListContainerFragment : Fragment() {

    lateinit var bottomLeftGifContent: AppCompatImageView
    lateinit var imagePlayer: ImagePlayer
    lateinit var bottomLeftGifViewModel: BottomLeftGifViewModel
    var mothersDayEntrance: View? = null
    var colorTaskBannerView: HalloweenColorTaskBannerView? = null
    var achievementReturnDayContainer: ViewGroup? = null
    var diamondAddContainer: ConstraintLayout? = null
    var tvDiamondCount: AppCompatTextView? = null
    var diamondBackground: View? = null
    var verticalOffset: Int = 0
    var btnSearch: ImageView? = null
    var navPagerButton: NavPagerButton? = null
    var consumedTouchState = false
    var moduleList: List<Module>? = null
    var pendingView: View? = null
    var hotWordView: TextView? = null
    var promoDialog: PromoDialog? = null
    var justPausedBanner = 0
    var popupOwner: GalleryPopupOwner? = null
    lateinit var appBarLayout: AppBarLayout
    lateinit var pager: ViewPager
    lateinit var pagerAdapter: PaintingTaskListFragmentAdapter
    lateinit var notHighlightArea: View
    lateinit var notHighlightAreaBody: View
    lateinit var clContainer: CoordinatorLayout
    lateinit var bannerListViewModel: BannerListViewModel
    lateinit var clTopContainer: ConstraintLayout
    lateinit var cardViewModel: CardViewModel
    lateinit var tabContainer: ConstraintLayout
    lateinit var collectDialogViewModel: CollectDialogViewModel
    lateinit var tabLayout: TabLayout
    var bannerHidden = false
    var clockView: AppCompatImageView? = null
    var libraryTaskList: ArrayList<LibraryTaskData>? = null
    var playingTimeGuide: ConstraintLayout? = null
    var imagePlayerListener: ((Boolean) -> Unit)? = null
    var libraryDoubleHintsView: LibraryDoubleHintsView? = null
    var onTabSelectedCallback: ((String) -> Unit)? = null
    lateinit var ivScrollToTop: AppCompatImageView
    var isCollectHintDataReady = false
    var isCollectHintViewReady = false
    lateinit var rewardNotify: RewardNotifyView
    lateinit var rewardDiamondCount: AppCompatTextView
    var cardNavView: CardNavView? = null
    var spaceView: View? = null
    var topCorner: View? = null
    var festivalEntrance: FestivalEntranceView? = null
    lateinit var libraryTaskListViewModel: LibraryTaskListViewModel
    lateinit var mBillingViewModel: BillingViewModel
    lateinit var bannerPager: ViewPager2
    lateinit var bannerPagerAdapter: BannerAdapter
    lateinit var bottomLeftGifViewGroup: CoordinatorLayout
    lateinit var bottomLeftGifCancelIcon: AppCompatImageView

    private val enableBanner = ModuleFlags.enableBanner
    var badgeList = ArrayList<Badge2>()
    var tabStyleEnabled = true
    var homeCardListener = HomeCardListener(this)

    private val tabSelectedListener: TabLayout.OnTabSelectedListener by lazy {
        GalleryTabSelectedListener(this)
    }

    private val timerViewModel: HintRewardViewModel by lazy {
        val parentActivity = requireActivity()
        (parentActivity as PaintingTaskListActivity).timerViewModel
    }

    private val playingTimeTimer: CountDownTimer by lazy {
        PlayingTimeTimer(this)
    }

    val bottomLeftGifListener = object : ImagePlayer.Listener {
        override fun onAppTransferClick(
            name: String,
            gpUrl: String,
            promoteImage: String,
            brief: String,
            description: String
        ) {
            showPromoDialog(name, gpUrl, promoteImage, brief, description, "gif")
            val bundle = Bundle().apply {
                putString("type", "gif")
                putString("app", gpUrl)
            }
            Analytics.logEvent(bundle, "AppTransfer_Entrance_onClick")
        }

        override fun onThemeClick(key: String, themeKey: String?) {
            openThemeDetail(key, themeKey)
        }

        // Event entrances can be switched off through remote config, which makes the click do
        // nothing.
        override fun onEventClick(eventKey: String?) {
            if (!FirebaseRemoteConfigManager.getInstance().isEventEntranceEnabled()) {
                return
            }
            openEventOrTheme(eventKey, "gif")
        }

        // Keys not in badgeList are ignored. The dialog can only be closed from its own controls.
        override fun onBadgeClick(badgeKey: String) {
            val index = badgeList.indexOfFirst { it.key == badgeKey }
            if (index == -1) {
                return
            }
            val parentActivity = activity ?: return
            val dialog = BadgeQuestDetailDialog()
            dialog.isCancelable = false
            dialog.arguments = Bundle().apply {
                putString("badge_id", badgeKey)
            }
            val supportFragmentManager = parentActivity.supportFragmentManager
            dialog.show(supportFragmentManager, "badge_quest_detail")
        }

        // Opening the task waits until the main queue is idle. Clicks without a source are
        // ignored.
        override fun onTaskClick(id: String, from: String?) {
            if (from != null) {
                Looper.myQueue().addIdleHandler(TaskIdleHandler(this@PaintingTaskListContainerFragment, id, from))
            }
        }

        override fun onUrlClick(url: String?) {
            openUrl(url)
        }

        override fun onVipClick() {
            showBlackFridayDialog("gif")
        }

        override fun onCategoryClick(category: String) {
            // A category that is not one of the loaded library tabs is ignored, as is a click
            // before libraryTaskList is set.
            val index = libraryTaskList?.indexOfFirst { it.category == category } ?: -1
            if (index == -1) {
                return
            }
            selectLibraryTab(index, true)
        }
    }

    val bannerListener = object : BannerAdapter.Listener {
        override fun onUrlClick(url: String?) {
            openUrl(url)
        }

        // A sku that MerchandiseStore does not know is ignored. Purchases need the activity-scoped
        // billing view model, which is assigned at the end of onViewCreated. Already-owned
        // subscriptions and unlimited hints show a toast instead of launching the purchase.
        override fun onPurchaseClick(sku: String?) {
            MerchandiseStore.find(sku) ?: return
            val parentActivity = activity
            if (parentActivity != null && this@PaintingTaskListContainerFragment::mBillingViewModel.isInitialized) {
                if (!TextUtils.isEmpty(sku) && !TextUtils.isEmpty("inapp")) {
                    if (ProductIds.getSubscriptionSkus().contains(sku)) {
                        if (mBillingViewModel.isSubscribed()) {
                            ToastHelper.makeText(parentActivity, R.string.toast_message_already_subscribe, 0).show()
                            return
                        }
                    } else if (ProductIds.isUnlimitedHintsSku(sku)) {
                        if (mBillingViewModel.hasUnlimitedHints()) {
                            ToastHelper.makeText(parentActivity, R.string.toast_message_already_unlimited_hints, 0).show()
                            return
                        }
                    }
                    mBillingViewModel.launchPurchase(parentActivity, sku, "inapp")
                }
            }
        }

        override fun onVipClick() {
            showBlackFridayDialog("banner")
        }

        override fun onThemeClick(key: String, themeKey: String?, theme: BannerInfoTheme) {
            openThemeDetail(key, themeKey)
        }

        override fun onAppTransferClick(
            name: String,
            gpUrl: String,
            promoteImage: String,
            brief: String,
            description: String
        ) {
            showPromoDialog(name, gpUrl, promoteImage, brief, description, "banner")
            val bundle = Bundle().apply {
                putString("type", "banner")
                putString("app", gpUrl)
            }
            Analytics.logEvent(bundle, "AppTransfer_Entrance_onClick")
        }

        override fun onEventClick(key: String) {
            if (!FirebaseRemoteConfigManager.getInstance().isEventEntranceEnabled()) {
                return
            }
            openEventOrTheme(key, "banner")
        }

        override fun onCategoryClick(key: String) {
            if (context != null) {
                startActivity(PaintingTaskListActivity.newIntent(requireContext(), "banner", key))
            }
        }

        override fun onTaskListClick(key: String) {
            if (context != null) {
                scrollToTaskByKey(key)
            }
        }

        override fun onRewardClick() {}

        // Finished tasks open a detail dialog, but only while the fragment is added, because it
        // uses childFragmentManager. Processing tasks open only when they are not already
        // downloading. The click event is logged on every path that returns normally.
        override fun onTaskClick(brief: PaintingTaskBrief) {
            val parentActivity = activity ?: return
            if (brief.executeStatus == ExecuteStatus.Done) {
                val id = brief.id
                if (isAdded) {
                    val dialog = TaskDetailDialog.newInstance(id)
                    dialog.isCancelable = false
                    dialog.show(childFragmentManager, "task_detail_dialog")
                }
            } else if (brief.executeStatus == ExecuteStatus.Processing) {
                val id = brief.id
                if (!TaskDownloadManager.instance.isDownloading(id)) {
                    activity?.let { taskActivity ->
                        if (brief.isJigsaw) {
                            brief.jigsawIsLandscape
                            throw RuntimeException("Should not be here")
                        }
                        taskActivity.startActivity(PaintingTaskActivity.newIntent(taskActivity, id, "banner"))
                    }
                }
            } else if (brief.isJigsaw) {
                activity?.let {
                    it.supportFragmentManager
                    throw RuntimeException("Should not be here")
                }
            } else {
                startActivity(PaintingTaskActivity.newIntent(parentActivity, brief.id, "banner"))
            }
            Analytics.logEvent(Bundle().apply { putString("from", "banner") }, "Image_onClick")
        }

        override fun onMoreClick() {}

        override fun onCollectionClick(key: String) {}
    }

    // "moduleKey,themeKey" -> intents by GoToThemeIntentType
    val intentCache = LinkedHashMap<String, Map<GoToThemeIntentType, Intent>>()
    val handler = Handler()

    private val bannerAutoRunnable = object : Runnable {
        var isRunning = false

        // This runnable never reposts itself. The smooth scroll it starts moves the pager out of
        // idle, where the page callback calls stopBannerTimer and clears isRunning; on return to
        // idle that callback calls startBannerTimer, which schedules the next tick.
        override fun run() {
            if (bannerPagerAdapter.getRealCount() > 0) {
                var position = bannerPager.currentItem + 1
                // A round ends when the next position is a multiple of the real count. For
                // example, with 3 real banners and currentItem 152, the next position is 153 and
                // 153 % 3 == 0. With a single banner every position qualifies, so this check needs
                // more than one.
                if (bannerPagerAdapter.getRealCount() > 1 && position % bannerPagerAdapter.getRealCount() == 0) {
                    // Banners marked with -1 are dropped after a full round
                    if (bannerPagerAdapter.items.any { it.bannerInfo.order == -1 }) {
                        val adapter = bannerPagerAdapter
                        adapter.updateItems(adapter.items.filter { it.bannerInfo.order != -1 })
                        // Position - 1 is the item on screen now. It is re-resolved against the
                        // filtered list so the pager stays on a valid item after updateItems
                        // shrinks the adapter.
                        var resetPosition = position - 1
                        if (resetPosition >= bannerPagerAdapter.itemCount) {
                            resetPosition %= bannerPagerAdapter.getRealCount()
                        }
                        setBannerPosition(resetPosition, true)
                        // Both timers are stopped before restarting because isRunning is still
                        // true from this tick, and startBannerTimer does nothing while it is set.
                        // The filter may also leave exactly one banner, and then startBannerTimer
                        // picks the single-banner runnable instead.
                        stopBannerTimer()
                        stopSingleBannerTimer()
                        startBannerTimer()
                        return
                    }
                }
                // This wraps past the end of the looping adapter. For example, with itemCount 300,
                // 3 real banners and position 300, it becomes 0, and setBannerPosition then moves
                // it back near the middle.
                if (position >= bannerPagerAdapter.itemCount) {
                    position %= bannerPagerAdapter.getRealCount()
                }
                setBannerPosition(position, true)
            } else {
                hideBannerPager()
            }
            (activity as? PaintingTaskListActivity)?.onBannerAutoScrolled()
        }
    }

    /**
     * Runs when there is exactly one banner, so there is no paging. Every bannerPeriodMillis it
     * advances the briefs inside item 0 and reposts itself, so it keeps running until
     * stopSingleBannerTimer removes it.
     */
    private val singleBannerRunnable = object : Runnable {
        var isRunning = false

        override fun run() {
            if (bannerPagerAdapter.getRealCount() > 0) {
                for (index in 0 until 1) {
                    val item = bannerPagerAdapter.getBannerItem(index)
                    if (item is TaskBannerItem && item.briefs.size > 0) {
                        item.showNext(bannerPagerAdapter.fragment)
                    }
                }
                // Removing first keeps a single pending copy even if run() was also posted from
                // elsewhere.
                handler.removeCallbacks(this)
                handler.postDelayed(this, bannerPeriodMillis)
                isRunning = true
            } else {
                hideBannerPager()
            }
            (activity as? PaintingTaskListActivity)?.onBannerAutoScrolled()
        }
    }

    var pagerReady = true

    fun openThemeDetail(moduleKey: String, themeKey: String?) {
        val parentActivity = activity ?: return
        if (ModuleFlags.enableModule) {
            // With a themeKey, the theme opens only if openDirectIntent has already cached a
            // Direct intent under the same "moduleKey,themeKey" key. Otherwise the click does
            // nothing.
            if (themeKey != null) {
                val key = "$moduleKey,$themeKey"
                intentCache[key]?.get(GoToThemeIntentType.Direct)?.let { startActivity(it) }
            } else {
                startActivity(PaintingTaskListActivity.newIntent(parentActivity, "theme", moduleKey, true))
            }
        } else {
            startActivity(ThemeDetailActivity.newIntent(parentActivity, moduleKey))
        }
    }

    /**
     * Does nothing when in-app billing is disabled. Subscribers, and anyone outside the reward
     * window, go to the purchase screen with request code 101.
     */
    fun showBlackFridayDialog(from: String) {
        if (!ModuleFlags.disableIAB) {
            val parentActivity = activity ?: return
            if (!mBillingViewModel.isSubscribed()) {
                val calendar = Calendar.getInstance()
                val year = calendar.get(Calendar.YEAR)
                val month = calendar.get(Calendar.MONTH) + 1
                val day = calendar.get(Calendar.DAY_OF_MONTH)
                // Black Friday reward runs from November 17 to 24, 2023
                if (year == 2023 && month == 11 && day in 17..24) {
                    val dialog = BlackFridayDialog()
                    dialog.isCancelable = false
                    dialog.arguments = Bundle().apply {
                        putString("from", from)
                    }
                    dialog.show(childFragmentManager, "black_friday_reward")
                    return
                }
            }
            startActivityForResult(PurchaseActivity.newIntent(parentActivity), 101)
        }
    }

    /**
     * Only one promo dialog is kept. The previous one is dismissed before the new one is shown.
     */
    fun showPromoDialog(
        name: String,
        gpUrl: String,
        promoteImage: String,
        brief: String,
        description: String,
        from: String
    ) {
        val parentActivity = activity ?: return
        promoDialog?.dismiss()
        val dialog = PromoDialog(parentActivity, name, 0, gpUrl, promoteImage, brief, description, from)
        dialog.listener = PromoDialogListener(this)
        dialog.dialog?.show()
        promoDialog = dialog
    }

    fun openUrl(url: String?) {
        if (url == null) {
            return
        }
        // With no app able to open the link, the user gets a toast instead of a crash, and a
        // sampled share of these cases is reported to Crashlytics.
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            activity?.let {
                ToastHelper.makeText(it.applicationContext, R.string.toast_message_no_browser, 0).show()
            }
            val manager = FirebaseRemoteConfigManager.getInstance()
            val sampling = manager.getLong(
                manager.defaults["non_fatal_report_ratio"] as Long,
                "non_fatal_report_ratio"
            )
            // non_fatal_report_ratio is a percentage. Zero or negative means report every time.
            // Random.nextInt(0, 100) returns 0 to 99, so a ratio of 30 records about 30% of
            // failures, and 100 or more always records.
            val crashReportRatio = (if (sampling <= 0L) 100L else sampling).toInt()
            if (crashReportRatio > Random.nextInt(0, 100)) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    /**
     * The loader runs on the IO dispatcher in a standalone scope that is not tied to the fragment
     * lifecycle.
     */
    fun loadTaskHint(id: String) {
        val parentActivity = activity ?: return
        CoroutineScope(SupervisorJob()).launch(Dispatchers.IO, block = TaskHintLoader(id, parentActivity, this))
    }

    fun stopSingleBannerTimer() {
        handler.removeCallbacks(singleBannerRunnable)
        singleBannerRunnable.isRunning = false
    }

    fun stopBannerTimer() {
        handler.removeCallbacks(bannerAutoRunnable)
        bannerAutoRunnable.isRunning = false
    }

    /**
     * Requires both readiness flags, no popup on screen, and the view model's consent. The current
     * list is scrolled to the top before the hint runs.
     */
    fun showCollectHint() {
        if (isCollectHintDataReady && isCollectHintViewReady && !PopupQueue.state.isShowing) {
            if (collectDialogViewModel.canShowCollectHint()) {
                val adapter = pager.adapter as? PaintingTaskListFragmentAdapter
                val item = adapter?.getItem(pager.currentItem)
                val fragment = item as? PaintingTaskListFragment
                if (fragment != null) {
                    fragment.resetScrollState()
                    fragment.recyclerView?.scrollToPosition(0)
                    CoroutineScope(SupervisorJob()).launch(block = CollectHintTask(fragment))
                }
            }
        }
    }

    /**
     * With more than one real banner the pager pages itself after bannerDelayMillis (3 s). With
     * exactly one, the single runnable cycles its briefs every bannerPeriodMillis (5 s). With
     * none, nothing is scheduled. The isRunning flags plus removeCallbacks keep at most one
     * pending post of each runnable. When the fragment is not resumed, the banner is hidden or
     * banners are disabled, both timers are stopped.
     */
    fun startBannerTimer() {
        if (enableBanner && !bannerHidden && isResumed) {
            if (bannerPagerAdapter.getRealCount() > 1) {
                if (!bannerAutoRunnable.isRunning) {
                    handler.removeCallbacks(bannerAutoRunnable)
                    handler.postDelayed(bannerAutoRunnable, bannerDelayMillis)
                    bannerAutoRunnable.isRunning = true
                }
            } else if (bannerPagerAdapter.getRealCount() > 0) {
                if (!singleBannerRunnable.isRunning) {
                    handler.removeCallbacks(singleBannerRunnable)
                    handler.postDelayed(singleBannerRunnable, bannerPeriodMillis)
                    singleBannerRunnable.isRunning = true
                }
            }
        } else {
            stopBannerTimer()
            stopSingleBannerTimer()
        }
    }

    /**
     * The XMAS_2023 key has its own intent. Every other key records its source in EventEntrance
     * first.
     */
    fun openEventOrTheme(eventKey: String?, from: String?) {
        if (context == null) {
            return
        }
        if (eventKey == Event.XMAS_2023.key) {
            startActivity(PaintingTaskListActivity.newXmasIntent(requireContext(), from))
        } else {
            EventEntrance.from = from
            startActivity(PaintingTaskListActivity.newEventIntent(requireContext(), from, eventKey))
        }
    }

    fun scrollToTaskByKey(key: String?) {
        libraryTaskList?.forEachIndexed { index, libraryTaskData ->
            if (libraryTaskData.key == key) {
                selectTabIndicator(index)
            }
        }
    }

    fun hideBannerPager() {
        bannerPager.visibility = View.GONE
        stopBannerTimer()
        stopSingleBannerTimer()
    }

    /**
     * Throws if there is no host activity. These observers use the fragment lifecycle, not the
     * view lifecycle, so they outlive onDestroyView. bannerListViewModel exists only when banners
     * are enabled, which is why other code checks isInitialized.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.logEvent("Gallery_onCreate")
        val parentActivity = activity ?: throw Exception("Invalid activity")
        if (enableBanner) {
            bannerListViewModel = ViewModelProvider(
                this,
                AppViewModelFactory(parentActivity.application)
            ).get(BannerListViewModel::class.java)
            bannerListViewModel.bannerList.observe(this, BannerObserver(parentActivity, this))
        }

        val diamondViewModel = ViewModelProvider(
            this,
            ViewModelFactory2(parentActivity.application, 1)
        ).get(DiamondViewModel::class.java)
        diamondViewModel.diamondCount.observe(this, DiamondObserver(this))

        val hintRewardViewModel = ViewModelProvider(
            this,
            AppConfig2(parentActivity.application, 1)
        ).get(HintViewModel::class.java)
        val hintRewardObserver = HintRewardObserver(parentActivity, this)
        hintRewardViewModel.rewardData.observe(this) { hintRewardObserver(it) }

        cardViewModel = ViewModelProvider(this, GalleryCardFactory()).get(CardViewModel::class.java)
        // Cards are collected only while the fragment is resumed; the collection suspends
        // otherwise.
        lifecycleScope.launchWhenResumed {
            cardViewModel.cards.collect(CardListCollector(this@PaintingTaskListContainerFragment))
        }

        val moduleListViewModel = ViewModelProviders.of(
            this,
            ViewModelFactory3(parentActivity.application, 2)
        ).get(ModuleListViewModel::class.java)
        moduleListViewModel.moduleList.observe(this, ModuleObserver(this, 11))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_painting_task_list_container, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The adapter is detached before the view is torn down, so the destroyed pager does not
        // keep the adapter or the pages it holds.
        pager.adapter = null
        super.onDestroyView()
        tabLayout.removeOnTabSelectedListener(tabSelectedListener)
        imagePlayer.view.visibility = View.GONE
        imagePlayer.timer.cancel()
    }

    /**
     * The banner position goes into the companion so it outlives this fragment instance. Timers
     * and the promo dialog are dropped here, and onResume restarts the timers.
     */
    override fun onPause() {
        super.onPause()
        lastBannerPosition = bannerPager.currentItem
        stopBannerTimer()
        stopSingleBannerTimer()
        hidePlayingTimeGuide()
        promoDialog?.dismiss()
        promoDialog = null
    }

    override fun onResume() {
        super.onResume()
        startBannerTimer()
    }

    /**
     * This runs after onViewCreated, so the lateinit views and adapters are set. An empty pager
     * triggers a task list load. Banner and gif refreshes run only if their view models were
     * created, since both are conditional.
     */
    override fun onStart() {
        super.onStart()
        val parentActivity = activity ?: return

        if (pagerAdapter.count == 0) {
            libraryTaskListViewModel.let {
                LibraryTaskRepository.loadTaskList(parentActivity, false)
            }
        }
        if (this::bannerListViewModel.isInitialized && ModuleFlags.enableBanner) {
            bannerListViewModel.let {
                CommonUtils.bannerRefresher?.refresh(false)
            }
        }
        if (this::bottomLeftGifViewModel.isInitialized && bottomLeftGifEnabled) {
            PrefsUtil.gifRefresher?.refresh(false)
        }
        // The stored default tab key is used once: it is read, removed, and then the matching tab
        // is selected.
        if (PrefsUtil.hasKey(parentActivity, "prefDisposableDefaultTaskListKey")) {
            val curKey = PrefsUtil.getString(parentActivity, "prefDisposableDefaultTaskListKey") ?: ""
            PrefsUtil.remove(parentActivity, "prefDisposableDefaultTaskListKey")
            libraryTaskList?.forEachIndexed { index, listData ->
                if (curKey == listData.key) {
                    selectLibraryTab(index, false)
                }
            }
        }

        handler.postDelayed(StartDelayRunnable(this, 23), 5000L)
        // A cancelled java.util.Timer cannot schedule again, so each start replaces it. The first
        // image change comes after 10 s, then every 10 s, until onStop or onDestroyView cancels
        // it.
        val player = imagePlayer
        player.timer.cancel()
        player.timer = Timer().also {
            it.schedule(ImagePlayerTask(player), 10000L, 10000L)
        }
    }

    override fun onStop() {
        super.onStop()
        if (activity == null) {
            return
        }
        libraryDoubleHintsView?.let {
            it.setHintVisible(false)
            it.visibility = View.INVISIBLE
        }
        imagePlayer.timer.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val parentActivity = activity ?: return

        activity?.let { popupActivity ->
            val popupTasks = arrayListOf(
                LaunchPopupTask(this, popupActivity),
                GuidePopupTask(this),
                EventPopupTask(this, popupActivity),
                CollectPopupTask(this),
                RewardPopupTask(popupActivity, this),
                SubscribePopupTask(popupActivity)
            )
            // The queue gets the fragment only through a WeakReference, so it does not keep it
            // alive.
            val owner = GalleryPopupOwner(WeakReference(this))
            popupOwner = owner
            PopupQueue.start(owner, popupTasks)
        }
        notHighlightArea = view.findViewById(R.id.not_highlight_area)
        notHighlightAreaBody = view.findViewById(R.id.not_highlight_area_body)
        bottomLeftGifViewGroup = view.findViewById(R.id.cl_bottom_left_player)
        bottomLeftGifCancelIcon = view.findViewById(R.id.iv_bottom_left_close)
        bottomLeftGifContent = view.findViewById(R.id.iv_bottom_left)
        // Ids looked up by name may be absent from the layout. getIdentifier then returns 0 and
        // findViewById returns null, so every such view is nullable.
        mothersDayEntrance = view.findViewById(
            resources.getIdentifier("mothers_day_entrance", "id", parentActivity.packageName)
        )
        if (MothersDayInfo.mothersDayInfo.isNeedToShowEntrance) {
            mothersDayEntrance?.let { entrance ->
                MothersDayInfo.mothersDayInfo.shownEntrance()
                entrance.visibility = View.VISIBLE
                entrance.setOnClickListener(MothersDayEntranceClickListener(this, 0))
                Analytics.logEvent("MothersdayEvent_Gif_onCreate")
            }
        } else {
            mothersDayEntrance?.visibility = View.GONE
        }
        imagePlayer = ImagePlayer(parentActivity, handler, bottomLeftGifContent, bottomLeftGifCancelIcon, bottomLeftGifViewGroup)
        collectDialogViewModel = ViewModelProviders.of(
            this,
            CollectDialogViewModelFactory(parentActivity.application)
        ).get(CollectDialogViewModel::class.java)
        appBarLayout = view.findViewById(R.id.app_bar)
        Looper.myQueue().addIdleHandler(AppBarIdleHandler(this))

        ivScrollToTop = view.findViewById(R.id.iv_scroll_to_top)
        ivScrollToTop.setOnClickListener(ScrollToTopClickListener(this, 3))
        festivalEntrance = view.findViewById(
            resources.getIdentifier("festival_entrance", "id", parentActivity.packageName)
        )
        festivalEntrance?.setOnClickListener(FestivalEntranceClickListener(this, 20))
        rewardNotify = view.findViewById(R.id.reward_notify)
        rewardDiamondCount = view.findViewById(R.id.tv_reward_diamond_count)
        pager = view.findViewById(R.id.pager)
        pagerAdapter = PaintingTaskListFragmentAdapter(childFragmentManager, this, parentActivity)
        // While a list item is highlighted, the dim overlays are shown and page swiping is
        // disabled. Both are undone when the highlight ends.
        pagerAdapter.onHighlightChanged = { highlighted ->
            imagePlayerListener?.invoke(highlighted)
            notHighlightArea.visibility = if (highlighted) View.VISIBLE else View.GONE
            notHighlightAreaBody.visibility = if (!highlighted) View.GONE else View.VISIBLE
            (pager as? CustomViewPager)?.setPageScrollEnabled(!highlighted)
        }
        pagerAdapter.onListScrolled = {
            libraryDoubleHintsView?.setHintVisible(false)
        }
        cardNavView = view.findViewById(resources.getIdentifier("card_nav_view", "id", parentActivity.packageName))
        val topTitle: TextView? = view.findViewById(resources.getIdentifier("top_title", "id", parentActivity.packageName))
        spaceView = view.findViewById(resources.getIdentifier("space", "id", parentActivity.packageName))
        topCorner = view.findViewById(resources.getIdentifier("cl_top_corner", "id", parentActivity.packageName))
        navPagerButton = view.findViewById(resources.getIdentifier("btn_nav_pager", "id", parentActivity.packageName))
        navPagerButton?.visibility = View.VISIBLE
        navPagerButton?.setPager(pager)
        navPagerButton?.setImageResource(R.drawable.ic_navigation_dropdown)
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                hidePlayingTimeGuide()
            }

            // currentTabIndex is shared through the companion. When the new tab does not qualify
            // for the playing-time timer, it is cancelled and onFinish is called directly, so the
            // finish handling runs at once.
            override fun onPageSelected(position: Int) {
                currentTabIndex = position
                updateScrollToTopButton()
                hidePlayingTimeGuide()
                selectTabIndicator(position)
                val viewModel = timerViewModel
                val curTabKey = libraryTaskList?.get(position)?.key ?: ""
                if (viewModel.shouldStartTimer(curTabKey)) {
                    playingTimeTimer.start()
                } else {
                    playingTimeTimer.cancel()
                    playingTimeTimer.onFinish()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        clContainer = view.findViewById(R.id.cl_container)
        clTopContainer = view.findViewById(R.id.cl_top_container)
        tabContainer = view.findViewById(R.id.cl_tab_container)
        tabLayout = view.findViewById(R.id.tab)

        val keepPaintingView: KeepPaintingView = view.findViewById(R.id.keep_painting)
        val remoteConfigManager = FirebaseRemoteConfigManager.getInstance(parentActivity)
        if (remoteConfigManager.getBoolean(
                "show_category_double_hints_reward",
                remoteConfigManager.defaults["show_category_double_hints_reward"] as Boolean
            )
        ) {
            libraryDoubleHintsView = view.findViewById(
                resources.getIdentifier("library_double_hints_view", "id", parentActivity.packageName)
            )
        }
        // bannerPager is looked up in both branches so hideBannerPager and onPause can use it, but
        // bannerPagerAdapter is only assigned when banners are enabled.
        if (enableBanner) {
            bannerPager = view.findViewById(R.id.banner_pager)
            bannerPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            bannerPager.visibility = View.VISIBLE
            // On wide screens each side gets 18% of the screen width as padding, with
            // clipToPadding off so the neighbouring banners show in it. For example, a width of
            // 1080 px gives round(194.4) = 194 px per side.
            if (DeviceUtils.isWideScreen(parentActivity)) {
                val recyclerView = bannerPager.getChildAt(0) as RecyclerView
                recyclerView.clipToPadding = false
                val metrics = DisplayMetrics()
                parentActivity.windowManager?.defaultDisplay?.getMetrics(metrics)
                val padding = (metrics.widthPixels * 0.18f).roundToInt()
                recyclerView.setPaddingRelative(padding, 0, padding, 0)
            }
            bannerPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                var lastPosition = -1

                // Auto-scrolling pauses while the banner is dragged or settling, and resumes once
                // it is idle again. This is also how the auto-paging runnable gets rescheduled.
                override fun onPageScrollStateChanged(state: Int) {
                    if (state == ViewPager2.SCROLL_STATE_IDLE) {
                        startBannerTimer()
                    } else {
                        stopBannerTimer()
                        stopSingleBannerTimer()
                    }
                }

                // A task banner image is loaded only when its view has no drawable yet, skipping
                // Glide's memory cache. The item that was just left is moved to its next brief, so
                // it shows a different picture when it comes back. lastPosition starts at -1
                // before the first selection.
                override fun onPageSelected(position: Int) {
                    val current = bannerPagerAdapter.getBannerItem(position)
                    if (current is TaskBannerItem && current.briefs.size > 0) {
                        val fragment = bannerPagerAdapter.fragment
                        if (current.briefs.isNotEmpty()) {
                            val brief = current.briefs[current.index]
                            val imageView = current.imageView
                            if (imageView != null && imageView.drawable == null) {
                                val fragmentActivity = fragment.activity
                                if (fragmentActivity != null && CommonUtils.isActivityAlive(fragmentActivity)) {
                                    Glide.with(fragmentActivity)
                                        .load(brief.getPreview(current.previewType, true))
                                        .skipMemoryCache(true)
                                        .into(imageView)
                                }
                            }
                        }
                    }
                    val last = bannerPagerAdapter.getBannerItem(lastPosition)
                    if (last is TaskBannerItem && last.briefs.size > 0) {
                        last.showNext(bannerPagerAdapter.fragment)
                    }
                    val key = bannerPagerAdapter.getBannerKey(position)
                    Analytics.logEvent(Bundle().apply { putString("banner_key", key) }, "Gallery_Banner_show")
                    lastPosition = position
                }
            })
        } else {
            bannerPager = view.findViewById(R.id.banner_pager)
            hideBannerPager()
        }

        achievementReturnDayContainer = view.findViewById(R.id.achievement_return_day_container)
        val achievementReturnDayView: AchievementReturnDayView? = view.findViewById(R.id.achievement_return_day_view)
        val achievementCancel: AppCompatImageView? = view.findViewById(R.id.ic_achievement_cancel)
        achievementReturnDayContainer?.visibility = View.GONE

        diamondAddContainer = view.findViewById(R.id.cl_diamond_add_container)
        diamondAddContainer?.setOnClickListener(DiamondAddClickListener(2, this, parentActivity))
        diamondAddContainer?.let {
            if (it.visibility == View.VISIBLE) {
                Analytics.logEvent("Library_DiamondStore_onCreate")
            }
        }
        if (!ModuleFlags.enableDiamondStore) {
            diamondAddContainer?.visibility = View.GONE
        }

        val shopEnterView: View? = view.findViewById(
            resources.getIdentifier("library_shop", "id", activity?.packageName)
        )
        if (!PaintingApplication.isShopHidden && !ModuleFlags.disableIAB) {
            if (shopEnterView != null) {
                shopEnterView.visibility = View.VISIBLE
                shopEnterView.setOnClickListener(ShopClickListener(this, parentActivity))
            }
        } else {
            shopEnterView?.visibility = View.GONE
        }

        libraryTaskListViewModel = ViewModelProvider(
            this,
            LibraryTaskListViewModelFactory()
        ).get(LibraryTaskListViewModel::class.java)

        val badgeQuestEnterView: View? = view.findViewById(
            resources.getIdentifier("library_badge_quest", "id", activity?.packageName)
        )
        if (ModuleFlags.enableBadgeQuest) {
            val badgeImageBinder = BadgeImageBinder(badgeQuestEnterView)
            libraryTaskListViewModel.badgeData.observe(viewLifecycleOwner) { badgeImageBinder(it) }
            badgeQuestEnterView?.setOnClickListener(BadgeQuestClickListener(4, this, parentActivity))
            Analytics.logEvent(Bundle().apply { putString("from", "gallery_icon") }, "BadgeTask_Entry_show")
        } else {
            badgeQuestEnterView?.visibility = View.GONE
        }

        tvDiamondCount = view.findViewById(R.id.tv_diamond_count)
        diamondBackground = view.findViewById(
            resources.getIdentifier("v_diamond_bg", "id", activity?.packageName)
        )
        val diamondStoreView: ImageView? = view.findViewById(
            resources.getIdentifier("iv_diamond_store", "id", activity?.packageName)
        )
        val settingsButton: AppCompatImageView = view.findViewById(R.id.iv_settings)
        settingsButton.setOnClickListener(SettingsClickListener(parentActivity, 0))
        colorTaskBannerView = view.findViewById(
            resources.getIdentifier("color_task_banner_view", "id", parentActivity.packageName)
        )
        colorTaskBannerView?.setOnClickListener(ColorTaskBannerClickListener(this, 25))
        clockView = view.findViewById(resources.getIdentifier("iv_clock", "id", parentActivity.packageName))
        playingTimeGuide = view.findViewById(
            resources.getIdentifier("cl_playing_time_guide", "id", parentActivity.packageName)
        )
        val playingTimeProgress: ProgressBar? = view.findViewById(
            resources.getIdentifier("progress_playing_time", "id", parentActivity.packageName)
        )
        val playingTimeDescription: AppCompatTextView? = view.findViewById(
            resources.getIdentifier("tv_playing_time_progress_description", "id", parentActivity.packageName)
        )

        if (enableBanner) {
            val bannerAdapter = BannerAdapter(parentActivity, this)
            bannerPager.adapter = bannerAdapter
            bannerAdapter.listener = bannerListener
            bannerPagerAdapter = bannerAdapter
        }

        libraryTaskListViewModel.taskListData.observe(viewLifecycleOwner, TaskListObserver(this, 6))
        btnSearch = view.findViewById(R.id.btn_search)
        // bottomLeftGifViewModel exists only when the gif is enabled, and the player view is
        // hidden otherwise.
        if (bottomLeftGifEnabled) {
            bottomLeftGifViewModel = ViewModelProvider(
                this,
                BottomLeftFactory(parentActivity.application, 0)
            ).get(BottomLeftGifViewModel::class.java)
            bottomLeftGifViewModel.gifData.observe(viewLifecycleOwner, ShowGifObserver(this))
            val gifCallback = GifCallback(this)
            BadgeRepositoryHolder.getLiveData().observe(viewLifecycleOwner) { gifCallback(it) }
        } else {
            imagePlayer.view.visibility = View.GONE
        }

        if (ModuleFlags.enableEvent) {
            val eventListViewModel = ViewModelProvider(
                this,
                ViewModelFactory3(parentActivity.application, 1)
            ).get(EventListViewModel::class.java)
            eventListViewModel?.events?.observeForever {
                if (ModuleFlags.enableBanner) {
                    bannerListViewModel.let {
                        CommonUtils.bannerRefresher?.refresh(true)
                    }
                }
                if (bottomLeftGifEnabled) {
                    bottomLeftGifViewModel.let {
                        PrefsUtil.gifRefresher?.refresh(true)
                    }
                }
            }
        }

        val searchButton = btnSearch
        // The search hint data is created once and shared through SearchHintStore.
        val searchHintLiveData = libraryTaskListViewModel.let {
            (SearchHintStore.current ?: SearchHintData().also { data -> SearchHintStore.current = data }).liveData
        }
        val searchButtonBinder = SearchButtonBinder(searchButton, this, view, parentActivity)
        searchHintLiveData.observe(viewLifecycleOwner) { searchButtonBinder(it) }
        HotWordStore.hotWords.observe(viewLifecycleOwner) { hotWords ->
            hotWordView?.text = hotWords?.randomOrNull()?.name
        }

        activity?.let {
            Looper.myQueue().addIdleHandler(BannerIdle(0, this, it))
        }
        Looper.myQueue().addIdleHandler(ObserverIdle(this, 0))

        // This view model is scoped to the activity, so it is shared with the activity and with
        // any other fragment that asks for it there.
        activity?.let {
            mBillingViewModel = ViewModelProvider(it).get(BillingViewModel::class.java)
        }
    }

    fun hidePlayingTimeGuide() {
        playingTimeGuide?.visibility = View.INVISIBLE
    }

    /**
     * Returns true only when the activity or module list is missing, and false otherwise. Each
     * "id,themeKey" pair is resolved once. Later calls return false at once, and a null themeKey
     * becomes the text "null" in the key. The intents are cached before the Direct check, so
     * openThemeDetail can start the Direct intent from the cache later.
     */
    fun openDirectIntent(id: String, themeKey: String?): Boolean {
        val parentActivity = activity ?: return true
        val key = "$id,$themeKey"
        if (intentCache.containsKey(key)) {
            return false
        }
        val modules = moduleList ?: return true
        val intents = PaintingTaskListActivity.getThemeIntents(parentActivity, modules, id, themeKey)
        intentCache[key] = intents
        // Without a Direct intent, the theme is resolved through the Process intent's module and
        // theme extras. The view model is observed on the task list activity rather than this
        // fragment. Nothing happens if the activity is not a PaintingTaskListActivity or an extra
        // is missing.
        if (!intents.containsKey(GoToThemeIntentType.Direct)) {
            val taskListActivity = parentActivity as? PaintingTaskListActivity
            if (taskListActivity != null) {
                val intent = intents[GoToThemeIntentType.Process]
                if (intent != null) {
                    val moduleKey = intent.getStringExtra("extra_module_key")
                    if (moduleKey != null) {
                        val themeExtraKey = intent.getStringExtra("extra_theme_key")
                        if (themeExtraKey != null) {
                            val moduleType = intent.getIntExtra("extra_module_type", -1)
                            // The holder is passed to the observer so it can reach the same view
                            // model instance.
                            val themeViewModelRef = Ref.ObjectRef<ModuleThemeViewModel>()
                            themeViewModelRef.element = ViewModelProviders.of(
                                taskListActivity,
                                ThemeViewModelFactory(taskListActivity.application, moduleKey, moduleType, 1)
                            ).get(ModuleThemeViewModel::class.java)
                            themeViewModelRef.element.themeData().observe(
                                taskListActivity,
                                ThemeIntentObserver(
                                    themeExtraKey,
                                    intents,
                                    moduleType,
                                    taskListActivity,
                                    moduleKey,
                                    intent,
                                    themeViewModelRef
                                )
                            )
                        }
                    }
                }
            }
        }
        return false
    }

    fun scrollToTop() {
        if (this::appBarLayout.isInitialized && this::pagerAdapter.isInitialized) {
            appBarLayout.setExpanded(true)
            (pagerAdapter.getItem(pager.currentItem) as? PaintingTaskListFragment)?.recyclerView?.scrollToPosition(0)
            hidePlayingTimeGuide()
        }
    }

    /**
     * Negative positions are ignored. A target below items.size is moved into the middle round of
     * the looping adapter so it can scroll both ways. For example, with 3 items and itemCount 300,
     * rounds = 300 / 3 / 2 = 50, so target 1 becomes 151. Larger targets are used unchanged.
     */
    fun setBannerPosition(position: Int, smoothScroll: Boolean) {
        val bannerAdapter = bannerPager.adapter as? BannerAdapter ?: return
        var target = position
        if (target >= 0) {
            if (target < bannerAdapter.items.size) {
                // Move to the matching item near the middle of the looping adapter
                val rounds = bannerAdapter.itemCount / bannerAdapter.items.size / 2
                target += bannerAdapter.items.size * rounds
            }
            bannerPager.setCurrentItem(target, smoothScroll)
        }
    }

    /**
     * Nothing happens until the pager is ready. An IllegalStateException from the pager is only
     * printed, and the callback fires only when the position has a task list key.
     */
    fun selectLibraryTab(position: Int, smoothScroll: Boolean) {
        try {
            if (pagerReady) {
                pager.setCurrentItem(position, smoothScroll)
                libraryTaskList?.getOrNull(position)?.key?.let {
                    tabContainer.setBackgroundResource(0)
                    pager.setBackgroundResource(0)
                    onTabSelectedCallback?.invoke(it)
                }
            }
        } catch (exception: IllegalStateException) {
            exception.printStackTrace()
        }
    }

    fun updateScrollToTopButton() {
        // The button is shown once the app bar has moved past the top container's height, or when
        // the current list is visible and scrolled. For example, with a 300 px container and
        // verticalOffset -320, it shows whatever the list state. The show event is logged only
        // when the button changes from hidden to visible.
        val showScrollToTop = if (Math.abs(verticalOffset) < clTopContainer.height) {
            val fragment = pagerAdapter.getItem(pager.currentItem) as? PaintingTaskListFragment
            if (fragment != null) {
                val recyclerView = fragment.recyclerView
                !(recyclerView == null || recyclerView.visibility != View.VISIBLE ||
                    recyclerView.computeVerticalScrollOffset() == 0)
            } else {
                false
            }
        } else {
            true
        }
        if (showScrollToTop) {
            if (ivScrollToTop.visibility != View.VISIBLE) {
                ivScrollToTop.visibility = View.VISIBLE
                Analytics.logEvent(Bundle().apply { putString("page", "gallery") }, "ScrollToTop_Button_show")
            }
            festivalEntrance?.let {
                CoroutineScope(SupervisorJob()).launch(Dispatchers.Main, block = FestivalEntranceScrollDownTask(it))
            }
        } else {
            ivScrollToTop.visibility = View.GONE
            festivalEntrance?.let {
                CoroutineScope(SupervisorJob()).launch(Dispatchers.Main, block = FestivalEntranceScrollUpTask(it))
            }
        }
    }

    fun updateTabStyles(isSelected: Boolean) {
        val parentActivity = activity ?: return
        libraryTaskList?.getOrNull(currentTabIndex)?.key
        if (tabStyleEnabled) {
            val count = pager.adapter?.count ?: 0
            for (i in 0 until count) {
                val icon = tabLayout.getTabAt(i)?.customView?.findViewById<ImageView>(android.R.id.icon)
                val star1 = tabLayout.getTabAt(i)?.customView?.let {
                    it.findViewById<ImageView>(resources.getIdentifier("star1", "id", parentActivity.packageName))
                }
                val star2 = tabLayout.getTabAt(i)?.customView?.let {
                    it.findViewById<ImageView>(resources.getIdentifier("star2", "id", parentActivity.packageName))
                }
                val selectedIcon = tabLayout.getTabAt(i)?.customView?.let {
                    it.findViewById<View>(resources.getIdentifier("selected_icon", "id", parentActivity.packageName))
                }
                // The selected tab gets 18 sp text and its decorations. Every other tab gets 16 sp
                // and has them hidden.
                if (i == currentTabIndex) {
                    tabLayout.getTabAt(i)?.customView?.findViewById<TextView>(android.R.id.text1)
                        ?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                    icon?.visibility = View.VISIBLE
                    star1?.visibility = View.VISIBLE
                    star2?.visibility = View.VISIBLE
                    selectedIcon?.visibility = View.VISIBLE
                } else {
                    tabLayout.getTabAt(i)?.customView?.findViewById<TextView>(android.R.id.text1)
                        ?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                    icon?.visibility = View.GONE
                    star1?.visibility = View.GONE
                    star2?.visibility = View.GONE
                    selectedIcon?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The tab is not changed while the guide dialog is shown or the pager is not ready.
     */
    fun selectTabIndicator(position: Int) {
        if (GuideDialog.instance == null && pagerReady) {
            tabLayout.getTabAt(position)?.select()
        }
    }

    /**
     * These values live in the companion, so they are shared by every instance in the process.
     * currentTabIndex is -1 until a page has been selected.
     */
    companion object {
        var hasShownTabGuide = false
        var hasShownBannerGuide = false
        var hasShownSearchGuide = false
        var hasShownCollectGuide = false
        var lastBannerPosition = 0
        val bannerDelayMillis = TimeUnit.SECONDS.toMillis(3L)
        val bannerPeriodMillis = TimeUnit.SECONDS.toMillis(5L)
        var currentTabIndex = -1
        var lastStateKey: String = ""
        var bottomLeftGifEnabled = true
        /** Set when the list was opened from the given place; the gallery show event consumes it. */
        @JvmField var fromHonor = false
        @JvmField var fromPush = false
        @JvmField var fromMyWork = false
        @JvmField var pushId: String? = null
        /** Set when a list's "start now" button opened the home list. */
        @JvmField var openedFromStartNow = false
    }
}
