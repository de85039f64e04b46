/*
 * Fragment for the home gallery. It holds a tabbed ViewPager of task lists, an auto-paging banner
 * ViewPager2, a corner GIF player, a card column and entry buttons for search, shop, badge quests
 * and diamonds. ViewModels observed in onCreate and onViewCreated supply the lists, banners, cards
 * and counts, and clicks from the banners, the GIF and the cards all go through shared helpers
 * such as openUrl, openThemeDetail and showPromoDialog. Banner paging runs on one Handler with two
 * runnables: it starts on resume or when a swipe settles, and stops on pause or drag. A queue of
 * popup tasks starts in onViewCreated, and each task here passes control on with
 * PopupQueue.showNext. State that must outlive one instance, such as the current tab index, sits
 * in the companion object.
 */
package com.ixvonix.lib

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.MessageQueue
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
import androidx.constraintlayout.widget.ConstraintSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.activity.ChristmasPromotionActivity
import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.activity.SearchActivity
import com.norsalix.art.activity.ThemeDetailActivity
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.common.domain.entities.BannerInfoTheme
import com.norsalix.art.model.CardList
import com.norsalix.art.model.CollectDialogViewModel
import com.norsalix.art.model.CollectDialogViewModelFactory
import com.norsalix.art.model.Event
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.GoToThemeIntentType
import com.norsalix.art.model.Module
import com.norsalix.art.model.MothersDayInfo
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.request.RequestManager
import com.norsalix.art.tasklist.BadgeImageData
import com.norsalix.art.tasklist.LibraryTaskData
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.AchievementReturnDayView
import com.norsalix.art.view.CustomViewPager
import com.norsalix.art.view.FestivalEntranceView
import com.norsalix.art.view.HalloweenColorTaskBannerView
import com.norsalix.art.view.KeepPaintingView
import com.norsalix.art.view.LibraryDoubleHintsView
import com.norsalix.art.view.RewardNotifyView
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.utils.Logger
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Timer
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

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
    /**
     * Read by updateScrollToTopButton. Once its absolute value reaches the top container's height,
     * the scroll-to-top button shows whatever the list's own scroll.
     */
    var verticalOffset: Int = 0
    var btnSearch: ImageView? = null
    var navPagerButton: NavPagerButton? = null
    var consumedTouchState = false
    var moduleList: List<Module>? = null
    /**
     * Set by SearchButtonBinder to the search bar view, which is found by resource name and may be
     * null.
     */
    var pendingView: View? = null
    var hotWordView: TextView? = null
    /**
     * Tracks the single open promo dialog. Opening a new one first dismisses this one,
     * DialogDismissCallback clears it on dismiss or cancel, and onPause dismisses and clears it.
     */
    var promoDialog: PromoDialog? = null
    var justPausedBanner = 0
    /**
     * Owner passed to PopupQueue.start; it holds this fragment only through a weak reference.
     */
    var popupOwner: GalleryPopupOwner? = null
    lateinit var appBarLayout: AppBarLayout
    lateinit var pager: ViewPager
    lateinit var pagerAdapter: PaintingTaskListFragmentAdapter
    lateinit var notHighlightArea: View
    lateinit var notHighlightAreaBody: View
    lateinit var clContainer: CoordinatorLayout
    lateinit var bannerListViewModel: AppViewModel
    lateinit var clTopContainer: ConstraintLayout
    lateinit var cardViewModel: CardViewModel
    lateinit var tabContainer: ConstraintLayout
    lateinit var collectDialogViewModel: CollectDialogViewModel
    lateinit var tabLayout: TabLayout
    /**
     * While true, startBannerTimer stops both banner runnables instead of posting them.
     */
    var bannerHidden = false
    var clockView: AppCompatImageView? = null
    /**
     * One entry per pager page, in tab order. Positions become list keys through it in
     * selectLibraryTab, onPageSelected, scrollToTaskByKey and onStart.
     */
    @JvmField var libraryTaskList: ArrayList<LibraryTaskData>? = null
    var playingTimeGuide: ConstraintLayout? = null
    /**
     * Called by the pager adapter's highlight callback with the new highlighted state.
     */
    var imagePlayerListener: ((Boolean) -> Unit)? = null
    @JvmField var libraryDoubleHintsView: LibraryDoubleHintsView? = null
    /**
     * Receives the key of the list whose tab selectLibraryTab moved to, when that position has a
     * list entry.
     */
    var onTabSelectedCallback: ((String) -> Unit)? = null
    lateinit var ivScrollToTop: AppCompatImageView
    /** The list page is on screen (set once the first list is shown). */
    @JvmField var pageVisible = false
    /** The page's views are set up. */
    @JvmField var viewCreatedFlag = false
    @JvmField var galleryShowLogged = false
    /** The corner GIF's guide icon, placed under [anchorView] when shown. */
    @JvmField var guideIconView: View? = null
    @JvmField var anchorView: View? = null
    lateinit var rewardNotify: RewardNotifyView
    lateinit var rewardDiamondCount: AppCompatTextView
    var cardNavView: CardListView? = null
    var spaceView: View? = null
    var topCorner: View? = null
    var festivalEntrance: FestivalEntranceView? = null
    lateinit var libraryTaskListViewModel: LibraryTaskListViewModel
    lateinit var mBillingViewModel: BillingViewModel
    lateinit var bannerPager: ViewPager2
    lateinit var bannerPagerAdapter: BannerAdapter
    lateinit var bottomLeftGifViewGroup: CoordinatorLayout
    lateinit var bottomLeftGifCancelIcon: AppCompatImageView

    /**
     * Read once, when the fragment is constructed. bannerListViewModel is created only when it is
     * true, and so is bannerPagerAdapter, so code that touches either one checks this flag first.
     */
    private val enableBanner = ModuleFlags.enableBanner
    /**
     * Replaced whenever badge info arrives, which is observed only while bottomLeftGifEnabled is
     * set. onBadgeClick ignores ids that are not in it.
     */
    var badgeList = ArrayList<Badge2>()
    /**
     * When false, updateTabStyles leaves every tab as it is.
     */
    var tabStyleEnabled = true
    var homeCardListener = HomeCardListener(this)

    /**
     * Lazy, so setupTabs and onDestroyView remove and add the very same instance. Picking a tab
     * moves the pager and restyles the tabs; picking the current tab again scrolls its list to the
     * top.
     */
    private val tabSelectedListener: TabLayout.OnTabSelectedListener by lazy {
        object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                selectLibraryTab(tab.position, false)
                updateTabStyles(true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {
                scrollToTop()
            }
        }
    }

    /**
     * Casts the host to PaintingTaskListActivity on first use, so it only works under that
     * activity; it is first read in onPageSelected.
     */
    private val timerViewModel: HintRewardViewModel by lazy {
        val parentActivity = requireActivity()
        (parentActivity as PaintingTaskListActivity).timerViewModel
    }

    /**
     * While a list earns hints for playing time, the guide shows the time played so far; when the
     * time is up (or the list earns none) the guide goes away.
     */
    private val playingTimeTimer: CountDownTimer by lazy {
        // Ticks once a second over playingTimeMillis. The progress bar is looked up by resource
        // name on every tick and skipped if it is missing.
        object : CountDownTimer(playingTimeMillis, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Elapsed share as a percentage. With 180000 ms in total and 60000 ms left,
                // (180000 - 60000) * 100 / 180000 = 66.
                val done = ((playingTimeMillis - millisUntilFinished) * 100 / playingTimeMillis).toInt()
                playingTimeGuide?.findViewById<ProgressBar>(
                    resources.getIdentifier("progress_playing_time", "id", requireContext().packageName)
                )?.progress = done
            }

            /**
             * onPageSelected also calls this directly after cancel(), since cancelling does not
             * trigger onFinish.
             */
            override fun onFinish() {
                hidePlayingTimeGuide()
            }
        }
    }

    /**
     * Callbacks for the corner GIF player's entries. Apart from a few cases it mirrors
     * bannerListener, but tags its events and dialogs with "gif".
     */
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

        override fun onEventClick(eventKey: String?) {
            // A remote config switch turns event entrances off; the click is then dropped.
            if (!FirebaseRemoteConfigManager.getInstance().isEventEntranceEnabled()) {
                return
            }
            openEventOrTheme(eventKey, "gif")
        }

        override fun onBadgeClick(badgeKey: String) {
            // The badge must be in badgeList; it then opens a non-cancelable quest detail on the
            // activity's fragment manager.
            val index = badgeList.indexOfFirst { it.id == badgeKey }
            if (index == -1) {
                return
            }
            val parentActivity = activity ?: return
            val dialog = BadgeQuestDetailFragment()
            dialog.isCancelable = false
            dialog.arguments = Bundle().apply {
                putString("badge_id", badgeKey)
            }
            val supportFragmentManager = parentActivity.supportFragmentManager
            dialog.show(supportFragmentManager, "badge_quest_detail")
        }

        override fun onTaskClick(id: String, from: String?) {
            if (from != null) {
                // The launch waits until the calling thread's message queue is idle. Returning
                // false removes the idle handler after one run. A click with a null source does
                // nothing.
                Looper.myQueue().addIdleHandler(MessageQueue.IdleHandler {
                    activity?.let { it.startActivity(PaintingTaskActivity.createTaskIntent(it, id, from)) }
                    false
                })
            }
        }

        override fun onUrlClick(url: String?) {
            openUrl(url)
        }

        override fun onVipClick() {
            showBlackFridayDialog("gif")
        }

        override fun onCategoryClick(category: String) {
            // The index is -1 when the lists have not loaded or no list has this key; the click is
            // then ignored.
            val index = libraryTaskList?.indexOfFirst { it.key == category } ?: -1
            if (index == -1) {
                return
            }
            selectLibraryTab(index, true)
        }
    }

    /**
     * Callbacks for the banner pager's items. Category clicks open a new list screen, while
     * task-list clicks switch tabs in place.
     */
    val bannerListener = object : BannerAdapter.Listener {
        override fun onUrlClick(url: String?) {
            openUrl(url)
        }

        override fun onPurchaseClick(sku: String?) {
            // A SKU with no merchandise entry, or a null SKU, ends the click here.
            AppMonetizationHelper.getMerchandise(sku) ?: return
            if (sku == null) return
            val parentActivity = activity
            // mBillingViewModel is assigned last in onViewCreated, so a click before that point is
            // ignored.
            if (parentActivity != null && this@PaintingTaskListContainerFragment::mBillingViewModel.isInitialized) {
                if (!TextUtils.isEmpty(sku) && !TextUtils.isEmpty("inapp")) {
                    // A subscription SKU for a user who is already subscribed, or an
                    // unlimited-hints SKU for a user who already has unlimited hints, shows a
                    // toast instead of a purchase. Every other SKU goes to launchPurchase.
                    if (SkuRepository.getSubscriptionSkus().contains(sku)) {
                        if (mBillingViewModel.isSubscribed()) {
                            ToastHelper.makeText(parentActivity, R.string.toast_message_already_subscribe, 0).show()
                            return
                        }
                    } else if (SkuRepository.isUnlimitedHintsSku(sku)) {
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

        // Opens a separate list screen tagged "banner", whereas onTaskListClick below selects the
        // matching tab on this page.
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

        // Finished tasks open a detail dialog, which needs the fragment to be added. Tasks still
        // processing start painting unless their id is loading. All other tasks start painting
        // directly.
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
                // Ids listed in AdListenerHolder.loadingIds are skipped, so a task that is still
                // loading is not opened.
                if (!AdListenerHolder.loadingIds.contains(id)) {
                    activity?.let { taskActivity ->
                        if (brief.isJigsaw) {
                            brief.jigsawIsLandscape
                            throw RuntimeException("Should not be here")
                        }
                        taskActivity.startActivity(PaintingTaskActivity.createTaskIntent(taskActivity, id, "banner"))
                    }
                }
            } else if (brief.isJigsaw) {
                activity?.let {
                    it.supportFragmentManager
                    throw RuntimeException("Should not be here")
                }
            } else {
                startActivity(PaintingTaskActivity.createTaskIntent(parentActivity, brief.id, "banner"))
            }
            // Logged once the branch for the task's status has run, including when the detail
            // dialog was skipped because the fragment was not added.
            Analytics.logEvent(Bundle().apply { putString("from", "banner") }, "Image_onClick")
        }

        override fun onMoreClick() {}

        override fun onCollectionClick(key: String) {}
    }

    // "moduleKey,themeKey" -> intents by GoToThemeIntentType
    val intentCache = LinkedHashMap<String, Map<GoToThemeIntentType, Intent>>()
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment. Every
     * banner runnable and delayed task here is posted to it.
     */
    val handler = Handler()

    /**
     * Moves the banner pager one page on. It does not re-post itself: the smooth scroll it starts
     * reports dragging or settling, which stops the timer and clears isRunning, and the return to
     * idle calls startBannerTimer, which posts it again.
     */
    private val bannerAutoRunnable = object : Runnable {
        var isRunning = false

        override fun run() {
            if (bannerPagerAdapter.getBannerCount() > 0) {
                var position = bannerPager.currentItem + 1
                // A full round has passed when the next position is a multiple of the banner
                // count. With 3 banners and current item 5, the next position is 6 and 6 % 3 == 0.
                if (bannerPagerAdapter.getBannerCount() > 1 && position % bannerPagerAdapter.getBannerCount() == 0) {
                    // Banners marked with -1 are dropped after a full round
                    if (bannerPagerAdapter.banners.any { it.bannerInfo.order == -1 }) {
                        val adapter = bannerPagerAdapter
                        adapter.updateBanners(ArrayList(adapter.banners.filter { it.bannerInfo.order != -1 }))
                        if (bannerPagerAdapter.getBannerCount() == 0) {
                            hideBannerPager()
                            return
                        }
                        // After the filtering the pager goes back to the current item, wrapped
                        // into range if it now lies past the adapter's end. The timers are
                        // restarted from scratch with the shorter list.
                        var resetPosition = position - 1
                        if (resetPosition >= bannerPagerAdapter.itemCount) {
                            resetPosition %= bannerPagerAdapter.getBannerCount()
                        }
                        setBannerPosition(resetPosition, true)
                        stopBannerTimer()
                        stopSingleBannerTimer()
                        startBannerTimer()
                        return
                    }
                }
                // Wraps at the end of the looping adapter. With 300 items and 3 banners, position
                // 300 becomes 0, and setBannerPosition moves that back to the middle.
                if (position >= bannerPagerAdapter.itemCount) {
                    position %= bannerPagerAdapter.getBannerCount()
                }
                setBannerPosition(position, true)
            } else {
                hideBannerPager()
            }
            (activity as? PaintingTaskListActivity)?.onBannerAutoScrolled()
        }
    }

    /**
     * Used when only one banner exists. Instead of paging, it makes that banner show its next task
     * preview, and it re-posts itself every bannerPeriodMillis.
     */
    private val singleBannerRunnable = object : Runnable {
        var isRunning = false

        override fun run() {
            if (bannerPagerAdapter.getBannerCount() > 0) {
                // Only the banner at index 0 is looked at.
                for (index in 0 until 1) {
                    val item = bannerPagerAdapter.getBannerItem(index)
                    if (item is TaskBannerItem && item.briefs.size > 0) {
                        item.showNext(bannerPagerAdapter.fragment)
                    }
                }
                // Any pending post is removed before the new one, so at most one copy is queued.
                handler.removeCallbacks(this)
                handler.postDelayed(this, bannerPeriodMillis)
                isRunning = true
            } else {
                hideBannerPager()
            }
            (activity as? PaintingTaskListActivity)?.onBannerAutoScrolled()
        }
    }

    /**
     * While false, selectLibraryTab and selectTabIndicator change nothing.
     */
    var pagerReady = true

    /**
     * The key format "moduleKey,themeKey" matches what openDirectIntent writes to intentCache.
     */
    fun openThemeDetail(moduleKey: String, themeKey: String?) {
        val parentActivity = activity ?: return
        if (ModuleFlags.enableModule) {
            if (themeKey != null) {
                val key = "$moduleKey,$themeKey"
                // Nothing opens if openDirectIntent has not cached a Direct intent for this pair.
                intentCache[key]?.get(GoToThemeIntentType.Direct)?.let { startActivity(it) }
            } else {
                startActivity(PaintingTaskListActivity.newIntent(parentActivity, "theme", moduleKey, true))
            }
        } else {
            startActivity(ThemeDetailActivity.createIntent(parentActivity, moduleKey))
        }
    }

    /**
     * When in-app billing is disabled, this does nothing at all.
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
            // Users who are subscribed, or outside the reward window, get the promotion activity
            // instead, with request code 101.
            startActivityForResult(ChristmasPromotionActivity.createIntent(parentActivity, false), 101)
        }
    }

    /**
     * Opens the app-transfer promo dialog, tagged with where the click came from.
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
        // The previous dialog is dismissed so that promoDialog only ever refers to the dialog on
        // screen.
        promoDialog?.dismiss()
        val dialog = PromoDialog(parentActivity, name, 0, gpUrl, promoteImage, brief, description, from)
        dialog.listener = DialogDismissCallback(this)
        dialog.dialog?.show()
        promoDialog = dialog
    }

    /**
     * A null URL is ignored. A URL opens through ACTION_VIEW.
     */
    fun openUrl(url: String?) {
        if (url == null) {
            return
        }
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
            // A configured value of 0 or below becomes 100, which makes every failure reported,
            // since the random draw never exceeds 99.
            val crashReportRatio = (if (sampling <= 0L) 100L else sampling).toInt()
            if (crashReportRatio > Random.nextInt(0, 100)) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    /**
     * Clears isRunning as well, so that the next startBannerTimer may post again.
     */
    fun stopSingleBannerTimer() {
        handler.removeCallbacks(singleBannerRunnable)
        singleBannerRunnable.isRunning = false
    }

    fun stopBannerTimer() {
        handler.removeCallbacks(bannerAutoRunnable)
        bannerAutoRunnable.isRunning = false
    }

    /**
     * Runs only when the list page is shown, its views exist, no queued popup is showing and the
     * view model allows the hint.
     */
    fun maybeShowCollectHint() {
        if (pageVisible && viewCreatedFlag && !PopupQueue.state.isShowing) {
            if (collectDialogViewModel.canShowCollectHint()) {
                val adapter = pager.adapter as? PaintingTaskListFragmentAdapter
                val item = adapter?.getItem(pager.currentItem)
                val fragment = item as? PaintingTaskListFragment
                if (fragment != null) {
                    // The current list is put back at its top before collectReady is set on it.
                    fragment.resetScrollState()
                    fragment.recyclerView?.scrollToPosition(0)
                    collectDialogViewModel.setStartShowing(true)
                    fragment.collectReady.value = true
                }
            }
        }
    }

    /**
     * Two or more banners use the paging runnable after bannerDelayMillis (3 s). Exactly one
     * banner uses the single-banner runnable after bannerPeriodMillis (5 s). No banners means
     * nothing is posted. When banners are disabled or hidden, or the fragment is not resumed, both
     * runnables are stopped.
     */
    fun startBannerTimer() {
        if (enableBanner && !bannerHidden && isResumed) {
            // isRunning keeps a pending countdown from being restarted by repeated calls.
            if (bannerPagerAdapter.getBannerCount() > 1) {
                if (!bannerAutoRunnable.isRunning) {
                    handler.removeCallbacks(bannerAutoRunnable)
                    handler.postDelayed(bannerAutoRunnable, bannerDelayMillis)
                    bannerAutoRunnable.isRunning = true
                }
            } else if (bannerPagerAdapter.getBannerCount() > 0) {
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
     * The holiday event key gets its own intent; every other key goes through the generic event
     * intent. A detached fragment opens nothing.
     */
    fun openEventOrTheme(eventKey: String?, from: String?) {
        if (context == null) {
            return
        }
        if (eventKey == Event.XMAS_2023.key) {
            startActivity(PaintingTaskListActivity.newXmasIntent(requireContext(), from))
        } else {
            startActivity(PaintingTaskListActivity.newEventIntent(requireContext(), from, eventKey))
        }
    }

    /**
     * Selects the tab rather than scrolling. Each matching index is selected in turn, so the last
     * match wins. Nothing happens before the lists load.
     */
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
     * Throws if the fragment has no activity. The banner list is observed only when banners are
     * enabled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.logEvent("Gallery_onCreate")
        val parentActivity = activity ?: throw Exception("Invalid activity")
        if (enableBanner) {
            bannerListViewModel = ViewModelProvider(
                this,
                AppViewModelFactory(parentActivity.application)
            ).get(AppViewModel::class.java)
            bannerListViewModel.bannerList.observe(this, ObserverTask(parentActivity, this))
        }

        val diamondViewModel = ViewModelProvider(
            this,
            ViewModelFactory2(parentActivity.application, 1)
        ).get(CollectionViewModel::class.java)
        // A null count shows as 0.
        diamondViewModel.diamondCount.observe(this) { count -> tvDiamondCount?.text = (count ?: 0).toString() }

        // Hints earned while the page is shown (playing time) are announced by the reward view.
        val hintRewardViewModel = ViewModelProvider(this).get(HintRewardViewModel::class.java)
        var lastHintCount = -1
        // lastHintCount starts at -1, so the first value never plays the animation. After that it
        // plays only when the count rises, for example 2 to 3, and only once rewardNotify has been
        // bound in onViewCreated.
        hintRewardViewModel.hintCount.observe(this) { count ->
            if (lastHintCount in 0 until (count ?: 0) && this::rewardNotify.isInitialized) {
                rewardNotify.playNotifyAnimation(null)
            }
            lastHintCount = count ?: 0
        }

        cardViewModel = ViewModelProvider(this, GalleryCardFactory()).get(CardViewModel::class.java)
        // Collection pauses whenever the fragment leaves the resumed state.
        lifecycleScope.launchWhenResumed {
            cardViewModel.cards.collect(CardListCollector<CardList>(this@PaintingTaskListContainerFragment))
        }

        val moduleListViewModel = ViewModelProviders.of(
            this,
            ViewModelFactory3(parentActivity.application, 2)
        ).get(ModuleListViewModel::class.java)
        // openDirectIntent needs this list. Until it arrives, that method returns true so that its
        // idle handlers keep retrying.
        moduleListViewModel.moduleList.observe(this) { resource -> resource?.data?.let { moduleList = it.modulesList } }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_painting_task_list_container, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The adapter is detached before the view is torn down, and the tab listener and every timer
     * or animation tied to the views are stopped.
     */
    override fun onDestroyView() {
        pager.adapter = null
        super.onDestroyView()
        tabLayout.removeOnTabSelectedListener(tabSelectedListener)
        imagePlayer.view.visibility = View.GONE
        imagePlayer.timer.cancel()
        imagePlayer.animator.cancel()
        playingTimeTimer.cancel()
    }

    /**
     * Paging and dialogs stop while the fragment is not resumed, and onResume restarts the banner
     * timer.
     */
    override fun onPause() {
        super.onPause()
        // Kept in the companion, so it survives this fragment instance.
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
     * Refreshes the lists, banners and GIF data when they are needed. It applies a one-time
     * default tab and restarts the GIF timer. It relies on onViewCreated having run, because
     * pagerAdapter and imagePlayer are read without checks.
     */
    override fun onStart() {
        super.onStart()
        val parentActivity = activity ?: return

        // An empty pager means the lists have not arrived yet, so the shared task list is asked to
        // refresh.
        if (pagerAdapter.count == 0) {
            libraryTaskListViewModel.let {
                PaintingApplication.taskList.refresh(parentActivity, false)
            }
        }
        if (this::bannerListViewModel.isInitialized && ModuleFlags.enableBanner) {
            bannerListViewModel.let {
                AdListenerHolder.refreshBanners(false)
            }
        }
        if (this::bottomLeftGifViewModel.isInitialized && bottomLeftGifEnabled) {
            PrefsUtil.gifHolder?.refresh(false)
        }
        // The stored key is read once and then removed, so only this start selects that tab.
        if (PrefsUtil.hasKey(parentActivity, "prefDisposableDefaultTaskListKey")) {
            val curKey = PrefsUtil.getString(parentActivity, "prefDisposableDefaultTaskListKey") ?: ""
            PrefsUtil.remove(parentActivity, "prefDisposableDefaultTaskListKey")
            libraryTaskList?.forEachIndexed { index, listData ->
                if (curKey == listData.key) {
                    selectLibraryTab(index, false)
                }
            }
        }

        handler.postDelayed(TaggedRunnable(this, 27), 5000L)
        // A cancelled Timer cannot schedule again, so a new one is made. It fires first after 10 s
        // and then every 10 s until onStop cancels it.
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

        // Assigned before the popup queue starts, because CollectPopupTask reads it.
        collectDialogViewModel = ViewModelProviders.of(
            this,
            CollectDialogViewModelFactory(parentActivity.application)
        ).get(CollectDialogViewModel::class.java)
        // The tasks defined in this file hand over to the next one through PopupQueue.showNext:
        // the guide task on dismiss, the collect task at once, and the reward task when its
        // animation ends.
        activity?.let { popupActivity ->
            val popupTasks = arrayListOf(
                PaintingTaskListPolicy(),
                GuidePopupTask(this),
                EventGuideTask(this, popupActivity),
                CollectPopupTask(this),
                RewardPopupTask(popupActivity, this),
                NotificationPermissionTask(popupActivity)
            )
            // The queue gets only a weak reference, so it does not keep a destroyed fragment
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
        // Looked up by resource name and nullable, because the layout may not contain this view.
        mothersDayEntrance = view.findViewById(
            resources.getIdentifier("mothers_day_entrance", "id", parentActivity.packageName)
        )
        // The entrance is marked as shown each time it is made visible.
        if (MothersDayInfo.mothersDayInfo.isNeedToShowEntrance) {
            mothersDayEntrance?.let { entrance ->
                MothersDayInfo.mothersDayInfo.shownEntrance()
                entrance.visibility = View.VISIBLE
                entrance.setOnClickListener(EventClickListener(this, 0))
                Analytics.logEvent("MothersdayEvent_Gif_onCreate")
            }
        } else {
            mothersDayEntrance?.visibility = View.GONE
        }
        imagePlayer = ImagePlayer(parentActivity, handler, bottomLeftGifContent, bottomLeftGifCancelIcon, bottomLeftGifViewGroup)
        appBarLayout = view.findViewById(R.id.app_bar)
        Looper.myQueue().addIdleHandler(AppBarIdleHandler(this))

        ivScrollToTop = view.findViewById(R.id.iv_scroll_to_top)
        ivScrollToTop.setOnClickListener(ClickDispatcher6(this, 24))
        festivalEntrance = view.findViewById(
            resources.getIdentifier("festival_entrance", "id", parentActivity.packageName)
        )
        festivalEntrance?.setOnClickListener(ActionClickListener(this, 20))
        rewardNotify = view.findViewById(R.id.reward_notify)
        rewardDiamondCount = view.findViewById(R.id.tv_reward_diamond_count)
        pager = view.findViewById(R.id.pager)
        pagerAdapter = PaintingTaskListFragmentAdapter(childFragmentManager, this, parentActivity)
        pager.adapter = pagerAdapter
        // While a list is highlighted, both overlay areas show and page swiping is turned off.
        pagerAdapter.onHighlightChanged = { highlighted ->
            imagePlayerListener?.invoke(highlighted)
            notHighlightArea.visibility = if (highlighted) View.VISIBLE else View.GONE
            notHighlightAreaBody.visibility = if (!highlighted) View.GONE else View.VISIBLE
            (pager as? CustomViewPager)?.setPageScrollEnabled(!highlighted)
        }
        // Any list scroll hides the double-hints hint.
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
        // Any page movement hides the playing-time guide. On selection, the tab index is recorded,
        // the tab indicator and scroll button are synced, and the playing-time timer is started or
        // ended for the new list.
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                hidePlayingTimeGuide()
            }

            override fun onPageSelected(position: Int) {
                currentTabIndex = position
                updateScrollToTopButton()
                hidePlayingTimeGuide()
                selectTabIndicator(position)
                val viewModel = timerViewModel
                val curTabKey = libraryTaskList?.get(position)?.key ?: ""
                // The key is empty when the lists have not loaded. The view model decides per list
                // key whether playing time earns hints.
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
        // A remote config flag, with its bundled default, decides whether the double-hints view is
        // bound at all.
        if (remoteConfigManager.getBoolean(
                "show_category_double_hints_reward",
                remoteConfigManager.defaults["show_category_double_hints_reward"] as Boolean
            )
        ) {
            libraryDoubleHintsView = view.findViewById(
                resources.getIdentifier("library_double_hints_view", "id", parentActivity.packageName)
            )
        }
        if (enableBanner) {
            bannerPager = view.findViewById(R.id.banner_pager)
            bannerPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            bannerPager.visibility = View.VISIBLE
            // On wide screens each side gets 18% of the screen width as padding, and clipToPadding
            // is off so neighbouring banners show at the edges. A width of 1600 px gives 288 px
            // per side.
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

                // This keeps auto-paging running: dragging or settling stops both runnables, and
                // idle starts them again.
                override fun onPageScrollStateChanged(state: Int) {
                    if (state == ViewPager2.SCROLL_STATE_IDLE) {
                        startBannerTimer()
                    } else {
                        stopBannerTimer()
                        stopSingleBannerTimer()
                    }
                }

                // A banner that becomes current loads its preview if its image is still empty,
                // skipping Glide's memory cache. The banner just left moves on to its next task,
                // so coming back shows a different one.
                override fun onPageSelected(position: Int) {
                    val current = bannerPagerAdapter.getBannerItem(position)
                    if (current is TaskBannerItem && current.briefs.size > 0) {
                        val fragment = bannerPagerAdapter.fragment
                        if (current.briefs.isNotEmpty()) {
                            val brief = current.briefs[current.index]
                            val imageView = current.imageView
                            if (imageView != null && imageView.drawable == null) {
                                val fragmentActivity = fragment.activity
                                if (fragmentActivity != null && ActivityUtils.isActivityAlive(fragmentActivity)) {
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
                    val key = bannerPagerAdapter.getBannerId(position)
                    Analytics.logEvent(Bundle().apply { putString("banner_key", key) }, "Gallery_Banner_show")
                    lastPosition = position
                }
            })
        } else {
            // The pager is still looked up so that hideBannerPager can hide it; bannerPagerAdapter
            // stays uninitialized in this branch.
            bannerPager = view.findViewById(R.id.banner_pager)
            hideBannerPager()
        }

        achievementReturnDayContainer = view.findViewById(R.id.achievement_return_day_container)
        val achievementReturnDayView: AchievementReturnDayView? = view.findViewById(R.id.achievement_return_day_view)
        val achievementCancel: AppCompatImageView? = view.findViewById(R.id.ic_achievement_cancel)
        // The return-day container starts hidden here.
        achievementReturnDayContainer?.visibility = View.GONE

        diamondAddContainer = view.findViewById(R.id.cl_diamond_add_container)
        diamondAddContainer?.setOnClickListener(ClickHandler3(2, this, parentActivity))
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
        // The shop entry shows only when the shop is not hidden and in-app billing is enabled.
        if (!PaintingApplication.isShopHidden && !ModuleFlags.disableIAB) {
            if (shopEnterView != null) {
                shopEnterView.visibility = View.VISIBLE
                shopEnterView.setOnClickListener {
                    PromotionStoreDialogs.StoreDialogHelper.newInstance("library")
                        .show(parentActivity.supportFragmentManager, "promotion_store_dialog")
                }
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
        // With badge quests on, the entry's image follows the badge data and the entry logs its
        // show event. Otherwise it is hidden.
        if (ModuleFlags.enableBadgeQuest) {
            val badgeImageBinder = BadgeImageBinder(badgeQuestEnterView)
            libraryTaskListViewModel.badgeData.observe(viewLifecycleOwner) { badgeImageBinder(it) }
            badgeQuestEnterView?.setOnClickListener(ClickListenerPair(4, this, parentActivity))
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
        settingsButton.setOnClickListener {
            startActivity(Intent(parentActivity, com.norsalix.art.activity.SettingsActivity::class.java))
        }
        colorTaskBannerView = view.findViewById(
            resources.getIdentifier("color_task_banner_view", "id", parentActivity.packageName)
        )
        colorTaskBannerView?.setOnClickListener {
            startActivity(Intent(parentActivity, com.norsalix.art.activity.HalloweenPromotionActivity::class.java))
        }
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

        libraryTaskListViewModel.taskListData.observe(viewLifecycleOwner, LiveDataObserver(this, 6))
        btnSearch = view.findViewById(R.id.btn_search)
        // When the GIF is disabled, bottomLeftGifViewModel stays uninitialized, which onStart
        // checks before refreshing it.
        if (bottomLeftGifEnabled) {
            bottomLeftGifViewModel = ViewModelProvider(this).get(BottomLeftGifViewModel::class.java)
            imagePlayer.listener = bottomLeftGifListener
            bottomLeftGifViewModel.gifData.observe(viewLifecycleOwner) { resource ->
                if (resource?.status == LoadState.SUCCESS) imagePlayer.setEntries(resource.data?.gifList ?: emptyList())
            }
            BadgeInfoRepository.getBadgeInfoList().observe(viewLifecycleOwner) { badges ->
                badgeList = ArrayList(badges ?: emptyList())
            }
        } else {
            imagePlayer.view.visibility = View.GONE
        }

        // A change in the event list refreshes banners and GIF data with true, but only the parts
        // that are enabled.
        if (ModuleFlags.enableEvent) {
            val eventListViewModel = ViewModelProvider(
                this,
                ViewModelFactory3(parentActivity.application, 1)
            ).get(EventListViewModel::class.java)
            eventListViewModel?.events?.observe(viewLifecycleOwner) {
                if (ModuleFlags.enableBanner) {
                    bannerListViewModel.let {
                        AdListenerHolder.refreshBanners(true)
                    }
                }
                if (bottomLeftGifEnabled) {
                    bottomLeftGifViewModel.let {
                        PrefsUtil.gifHolder?.refresh(true)
                    }
                }
            }
        }

        val searchButton = btnSearch
        // A shared hint store is created on first use and reused afterwards.
        val searchHintLiveData = libraryTaskListViewModel.let {
            (SearchHintStore.current ?: SearchHintData().also { data -> SearchHintStore.current = data }).liveData
        }
        val searchButtonBinder = SearchButtonBinder(searchButton, this, view, parentActivity)
        searchHintLiveData.observe(viewLifecycleOwner) { searchButtonBinder(it) }
        // A random hot word becomes the search hint; an empty list leaves the text null.
        HotWordStore.hotWords.observe(viewLifecycleOwner) { hotWords ->
            hotWordView?.text = hotWords?.randomOrNull()
        }

        activity?.let {
            Looper.myQueue().addIdleHandler(IdleFragmentSetup(0, this, it))
        }
        // Once the views are up: the tab indicator follows the current list and the collect hint
        // may show.
        Looper.myQueue().addIdleHandler(MessageQueue.IdleHandler {
            DeferredTask(this, 4).run()
            false
        })

        // Scoped to the activity, so billing state is shared with it. It is assigned last, which
        // is why bannerListener checks whether it is initialized.
        activity?.let {
            mBillingViewModel = ViewModelProvider(it).get(BillingViewModel::class.java)
        }
    }

    /**
     * Shows the lists' tabs: one tab per page, titled with its list's name, styled as selected or
     * not; picking a tab shows its list.
     */
    fun setupTabs() {
        // Removing before adding keeps repeated setups from registering the listener twice.
        tabLayout.removeOnTabSelectedListener(tabSelectedListener)
        // With autoRefresh off, the tabs do not follow adapter changes by themselves, so setupTabs
        // is run again once new lists arrive.
        tabLayout.setupWithViewPager(pager, false)
        tabLayout.addOnTabSelectedListener(tabSelectedListener)
        // An index of -1 means no tab has been selected yet.
        if (currentTabIndex >= 0) selectTabIndicator(currentTabIndex)
        updateTabStyles(true)
    }

    /** Hides the corner GIF and its guide icon for now. */
    fun hideBottomLeftGif() {
        guideIconView?.visibility = View.GONE
        if (this::imagePlayer.isInitialized) {
            imagePlayer.view.visibility = View.GONE
            imagePlayer.animator.cancel()
        }
    }

    /** The scroll-to-top button. */
    fun handleButtonClick() {
        scrollToTop()
    }

    fun hidePlayingTimeGuide() {
        playingTimeGuide?.visibility = View.INVISIBLE
    }

    /**
     * The result doubles as an idle-handler answer: true keeps the caller retrying, false ends it.
     * It returns true while there is no activity or no module list. Otherwise each "id,themeKey"
     * pair is resolved once and cached.
     */
    fun openDirectIntent(id: String, themeKey: String?): Boolean {
        val parentActivity = activity ?: return true
        val key = "$id,$themeKey"
        if (intentCache.containsKey(key)) {
            return false
        }
        val modules = moduleList ?: return true
        val intents = PaintingTaskListActivity.getThemeIntents(parentActivity, modules, id, themeKey)
        // The intents are cached before any follow-up, so later calls for the same key return
        // false at once.
        intentCache[key] = intents
        // Without a Direct intent, the module named in the Process intent gets a
        // DailyTaskViewModel on the activity, and its data is handed to ThemeIntentObserver
        // together with the cached intents.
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
                            // This holder lets the observer reach the view model it is attached
                            // to.
                            val themeViewModelRef = LiveDataHolder<DailyTaskViewModel>()
                            themeViewModelRef.value = ViewModelProviders.of(
                                taskListActivity,
                                DailyTaskViewModelFactory(taskListActivity.application, moduleKey, moduleType, 1)
                            ).get(DailyTaskViewModel::class.java)
                            themeViewModelRef.value!!.liveData.observe(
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

    /**
     * Can be reached from a tab reselect before the views exist, hence the initialization checks.
     */
    fun scrollToTop() {
        if (this::appBarLayout.isInitialized && this::pagerAdapter.isInitialized) {
            appBarLayout.setExpanded(true)
            (pagerAdapter.getItem(pager.currentItem) as? PaintingTaskListFragment)?.recyclerView?.scrollToPosition(0)
            hidePlayingTimeGuide()
        }
    }

    /**
     * A negative position is ignored. Positions at or past the banner count pass through
     * unchanged.
     */
    fun setBannerPosition(position: Int, smoothScroll: Boolean) {
        val bannerAdapter = bannerPager.adapter as? BannerAdapter ?: return
        var target = position
        if (target >= 0) {
            if (target < bannerAdapter.banners.size) {
                // Move to the matching item near the middle of the looping adapter
                val rounds = bannerAdapter.itemCount / bannerAdapter.banners.size / 2
                // With 300 adapter items and 3 banners, rounds = 300 / 3 / 2 = 50, so position 0
                // becomes 150. This leaves room to loop both ways.
                target += bannerAdapter.banners.size * rounds
            }
            bannerPager.setCurrentItem(target, smoothScroll)
        }
    }

    /**
     * setCurrentItem may throw IllegalStateException; it is printed and the selection is dropped.
     * A position with a list entry also clears the tab and pager backgrounds and reports the key.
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
        // If the app bar has scrolled by at least the top container's height, the button shows.
        // Otherwise it shows only while the current list is visible and scrolled. With a 400 px
        // container, an offset of -450 shows it, and -100 depends on the list.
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
            // While the button shows, the festival entrance slides 60% of its width aside, and it
            // slides back when the button hides.
            festivalEntrance?.let {
                it.animate().translationX(it.width * 0.6f).setDuration(200L).start()
            }
        } else {
            ivScrollToTop.visibility = View.GONE
            festivalEntrance?.let {
                it.animate().translationX(0f).setDuration(200L).start()
            }
        }
    }

    /**
     * Restyles every tab from currentTabIndex rather than from the argument.
     */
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
                // The current tab gets 18sp text with its icon, stars and selected mark. Every
                // other tab gets 16sp text with those hidden.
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
     * Skipped while the long-press guide dialog exists or the pager is not ready.
     */
    fun selectTabIndicator(position: Int) {
        if (LongPressGuideDialog.instance == null && pagerReady) {
            tabLayout.getTabAt(position)?.select()
        }
    }

    /**
     * Companion state is shared by every instance in the process and survives the fragment being
     * recreated.
     */
    companion object {
        var hasShownTabGuide = false
        var hasShownBannerGuide = false
        var hasShownSearchGuide = false
        var hasShownCollectGuide = false
        @JvmField var lastBannerPosition = 0
        /**
         * 3000 ms before the first page turn, and 5000 ms between single-banner preview changes.
         */
        val bannerDelayMillis = TimeUnit.SECONDS.toMillis(3L)
        val bannerPeriodMillis = TimeUnit.SECONDS.toMillis(5L)
        /**
         * Updated on each page selection, and -1 before any selection.
         */
        @JvmField var currentTabIndex = -1
        var lastStateKey: String = ""
        @JvmField var bottomLeftGifEnabled = true
        /** How long a list is browsed to earn its playing-time hints. */
        val playingTimeMillis = TimeUnit.MINUTES.toMillis(3L)
        /** Set when the list was opened from the given place; the gallery show event consumes it. */
        @JvmField var fromHonor = false
        @JvmField var fromPush = false
        @JvmField var fromMyWork = false
        @JvmField var pushId: String? = null
        /** Set when a list's "start now" button opened the home list. */
        @JvmField var openedFromStartNow = false
    }
}

/**
 * Builds the card column from each emitted card list. An empty list, or a view that yields no
 * cards, hides the column. Each card whose layout type is known is inflated, wired, loaded and
 * stacked under the previous child. Every card then queues its direct-intent lookup.
 */
class CardListCollector<T>(
    private val fragment: PaintingTaskListContainerFragment
) : FlowCollector<CardList> {
    override suspend fun emit(value: CardList) {
        val listView: CardListView = fragment.cardNavView ?: return
        // The list is assigned before the check below, which reads the view's own cards.
        if (!value.cardList.isEmpty()) {
            listView.visibility = View.VISIBLE
            listView.cardList = value.cardList
            listView.listener = fragment.homeCardListener
            if (listView.cards.isEmpty()) {
                listView.visibility = View.GONE
            } else {
                // The ConstraintSet is copied before any card is added, and it is applied once
                // after all connections are set.
                val baseParams = ConstraintSet()
                baseParams.clone(listView)
                for (card in listView.cards) {
                    val layoutType = card.oriLayout
                    var cardLayoutType: CardLayoutType? = null
                    // The first CardLayoutType whose layout matches the card's is used; a card
                    // without a match is skipped.
                    for (next in CardLayoutType.values()) {
                        if (next.layout == layoutType) {
                            cardLayoutType = next
                            break
                        }
                    }
                    if (cardLayoutType != null) {
                        val resId = CardListView.layoutIds[cardLayoutType]
                        if (resId != null) {
                            val inflated = LayoutInflater.from(listView.context)
                                .inflate(resId, null)
                            if (inflated == null) {
                                Analytics.logEvent(BundleUtils.bundleOf("card", card.referenceKey), "Gallery_Card_onCreate")
                            } else {
                                val referenceKey = card.referenceKey ?: ""
                                val referenceName = card.referenceName ?: ""
                                val moduleKey = card.moduleKey ?: ""
                                inflated.setOnClickListener(
                                    CardClickListener(
                                        card,
                                        listView,
                                        referenceKey,
                                        moduleKey,
                                        referenceName
                                    )
                                )
                                val cardImageView = inflated.findViewById<ImageView>(R.id.iv_card)
                                val url = card.card
                                if (url != null) {
                                    Glide.with(listView.context).load(url).into(cardImageView)
                                }

                                // A fresh id is needed because the constraints address the card by
                                // id.
                                inflated.id = View.generateViewId()
                                // The cards stack in a column across the view's width.
                                val above = listView.getChildAt(listView.childCount - 1)
                                listView.addView(inflated)
                                baseParams.constrainWidth(inflated.id, ConstraintSet.MATCH_CONSTRAINT)
                                baseParams.constrainHeight(inflated.id, ConstraintSet.WRAP_CONTENT)
                                baseParams.connect(inflated.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                                baseParams.connect(inflated.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                                if (above == null) {
                                    baseParams.connect(inflated.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                                } else {
                                    baseParams.connect(inflated.id, ConstraintSet.TOP, above.id, ConstraintSet.BOTTOM)
                                }
                            }
                        }
                    }
                }

                // Applied once, so every card's constraints take effect together.
                baseParams.applyTo(listView)
                listView.requestLayout()
                listView.invalidate()
            }
            // Each card queues an idle handler that resolves and caches its theme intents ahead of
            // a click.
            for (card in listView.cards) {
                val referenceKey = card.referenceKey ?: ""
                val moduleKey = card.moduleKey ?: ""
                listView.listener?.postDeferredAction(referenceKey, moduleKey)
            }

            listView.invalidate()
            return
        }
        listView.visibility = View.GONE
    }
}

internal fun showHint(fragment: PaintingTaskListFragment) {
    fragment.collectReady.value = true
}

/**
 * Handles clicks and requests from the card column on behalf of the gallery fragment.
 */
class HomeCardListener(val fragment: PaintingTaskListContainerFragment) : CardListView.Listener {

    /**
     * Unknown keys, which give index -1, are ignored.
     */
    override fun selectTab(key: String) {
        val tabPagerAdapter = fragment.pager.adapter as? PaintingTaskListFragmentAdapter
        val tabIndex = tabPagerAdapter?.indexOfTab(key) ?: -1
        if (tabIndex != -1) {
            fragment.selectLibraryTab(tabIndex, true)
        }
    }

    override fun postDeferredAction(referenceKey: String, moduleKey: String) {
        // Kept until the module list has arrived (openDirectIntent answers true while it waits).
        Looper.myQueue().addIdleHandler(MessageQueue.IdleHandler {
            // The handler also stays installed while the fragment has no activity, because
            // openDirectIntent returns true then too.
            fragment.openDirectIntent(referenceKey, moduleKey)
        })
    }

    /**
     * An empty keyword opens nothing.
     */
    override fun startSearch(keyword: String) {
        val fragmentActivity = fragment.activity ?: return
        if (keyword == "") {
            return
        }
        val intent = Intent(fragmentActivity, SearchActivity::class.java)
        intent.putExtra("keyword", keyword)
        // The search screen opens with the keyword already filled in and enable_search set to
        // false.
        intent.putExtra("enable_search", false)
        startContextActivity(fragmentActivity, intent)
    }

    /**
     * A pair that has not been resolved yet gives a null intent, which startFragmentActivity
     * ignores.
     */
    override fun openDirectIntent(referenceKey: String, moduleKey: String) {
        val targetIntentType =
            (fragment.intentCache["$referenceKey,$moduleKey"]
                ?.get(GoToThemeIntentType.Direct))
        startFragmentActivity(fragment, targetIntentType)
    }

    /**
     * Fields missing from the task default to empty text or 0.
     */
    override fun showTaskDialog(key: String) {
        val brief = AdListenerHolder.findBriefById(key)
        val briefTitle = brief?.title ?: ""
        val thumbnail: String = brief?.preview ?: ""
        val downloadUrl = brief?.gpUrl ?: ""
        val statsTag: Int = brief?.downloadNum ?: 0
        val description: String? = brief?.description
        val action: String? = brief?.brief
        // The dialog opens only for an added fragment, and only when both the download URL and the
        // preview are present. It replaces any open promo dialog.
        if (fragment.isAdded) {
            if (downloadUrl.isNotEmpty() && thumbnail.isNotEmpty()) {
                val fragmentActivity = fragment.activity ?: return
                fragment.promoDialog?.dismiss()
                val promoDialog = PromoDialog(
                    fragmentActivity,
                    briefTitle,
                    statsTag,
                    downloadUrl,
                    thumbnail,
                    action,
                    description,
                    "card"
                )
                promoDialog.listener = DialogDismissCallback(fragment)
                promoDialog.dialog?.show()
                fragment.promoDialog = promoDialog
            }
        }
    }

    /**
     * Both helpers write a SafeDK log line, ignore a null intent, and pass the intent to
     * BrandSafetyUtils.detectAdClick with the tag "bolts" before starting it.
     */
    companion object {
        @JvmStatic
        fun startContextActivity(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            BrandSafetyUtils.detectAdClick(intent, "bolts")
            context.startActivity(intent)
        }

        @JvmStatic
        fun startFragmentActivity(fragment: Fragment, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            BrandSafetyUtils.detectAdClick(intent, "bolts")
            fragment.startActivity(intent)
        }
    }
}

/**
 * Clears the fragment's dialog reference on dismiss or cancel, so the next open does not dismiss a
 * dialog that is already gone.
 */
class DialogDismissCallback(val fragment: PaintingTaskListContainerFragment) : PromoDialog.Listener {
    override fun onDismiss() {
        fragment.promoDialog = null
    }

    override fun onCancel() {
        fragment.promoDialog = null
    }
}

/** Shows the long-press guide once (until it is marked shown), then lets the next popup come. */
class GuidePopupTask(private val fragment: PaintingTaskListContainerFragment) : GuideTask {
    override val priority: Int get() = 20

    /**
     * This task never writes the preference, so it stays due until something else sets it.
     */
    override fun shouldRun(): Boolean =
        fragment.isAdded && !PrefsUtil.getBoolean(fragment.requireContext(), "prefLongPressGuideShown", false)

    override fun execute() {
        // While this dialog's instance exists, selectTabIndicator leaves the tabs alone.
        PaintingTaskListContainerFragment.hasShownTabGuide = true
        val dialog = LongPressGuideDialog()
        // The queue advances only once the dialog is dismissed.
        dialog.dismissListener = object : BaseDialogFragment.DismissListener {
            override fun onDismiss() {
                PopupQueue.showNext()
            }
        }
        dialog.show(fragment.childFragmentManager, "long_press_guide")
    }
}

/** Shows the collect hint on the current list when it is due. */
class CollectPopupTask(private val fragment: PaintingTaskListContainerFragment) : GuideTask {
    override val priority: Int get() = 10

    /**
     * hasShownCollectGuide lives in the companion, so this runs at most once per process.
     */
    override fun shouldRun(): Boolean = fragment.isAdded && !PaintingTaskListContainerFragment.hasShownCollectGuide &&
        fragment.collectDialogViewModel.canShowCollectHint()

    override fun execute() {
        PaintingTaskListContainerFragment.hasShownCollectGuide = true
        // The showing flag is cleared first, because maybeShowCollectHint does nothing while a
        // popup is showing.
        PopupQueue.state.isShowing = false
        fragment.maybeShowCollectHint()
        // The queue moves on straight away, without waiting for the hint.
        PopupQueue.showNext()
    }
}

/** Announces the diamonds received since the home tab last showed the balance. */
class RewardPopupTask(
    private val activity: FragmentActivity,
    private val fragment: PaintingTaskListContainerFragment
) : GuideTask {
    override val priority: Int get() = 5

    /**
     * Due whenever the current count exceeds the stored one, which defaults to 0.
     */
    override fun shouldRun(): Boolean =
        fragment.isAdded && DiamondCounterHolder.count() > PrefsUtil.getInt(activity, 0, "prefLastShownDiamondCount")

    override fun execute() {
        // With 40 stored and 55 now, the label reads "+15" and 55 is stored, so the task is not
        // due again until the count rises further.
        val gained = DiamondCounterHolder.count() - PrefsUtil.getInt(activity, 0, "prefLastShownDiamondCount")
        PrefsUtil.putInt(activity, DiamondCounterHolder.count(), "prefLastShownDiamondCount")
        fragment.rewardDiamondCount.text = "+$gained"
        // The queue advances when the animation finishes.
        fragment.rewardNotify.playNotifyAnimation(Runnable { PopupQueue.showNext() })
    }
}

/** Sets the home tab's list tabs up again once the lists have arrived (see the list observer). */
class FragmentIdleHandler(private val fragment: PaintingTaskListContainerFragment) : MessageQueue.IdleHandler {
    override fun queueIdle(): Boolean {
        // Skipped if the view is already gone. Returning false removes the handler after one run.
        if (fragment.view != null) fragment.setupTabs()
        return false
    }
}

/**
 * Shows the stored Halloween hint count and the number of completed ids on the color-task banner,
 * if the fragment has one.
 */
internal class HalloweenHintUpdater(
    private val activity: FragmentActivity,
    private val fragment: PaintingTaskListContainerFragment
) :
    (Int?) -> Unit {
    /**
     * The value passed in is not used; both numbers come from preferences.
     */
    override fun invoke(integer: Int?) {
        val prefShown = PrefsUtil.getInt(activity, 0, "prefHalloweenCompleteHintCount")
        val names = PrefsUtil.getStringSet(activity, "prefHalloweenCompleteIdSet")

        val taskBannerView =
            fragment.colorTaskBannerView ?: return
        taskBannerView.setHintCount(prefShown)
        taskBannerView.setPicsCount(names.size)
    }
}

/**
 * Makes the badge-quest entry visible and picks its image.
 */
internal class BadgeImageBinder(private val targetView: View?) :
    (BadgeImageData?) -> Unit {
    override fun invoke(data: BadgeImageData?) {
        targetView?.visibility = View.VISIBLE
        // A guide GIF wins over a static guide image, and the built-in icon is used when neither
        // exists. A failed GIF load falls back to the same icon. Non-image views are only made
        // visible.
        when {
            data?.guideGif != null -> (targetView as? ImageView)?.apply {
                val url = data.guideGif ?: ""
                val defaultId: Int? =
                    R.drawable.ic_badge_quest_library
                if (ActivityUtils.isContextValid(context)) {
                    Glide.with(context).asGif().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .load(url)
                        .error(defaultId ?: 0).into(this)
                }
            }
            data?.guideImg != null -> (targetView as? ImageView)?.let {
                ImageLoader.load(
                    it,
                    data.guideImg ?: "",
                    R.drawable.ic_badge_quest_library
                )
            }
            else -> (targetView as? ImageView)?.setImageResource(R.drawable.ic_badge_quest_library)
        }
    }
}

/**
 * Shows or hides the search entry each time search support is reported.
 */
class SearchButtonBinder(
    private val searchIconView: ImageView?,
    private val outer: PaintingTaskListContainerFragment,
    private val rootView: View?,
    private val activity: FragmentActivity
) : (Boolean) -> Unit {
    override fun invoke(support: Boolean) {
        // Search shows only when it is supported and the app has been installed for at least 24
        // days.
        if (support && PaintingApplication.helper.getInstallDays() >= 24) {
            searchIconView?.setImageResource(R.drawable.ic_search)
            searchIconView?.visibility = View.VISIBLE
            searchIconView?.setOnClickListener { activity.startActivity(Intent(activity, SearchActivity::class.java)) }

            // search views are looked up by resource name
            outer.pendingView = rootView?.findViewById<View>(
                outer.resources.getIdentifier("cl_search", "id", activity.packageName)
            )
            outer.hotWordView =
                rootView?.findViewById<View>(
                    outer.resources.getIdentifier("tv_search", "id", activity.packageName)
                ) as TextView?
            outer.pendingView?.visibility = View.VISIBLE
            outer.pendingView?.setOnClickListener { activity.startActivity(Intent(activity, SearchActivity::class.java)) }

            Analytics.logEvent("Library_SearchButton_onCreate")
            // Each supported report requests hot words again. The callback feeds
            // HotWordStore.hotWords, whose observer fills hotWordView. A failure to enqueue is
            // reported at the sampled rate.
            try {
                RequestManager.api.getHotWordsList()
                    .enqueue(HotWordStore.callback)
            } catch (e: Throwable) {
                // only a sampled share of non-fatal errors is reported
                val manager = FirebaseRemoteConfigManager.getInstance()
                val ratio = manager.getLong(
                    manager.defaults["non_fatal_report_ratio"] as Long,
                    "non_fatal_report_ratio"
                )
                if ((if (ratio <= 0L) 100L else ratio).toInt() > Random.nextInt(0, 100)) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        } else {
            // Only the icon is hidden here; a search bar shown earlier keeps its visibility.
            searchIconView?.visibility = View.GONE
        }
    }
}
