/*
 * Runs one theme's detail page: header text, banner, up to two reward slots, and a grid of
 * painting tasks whose taps either open the picture, ask for diamonds, or show an unlock ad first.
 * The theme id comes from the "extra_theme_id" extra, and onCreate observes view models whose
 * LiveData feed the grid through BadgeInfoRepository callbacks, which set each task's collect flag
 * before the adapter gets the list. Taps reach taskClickListener, and the ad paths share
 * countDownTimer and isResumed so that an ad still loading is shown only while the page is in
 * front. openPaintingTask stores pendingTaskId, which the paged callback reads after the last page
 * arrives, and onDestroy cancels any running timer.
 */
package com.norsalix.art.activity

import com.ixvonix.lib.AdConfig

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.ixvonix.lib.ActivityUtils
import com.ixvonix.lib.AdHelper
import com.ixvonix.lib.AdHelper2
import com.ixvonix.lib.AdPrefs
import com.ixvonix.lib.AdSettings
import com.ixvonix.lib.AdTicketViewModel
import com.ixvonix.lib.AdTicketViewModelFactory
import com.ixvonix.lib.AdLoadCallbackHolder
import com.ixvonix.lib.AdType
import com.ixvonix.lib.BadgeInfoRepository
import com.ixvonix.lib.ChangeObserver
import com.ixvonix.lib.LoadState
import com.ixvonix.lib.LoginManager
import com.ixvonix.lib.TaggedCallbackObserver
import com.ixvonix.lib.ThemeViewModel
import com.ixvonix.lib.ToastHelper
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.ModuleFlags
import com.ixvonix.lib.AppMonetizationHelper
import com.ixvonix.lib.BaseTaskAdapter
import com.ixvonix.lib.BillingViewModel
import com.ixvonix.lib.DateTimeViewModel
import com.ixvonix.lib.DeferredTask
import com.ixvonix.lib.DiamondConfirmDialog
import com.ixvonix.lib.CollectionViewModel
import com.ixvonix.lib.LongPressHintDialog
import com.ixvonix.lib.PrefsUtil
import com.ixvonix.lib.ProcessingTaskObserver
import com.ixvonix.lib.SharedStateViewModel
import com.ixvonix.lib.PromotionStoreDialogs
import com.ixvonix.lib.RewardAdHelper
import com.ixvonix.lib.SwitchObserver
import com.ixvonix.lib.TaskDetailDialog
import com.ixvonix.lib.ThemeViewModel2
import com.ixvonix.lib.ThemeViewModelFactory
import com.ixvonix.lib.UnlockRewardDialog.UnlockDialogHelper
import com.ixvonix.lib.UnlockTaskViewModel
import com.ixvonix.lib.ViewModelFactory2
import com.ixvonix.lib.dpToPx
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.model.CardEventInfo
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.Theme
import com.norsalix.art.view.GrayscaleBitmapTarget
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.norsalix.art.model.ThemeReward
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.ItemClickCollectView
import com.norsalix.art.view.LoadingView
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import com.safedk.android.utils.Logger
import com.norsalix.art.coloring.color.number.paint.skull.R
import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedHashSet

class ThemeDetailActivity : BaseActivity()  {

    /**
     * Full-screen overlay shown while an unlock ad is still loading; only setLoadingAdVisible
     * changes it.
     */
    lateinit var loadingAdView: LoadingView

    lateinit var paintingTaskAdapter: BaseTaskAdapter
    lateinit var collectAnimation: ItemClickCollectView
    lateinit var longClickContainer: ViewGroup
    /**
     * Id of the task most recently opened through openPaintingTask. PagedTaskLoadCallback compares
     * it with the last item of a fully loaded list, then clears it and posts a DeferredTask.
     */
    var pendingTaskId: String? = null
    lateinit var model: ThemeViewModel
    lateinit var unlockTaskViewModel: UnlockTaskViewModel
    /**
     * Nullable, so every price check compares against true; a null model counts as "cannot afford"
     * and "spend failed".
     */
    @JvmField
    var diamondViewModel: CollectionViewModel? = null
    lateinit var adTicketViewModel: AdTicketViewModel
    lateinit var mBillingViewModel: BillingViewModel
    /** The last subscription state heard; the list's video labels follow it. */
    @JvmField var isSubscribed = false
    /**
     * Read here only in onResume, where true triggers loadTasks; this file never sets it.
     */
    var pendingRefresh: Boolean = false
    /**
     * True between onResume and onPause. The ad wait timers check it so that an ad or a failure
     * toast never appears while another screen is in front.
     */
    @JvmField var isResumed: Boolean = false
    /**
     * Any id in this set makes openPaintingTask and showTaskDetail do nothing for that task.
     */
    val shownIds = LinkedHashSet<String>()
    /**
     * The longest wait for an unlock ad to load. Timers tick every timeoutMillis / 10 = 700 ms,
     * giving about ten readiness checks before onFinish.
     */
    val timeoutMillis = 7000L
    /**
     * Shared by the three ad wait paths; each new wait replaces the reference, and onDestroy
     * cancels whichever one is current.
     */
    var countDownTimer: CountDownTimer? = null

    lateinit var swipeLayout: SwipeRefreshLayout
    lateinit var clContainer: ViewGroup
    var notHighlightArea: View? = null
    var notHighlightAreaBody: View? = null
    lateinit var tvTitle: AppCompatTextView
    lateinit var tvDescription: AppCompatTextView
    lateinit var tvDuration: AppCompatTextView
    lateinit var ivDuration: AppCompatImageView

    lateinit var ivBanner: AppCompatImageView
    lateinit var ivGift: AppCompatImageView
    lateinit var tvReward: AppCompatTextView

    lateinit var clReward1: ConstraintLayout
    lateinit var ivReward1: AppCompatImageView
    lateinit var tvReward1: AppCompatTextView

    lateinit var clReward2: ConstraintLayout
    lateinit var ivReward2: AppCompatImageView
    lateinit var tvReward2: AppCompatTextView

    lateinit var loadingView: ProgressBar

    lateinit var emptyView: View
    lateinit var rvTaskList: RecyclerView

    @JvmField
    var pendingTask: PaintingTaskBrief? = null
    /**
     * Unlocked tasks; a task whose id matches a taskId here opens without paying diamonds.
     */
    @JvmField var unlockTaskInfos: List<UnlockTaskInfo> = ArrayList()
    var tasks: ArrayList<PaintingTaskBrief> = ArrayList()
    /**
     * When true, the diamond price is halved by integer division, so a price of 15 becomes 7.
     */
    var halfPrice: Boolean = false
    @JvmField var lastTask: PaintingTaskBrief? = null

    /**
     * Passed to bindRewards as its enabled flag. While false, the reward icons stay grey or hidden
     * and ThemeRewardActivity is not started.
     */
    var adRewardEnabled: Boolean = false

    /**
     * The reward list last built from the theme and the user's subscription and ticket state.
     */
    var rewards: List<ThemeReward> = emptyList()

    var wasLoaded = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a theme id there is nothing to show. The activity finishes before setContentView
        // and returns, leaving every lateinit view field unset.
        val themeId = getThemeId() ?: run {
            finish()
            return
        }

        setContentView(R.layout.activity_theme_datail)
        clContainer = findViewById(R.id.cl_container)
        longClickContainer = findViewById(R.id.long_click_container)
        notHighlightArea = findViewById(R.id.not_highlight_area)
        notHighlightAreaBody = findViewById(R.id.not_highlight_area_body)
        tvTitle = findViewById(R.id.tv_title)
        tvDescription = findViewById(R.id.tv_description)
        tvDuration = findViewById(R.id.tv_duration)
        ivDuration = findViewById(R.id.iv_duration)
        ivBanner = findViewById(R.id.iv_banner)
        ivGift = findViewById(R.id.iv_gift)
        tvReward = findViewById(R.id.tv_reward)
        clReward1 = findViewById(R.id.cl_reward_1)
        ivReward1 = findViewById(R.id.iv_reward_1)
        tvReward1 = findViewById(R.id.tv_reward_count_1)
        clReward2 = findViewById(R.id.cl_reward_2)
        ivReward2 = findViewById(R.id.iv_reward_2)
        tvReward2 = findViewById(R.id.tv_reward_count_2)

        // darkMode is a companion constant, so this picks one fixed palette for the header texts,
        // clock icon and both reward chips.
        if (darkMode) {
            tvTitle.setTextColor(Color.WHITE)
            tvDescription.setTextColor(Color.parseColor("#99FFFFFF"))
            tvDuration.setTextColor(Color.WHITE)
            ivDuration.setImageResource(R.drawable.ic_theme_clock_dark)
            clReward1.setBackgroundResource(R.drawable.bg_theme_reward_dark)
            clReward2.setBackgroundResource(R.drawable.bg_theme_reward_dark)
            tvReward1.setTextColor(getColorStateList(R.color.theme_reward_test_color_dark))
            tvReward2.setTextColor(getColorStateList(R.color.theme_reward_test_color_dark))
        } else {
            tvTitle.setTextColor(Color.BLACK)
            tvDescription.setTextColor(Color.parseColor("#99000000"))
            tvDuration.setTextColor(Color.BLACK)
            ivDuration.setImageResource(R.drawable.ic_theme_clock_light)
            clReward1.setBackgroundResource(R.drawable.bg_theme_reward_light)
            clReward2.setBackgroundResource(R.drawable.bg_theme_reward_light)
            tvReward1.setTextColor(getColorStateList(R.color.theme_reward_test_color_light))
            tvReward2.setTextColor(getColorStateList(R.color.theme_reward_test_color_light))
        }

        rvTaskList = findViewById(R.id.task_list)
        // The theme id goes to the adapter as its last argument. The listener is attached here so
        // that item taps, long presses and collect events reach taskClickListener.
        paintingTaskAdapter = BaseTaskAdapter(
            applicationContext,
            false,
            true,
            true,
            true,
            ModuleFlags.enableCollect,
            0,
            false,
            0,
            this,
            ModuleFlags.enableModule,
            false,
            false,
            themeId
        ).also {
            it.listener = taskClickListener
        }

        rvTaskList.layoutManager = paintingTaskAdapter.createLayoutManager(paintingTaskAdapter, true, false)
        rvTaskList.adapter = paintingTaskAdapter
        rvTaskList.addItemDecoration(paintingTaskAdapter.createItemDecoration(resources))
        // Video previews are updated only when scrolling comes to rest, not on every scrolled
        // pixel.
        rvTaskList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateVisibleItems(this@ThemeDetailActivity)
                }
            }
        })

        // The factory takes the theme id, so the model loads this theme's tasks; a later get()
        // with the same owner returns the same instance.
        model = ViewModelProviders.of(this, ThemeViewModelFactory(application, themeId)).get(ThemeViewModel::class.java)
        // themeId is non-null here but may be empty. An empty id falls back to the general task
        // list instead of the theme list. Either way the collected pictures are marked first.
        if (!TextUtils.isEmpty(themeId)) {
            // The paged path: SUCCESS with data goes through BadgeInfoRepository to mark collected
            // items. ERROR shows the empty state only if the grid holds nothing; otherwise the
            // current items stay and only the spinners stop. Other states are ignored.
            model.pagedList.observe(this) { resource ->
                when (resource?.status) {
                    LoadState.SUCCESS -> resource.data?.let { BadgeInfoRepository.load(PagedTaskLoadCallback(this, it)) }
                    LoadState.ERROR -> if (paintingTaskAdapter.itemCount == 0) showEmptyState() else hideLoading()
                    else -> {}
                }
            }
        } else {
            // A null list counts as no data and shows the empty state. A non-null list, even an
            // empty one, is marked and applied.
            model.taskList.observe(this) { list ->
                if (list == null) showEmptyState() else BadgeInfoRepository.load(TaskListLoadCallback(this, list))
            }
        }

        // The observers below are library classes built with this activity and a numeric tag; they
        // receive the unlocked tasks, the shared processing state and date changes.
        unlockTaskViewModel = ViewModelProviders.of(this).get(UnlockTaskViewModel::class.java)
        unlockTaskViewModel.getUnlockTasks().observe(this, SwitchObserver(this, 1))
        diamondViewModel = ViewModelProvider(this, ViewModelFactory2(application, 1)).get(CollectionViewModel::class.java)
        adTicketViewModel = ViewModelProvider(this, AdTicketViewModelFactory(application, 0)).get(AdTicketViewModel::class.java)
        ViewModelProviders.of(this).get(SharedStateViewModel::class.java).liveData.observe(this, ProcessingTaskObserver(this, 2))

        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        loadingView = findViewById(R.id.loading)
        emptyView = findViewById(R.id.empty)
        loadingAdView = findViewById(R.id.loading_ad)
        // Preloads the "unlock_new" ad right away, so it has a chance to be ready by the time the
        // user taps a locked picture.
        if (AdSettings.adEnabled) {
            val locationBrief = PaintingTaskListFragment.enterAdLocations
            AdHelper2.loadAd(this, "unlock_new", locationBrief, false)
        }
        collectAnimation = findViewById(R.id.collect_view)

        swipeLayout = findViewById(R.id.refresh_layout)
        // Pull to refresh reloads through the model. hideLoading and showEmptyState turn the
        // refresh indicator off again when a result arrives.
        swipeLayout.setOnRefreshListener {
            loadTasks()
        }
        swipeLayout.setColorSchemeColors(resources.getColor(R.color.colorAccent))

        // LiveData delivers to this observer only once the activity is started, after onCreate has
        // assigned mBillingViewModel further down. Moving that assignment out of onCreate would
        // make this lambda read an unset lateinit.
        ViewModelProvider(this, ThemeViewModelFactory(application, themeId)).get(ThemeViewModel2::class.java).themeLiveData.observe(this, TaggedCallbackObserver(5) { value ->
            val it = value as Theme
            tvTitle.text = it.title
            tvDescription.text = it.description
            tvDuration.text = it.displayDuration
            val vip = mBillingViewModel.isSubscribed()
            val ub = adTicketViewModel.unlimitedTicket.value ?: false
            val receiveGiftEnabled = CardEventInfo.activateEvent?.isEnableCollecting ?: false
            // The flags are negated on the way in: a subscriber passes false first, and a user
            // with an unlimited ticket passes false second.
            rewards = it.getRewardList(!vip, !ub, receiveGiftEnabled)
            bindRewards(rewards, adRewardEnabled)

            // Glide rejects an activity that is already destroyed, so the banner loads only while
            // the page is alive.
            if (ActivityUtils.isActivityAlive(this@ThemeDetailActivity)) {
                Glide.with(this@ThemeDetailActivity).asBitmap().load(it.bannerImage).into(BannerBitmapTarget(this@ThemeDetailActivity))
            }
        })

        mBillingViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)
        // Any change in billing state reloads the tasks, so locks and prices follow a purchase or
        // a lapsed subscription.
        mBillingViewModel.billingState.observe(this, Observer {
            loadTasks()
        })

        ViewModelProvider(this).get(DateTimeViewModel::class.java).dateLiveData.observe(this, ChangeObserver(this, 5))

        // Preloads the "continue" reward ad that the long-press path shows when the reward-collect
        // gift flag is on.
        if (FirebaseRemoteConfigManager.getInstance(this).isRewardCollectGiftEnabled) {
            RewardAdHelper.load(this, "continue")
        }

        // A missing id is logged as an empty string.
        Analytics.logEvent(Bundle().apply { putString("themeKey", getThemeId() ?: "") }, "Theme_DetailPage_show")
    }

    /**
     * A property initializer runs in the constructor, before onCreate, so the listener already
     * exists when onCreate hands it to the adapter.
     */
    val taskClickListener: BaseTaskAdapter.TaskActionListener = object : BaseTaskAdapter.TaskActionListener {

        override fun onRetry() {
        }

        // The dimming body view is visible only while zoom is true and is hidden again when the
        // drag ends.
        override fun onLongPressDrag(zoom: Boolean, sourceView: View?, targetView: View?) {
            LongPressHintDialog.Helper.attachOverlay(zoom, sourceView, targetView, rvTaskList, notHighlightArea, longClickContainer)
            notHighlightAreaBody?.visibility = if (zoom) View.VISIBLE else View.GONE
        }

        override fun onLoadMore() {
        }

        override fun onDismiss() {
        }

        // Places the 52 dp collect animation centred on (x, y), then shifts it 13 dp right and
        // down. At density 3, 52 dp is 156 px and 13 dp is 39 px, so x = 500 gives 500 − 78 + 39 =
        // 461. The layout params type follows the parent. The visible range is refreshed half a
        // second later.
        override fun onScrollOffset(x: Float, y: Float) {
            val newWidth = dpToPx(52f).toInt()
            val newHeight = newWidth
            when (collectAnimation.parent) {
                is ConstraintLayout -> {
                    collectAnimation.layoutParams = ConstraintLayout.LayoutParams(newWidth, newHeight)
                }
                is CoordinatorLayout -> {
                    collectAnimation.layoutParams = CoordinatorLayout.LayoutParams(newWidth, newHeight)
                }
                else -> {
                    collectAnimation.layoutParams = ViewGroup.LayoutParams(newWidth, newHeight)
                }
            }
            collectAnimation.x = x - newWidth / 2 + dpToPx(13f).toInt()
            collectAnimation.y = y - newHeight / 2 + dpToPx(13f).toInt()
            collectAnimation.visibility = View.VISIBLE
            collectAnimation.f()
            collectAnimation.e()
            Handler().postDelayed({
                updateVisibleItems(this@ThemeDetailActivity)
            }, 500)
        }

        // Only collecting updates the task in the model; uncollecting does nothing here.
        override fun onCollectToggled(task: PaintingTaskBrief, isCollect: Boolean) {
            if (isCollect) {
                model.updateTask(task.id)
            }
        }

        // Nothing happens if the position, task or bitmap is null. The lifecycle observer clears
        // the drag overlay when the dialog is destroyed.
        override fun onShareRequested(position: IntArray?, task: PaintingTaskBrief?, index: Int, enableIcon: Boolean, srcBm: Bitmap?, useCollectIcon: Boolean) {
            if (position == null || task == null || srcBm == null) return
            LongPressHintDialog.Helper.show(
                position, task, index, enableIcon, srcBm, useCollectIcon, this,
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

        // Routing on tap, in order: a finished picture opens its detail dialog; a priced picture
        // opens if it is unlocked or in progress, otherwise it asks for diamonds; a free picture
        // may first need an ad. For example, with price 20 and halfPrice on, canAfford(10) decides
        // between the confirm dialog and the insufficient-diamond toast. The analytics below are
        // logged whichever branch ran.
        override fun onItemAction(index: Int, task: PaintingTaskBrief) {
            when {
                task.executeStatus == ExecuteStatus.Done -> showTaskDetail(task.id)
                task.diamondPrice > 0 -> {
                    if (unlockTaskInfos.any { it.taskId == task.id } || task.executeStatus == ExecuteStatus.Processing) {
                        openPaintingTask(task)
                    } else {
                        val actualPrice = if (halfPrice) task.diamondPrice / 2 else task.diamondPrice
                        if (diamondViewModel?.canAfford(actualPrice) == true) {
                            showDiamondConfirm(this@ThemeDetailActivity, actualPrice, task)
                        } else {
                            // The store dialog is offered only when diamond in-app purchases are
                            // enabled; the toast appears either way.
                            if (PromotionStoreDialogs.StoreDialogHelper.isIabDiamondEnabled(this@ThemeDetailActivity)) {
                                PromotionStoreDialogs.StoreDialogHelper.newInstance("purchase").show(supportFragmentManager, "promotion_store_dialog")
                            }
                            ToastHelper.makeText(this@ThemeDetailActivity, R.string.diamond_insufficient, 1).show()
                        }
                    }
                }
                else -> {
                    // The ad gate applies only when ads are on and no enter ad was recorded for
                    // this task. Only Processing tasks take the ad route; other states go to
                    // handleUnknownTask.
                    if (AdSettings.adEnabled && !wasEnterAdShown(task.id, false)) {
                        when {
                            task.executeStatus == ExecuteStatus.Processing -> {
                                val adLocation = getAdLocation(task)
                                // The ad prefs can waive the ad for this location, and then the
                                // picture opens directly.
                                if (!AdPrefs.shouldShowAd(this@ThemeDetailActivity, adLocation, true)) {
                                    openPaintingTask(task)
                                } else {
                                    val isImageUnlockEnabled = UnlockDialogHelper.isUnlockImageDialogEnabled(this@ThemeDetailActivity)
                                    // The ad plays straight away only when the image-unlock dialog
                                    // is off, an unlock ad is ready and the user has no ad ticket;
                                    // in every other case the unlock dialog is shown. Both
                                    // branches record the attempt first.
                                    if ((!isImageUnlockEnabled && isUnlockAdAvailable()) && !adTicketViewModel.hasTicket()) {
                                        recordUnlockAttempt(task.id)
                                        startUnlockAd(task)
                                    } else {
                                        recordUnlockAttempt(task.id)
                                        supportFragmentManager.let { fm ->
                                            val dialog = UnlockDialogHelper.newInstance("unlock_pics")
                                            dialog.listener = ThemeDetailDialogListener(this@ThemeDetailActivity, task, fm)
                                            dialog.show(fm, "watch_ad_to_unlock")
                                        }
                                    }
                                }
                            }
                            else -> handleUnknownTask(task)
                        }
                    } else {
                        if (task.executeStatus == ExecuteStatus.Processing) {
                            openPaintingTask(task)
                        } else {
                            handleUnknownTask(task)
                        }
                    }
                }
            }

            // The module and theme fields both carry the theme id, which may be null.
            val moduleId = getThemeId()
            Analytics.logEvent(Bundle().apply {
                putString("cardName", task.id)
                putString("moduleName", moduleId)
                putString("themeName", moduleId)
            }, "Explorer_Image_onClick")
            Analytics.logEvent(Bundle().apply { putString("from", "module") }, "Image_onClick")
            Analytics.countClick(task.id)
        }

        // Long press differs from a tap in four ways. A Halloween picture opens at once for
        // premium users. A priced picture that is only in progress is not let through. A free
        // picture with subScript 6 leads to the promotion page. The "continue" reward ad is used
        // when the gift flag is on.
        override fun onItemLongPress(index: Int, task: PaintingTaskBrief) {
            when {
                task.executeStatus == ExecuteStatus.Done -> showTaskDetail(task.id)
                task.isCertainTask("Halloween") && mBillingViewModel.isPremium() -> {
                    openPaintingTask(task)
                }
                task.diamondPrice > 0 -> {
                    if (unlockTaskInfos.any { it.taskId == task.id }) {
                        openPaintingTask(task)
                    } else {
                        val actualPrice = if (halfPrice) task.diamondPrice / 2 else task.diamondPrice
                        if (diamondViewModel?.canAfford(actualPrice) == true) {
                            showDiamondConfirm(this@ThemeDetailActivity, actualPrice, task)
                        } else {
                            if (PromotionStoreDialogs.StoreDialogHelper.isIabDiamondEnabled(this@ThemeDetailActivity)) {
                                PromotionStoreDialogs.StoreDialogHelper.newInstance("purchase").show(supportFragmentManager, "promotion_store_dialog")
                            }
                            ToastHelper.makeText(this@ThemeDetailActivity, R.string.diamond_insufficient, 1).show()
                        }
                    }
                }
                else -> {
                    if (AdSettings.adEnabled && !wasEnterAdShown(task.id, false)) {
                        // adEnabled is already true inside this branch, so the promotion depends
                        // on subScript being 6 and in-app purchases not being disabled.
                        val themePromotion = if (task.subScript == 6) {
                            AdSettings.adEnabled && !ModuleFlags.disableIAB
                        } else {
                            false
                        }
                        if (themePromotion) {
                            val intent = ChristmasPromotionActivity.createIntent(this@ThemeDetailActivity, false, "4.99usd_week", null)
                            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(this@ThemeDetailActivity, intent)
                        } else {
                            // wasEnterAdShown with true reads the stored set even when enter ads
                            // are off. If the "continue" ad is not ready, the picture opens
                            // without an ad.
                            if (FirebaseRemoteConfigManager.getInstance(this@ThemeDetailActivity).isRewardCollectGiftEnabled && wasEnterAdShown(task.id, true)) {
                                if (RewardAdHelper.isReady("continue")) {
                                    RewardAdHelper.showAd(ThemeDetailUnlockCallback(this@ThemeDetailActivity, task), "continue", false)
                                } else {
                                    openPaintingTask(task)
                                }
                            } else {
                                val adLocation = getAdLocation(task)
                                if (!AdPrefs.shouldShowAd(this@ThemeDetailActivity, adLocation, true)) {
                                    openPaintingTask(task)
                                } else {
                                    val isImageUnlockEnabled = UnlockDialogHelper.isUnlockImageDialogEnabled(this@ThemeDetailActivity)
                                    if ((!isImageUnlockEnabled && isUnlockAdAvailable()) && !adTicketViewModel.hasTicket()) {
                                        recordUnlockAttempt(task.id)
                                        // The same switch that isUnlockAdAvailable uses picks
                                        // which unlock implementation plays the ad.
                                        if (AdHelper2.usesRewardHelper("unlock")) {
                                            unlockWithRewardVideo(this@ThemeDetailActivity, task)
                                        } else {
                                            unlockWithAdmobReward(this@ThemeDetailActivity, task)
                                        }
                                    } else {
                                        recordUnlockAttempt(task.id)
                                        supportFragmentManager.let { fm ->
                                            val dialog = UnlockDialogHelper.newInstance("unlock_pics")
                                            dialog.listener = ThemeDetailDialogListener(this@ThemeDetailActivity, task, fm)
                                            dialog.show(fm, "watch_ad_to_unlock")
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // With ads off, or with the enter ad already recorded for this task, the
                        // picture opens with no further checks.
                        openPaintingTask(task)
                    }
                }
            }

            val themeKey = getThemeId()
            Analytics.logEvent(Bundle().apply {
                putString("themeKey", themeKey)
                putString("cardName", task.id)
            }, "Theme_Image_onClick")
            Analytics.logEvent(Bundle().apply { putString("from", "module") }, "Image_onClick")
            Analytics.countClick(task.id)
        }

        // The dialog cannot be cancelled by back or outside touch; ids in shownIds are skipped.
        private fun showTaskDetail(taskId: String) {
            if (taskId !in shownIds) {
                val dialog = TaskDetailDialog.newInstance(taskId)
                dialog.isCancelable = false
                dialog.show(supportFragmentManager, "task_detail_dialog")
            }
        }
    }

    /**
     * Null when the extra is missing; onCreate finishes in that case.
     */
    fun getThemeId(): String? {
        return intent.getStringExtra("extra_theme_id")
    }

    /**
     * Marks the task in the model, then starts the painting screen with "theme_detail" as the
     * source and the theme id, or an empty string, as the module. The id is kept in pendingTaskId
     * for the paged load callback.
     */
    fun openPaintingTask(task: PaintingTaskBrief) {
        val taskId = task.id
        if (taskId !in shownIds) {
            model.updateTask(task.id)
            if (task.isJigsaw) {
                task.jigsawIsLandscape
                throw RuntimeException("Should not be here")
            }
            val moduleID = getThemeId()
            val intent = PaintingTaskActivity.createTaskIntent(this@ThemeDetailActivity, task.id, "theme_detail", moduleID ?: "")
            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(this, intent)
            pendingTaskId = taskId
        }
    }

    /**
     * Request code 104 reopens pendingTask after an OK result. It is cleared first, so a second
     * result for the same code finds null and returns. Other codes and non-OK results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                104 -> {
                    val task = pendingTask ?: return
                    pendingTask = null
                    openPaintingTask(task)
                }
            }
        }
    }

    /**
     * Adds the id only when enter ads are enabled, force is true or the reward-collect gift flag
     * is on. The whole set is written back, then synced with the "type_shared_preference" type;
     * adding an id already present leaves the set unchanged.
     */
    fun markEnterAdShown(taskId: String, force: Boolean) {
        if (AdConfig.enterAdEnabled || force || FirebaseRemoteConfigManager.getInstance(this).isRewardCollectGiftEnabled) {
            val set = PrefsUtil.getStringSet(this, "prefTaskIdSetShownEnterAd")
            set.add(taskId)
            PrefsUtil.putStringSet(this, "prefTaskIdSetShownEnterAd", set)
            LoginManager.syncData(this, "type_shared_preference")
        }
    }

    /**
     * Reads the set from "misc_prefs" and copies it before the lookup. When enter ads are disabled
     * and rewardCollectGift is false the answer is false, so the tap path's ad gate then depends
     * on AdSettings.adEnabled alone.
     */
    fun wasEnterAdShown(taskId: String, rewardCollectGift: Boolean): Boolean {
        return if (AdConfig.enterAdEnabled || rewardCollectGift) {
            val sharedPreferences = applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            val set = PrefsUtil.getStringSet(sharedPreferences, "prefTaskIdSetShownEnterAd")
            HashSet(set).contains(taskId)
        } else {
            false
        }
    }

    /**
     * Animated tasks use "ad_unlock_anim". Other tasks use "ad_unlock_inter" when the button-ad
     * flag is on, otherwise "ad_special_card". The same key feeds shouldShowAd and resetSkipCount.
     */
    fun getAdLocation(task: PaintingTaskBrief): String {
        return if (task.isAnimTask) {
            "ad_unlock_anim"
        } else {
            if (FirebaseRemoteConfigManager.getInstance().isButtonAdEnabled) {
                "ad_unlock_inter"
            } else {
                "ad_special_card"
            }
        }
    }

    /**
     * Records the attempt under the model's theme key together with the task id.
     */
    fun recordUnlockAttempt(taskId: String) {
        AdLoadCallbackHolder.instance.recordUnlockAttempt(model.themeKey, taskId)
    }

    /**
     * Re-applies immersive full-screen flags on each resume, because returning from another screen
     * can restore the bars.
     */
    override fun onResume() {
        super.onResume()
        val flag = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        window.decorView.systemUiVisibility = flag
        isResumed = true

        if (pendingRefresh) {
            loadTasks()
        }
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    /**
     * Cancelling keeps a pending wait from showing an ad or touching views after the page is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    /**
     * The flag repeats onCreate's choice: a non-empty theme id reloads the paged list, an empty
     * one the plain task list.
     */
    fun loadTasks() {
        val themeId = getThemeId()
        model.reload(!TextUtils.isEmpty(themeId))
    }

    /** A new day (date change): the theme's pictures are read again. */
    fun refreshThemeDetail() {
        loadTasks()
    }

    /**
     * rewarded is set in onRewarded and read in onAdClosed, so the picture opens only after the
     * reward was earned and the ad closed; closing early opens nothing. Each close preloads the
     * next "unlock" ad. A ready ad shows at once; otherwise the wait timer below takes over.
     */
    fun unlockWithRewardVideo(activity: Activity, task: PaintingTaskBrief) {
        var rewarded = false
        val adCallback = object : AdHelper.AdCallback2() {
            override fun onAdClosed() {
                setLoadingAdVisible(false)
                RewardAdHelper.load(activity, "unlock")
                if (rewarded) {
                    openPaintingTask(task)
                }
            }

            override fun onAdShown() {
                Analytics.logAdShow("theme_pic")
            }

            override fun onRewarded(type: Int, level: String) {
                rewarded = true
                markEnterAdShown(task.id, false)
                val adLocation = getAdLocation(task)
                AdPrefs.resetSkipCount(adLocation)
            }
        }
        if (RewardAdHelper.isReady("unlock")) {
            RewardAdHelper.setListener(adCallback, "unlock")
            RewardAdHelper.show(null, "unlock")
            Analytics.logEvent("RewardVideo_SpecialCard_show")
        } else {
            // The listener is attached before waiting, so an ad shown later by the timer still
            // reports to adCallback.
            RewardAdHelper.load(activity, "unlock")
            RewardAdHelper.setListener(adCallback, "unlock")
            val period = timeoutMillis / 10
            // Every 700 ms, if the page is resumed and the ad is ready, the timer shows it and
            // stops. After 7000 ms, onFinish hides the spinner and, if the page is still resumed,
            // either shows a ready ad or shows the failure toast and logs "Ad is not ready".
            countDownTimer = object : CountDownTimer(timeoutMillis, period) {
                override fun onFinish() {
                    setLoadingAdVisible(false)
                    if (!isResumed) return
                    if (RewardAdHelper.isReady("unlock")) {
                        RewardAdHelper.show(null, "unlock")
                        Analytics.logEvent("RewardVideo_SpecialCard_show")
                    } else {
                        ToastHelper.makeText(activity, R.string.toast_message_unlock_fail, 0).show()
                        Analytics.logEvent(Bundle().apply { putString("type", "Ad is not ready") }, "ErrorMessage_onCreate")
                    }
                    cancel()
                }

                override fun onTick(millisUntilFinished: Long) {
                    if (isResumed && RewardAdHelper.isReady("unlock")) {
                        cancel()
                    }
                    if (isResumed && RewardAdHelper.isReady("unlock")) {
                        RewardAdHelper.show(null, "unlock")
                        Analytics.logEvent("RewardVideo_SpecialCard_show")
                        setLoadingAdVisible(false)
                        cancel()
                    }
                }
            }
            countDownTimer!!.start()
            setLoadingAdVisible(true)
        }
    }

    /**
     * Same reward logic as unlockWithRewardVideo, played through AdHelper2, with request, show,
     * finish and close results logged under the "admob" ad type. The cast means the activity
     * passed in must be a ThemeDetailActivity.
     */
    fun unlockWithAdmobReward(activity: Activity, task: PaintingTaskBrief) {
        var rewarded = false
        val hostActivity = activity as ThemeDetailActivity
        val adCallback = object : AdHelper.AdCallback2() {

            override fun onAdLoaded(ad: Any) {
                Analytics.logEvent(Bundle().apply {
                    putString("result", "success")
                    putString("adType", "admob")
                }, "RV_SpecialCard_Request")
            }

            override fun onAdFailed(error: String) {
                Analytics.logEvent(Bundle().apply {
                    putString("result", "fail")
                    putString("adType", "admob")
                }, "RV_SpecialCard_Request")
            }

            override fun onAdShown() {
                Analytics.logEvent(Bundle().apply { putString("adType", "admob") }, "RV_SpecialCard_Show")
                Analytics.logAdShow("theme_pic")
            }

            override fun onAdClosed() {
                setLoadingAdVisible(false)
                AdHelper2.reloadAd(hostActivity, "unlock", PaintingTaskListFragment.unlockAdLocations)
                if (rewarded) {
                    openPaintingTask(task)
                    Analytics.logEvent(Bundle().apply { putString("adType", "admob") }, "RV_SpecialCard_Close_Rewarded")
                } else {
                    Analytics.logEvent(Bundle().apply { putString("adType", "admob") }, "RV_SpecialCard_Close_No_Rewarded")
                }
            }

            override fun onRewarded(type: Int, level: String) {
                rewarded = true
                markEnterAdShown(task.id, false)
                val adLocation = getAdLocation(task)
                AdPrefs.resetSkipCount(adLocation)
                Analytics.logEvent(Bundle().apply { putString("adType", "admob") }, "RV_SpecialCard_Finish")
            }
        }
        if (AdHelper2.isAdReady(this, PaintingTaskListFragment.unlockAdLocations)) {
            AdHelper2.showAd(activity, "unlock", adLocationTags, adCallback)
            Analytics.logEvent("RewardVideo_SpecialCard_show")
        } else {
            // While waiting, the unlock ad is loaded and a native ad for the detail screen is
            // preloaded as well.
            AdHelper2.loadAd(activity, "unlock", PaintingTaskListFragment.unlockAdLocations, false)
            AdHelper.instance.nativeAdLoader.preload(activity, AdHelper2.getAdId("admob_native_ad_enter_detail_sepcial"), false)
            val period = timeoutMillis / 10
            countDownTimer = object : CountDownTimer(timeoutMillis, period) {
                override fun onFinish() {
                    setLoadingAdVisible(false)
                    if (!isResumed) return
                    if (AdHelper2.isAdReady(hostActivity, PaintingTaskListFragment.unlockAdLocations)) {
                        AdHelper2.showAd(hostActivity, "unlock", adLocationTags, adCallback)
                        Analytics.logEvent("RewardVideo_SpecialCard_show")
                    } else {
                        ToastHelper.makeText(hostActivity, R.string.toast_message_unlock_fail, 0).show()
                        Analytics.logEvent(Bundle().apply { putString("type", "Ad is not ready") }, "ErrorMessage_onCreate")
                    }
                    cancel()
                }

                override fun onTick(millisUntilFinished: Long) {
                    if (isResumed && AdHelper2.isAdReady(hostActivity, PaintingTaskListFragment.unlockAdLocations)) {
                        cancel()
                    }
                    if (isResumed && AdHelper2.isAdReady(hostActivity, PaintingTaskListFragment.unlockAdLocations)) {
                        AdHelper2.showAd(hostActivity, "unlock", adLocationTags, adCallback)
                        Analytics.logEvent("RewardVideo_SpecialCard_show")
                        setLoadingAdVisible(false)
                        cancel()
                    }
                }
            }
            countDownTimer!!.start()
            setLoadingAdVisible(true)
        }
    }

    /**
     * Uses the same switch as startUnlockAd, so "available" refers to the ad that would actually
     * be played.
     */
    fun isUnlockAdAvailable(): Boolean {
        return if (AdHelper2.usesRewardHelper("unlock")) {
            RewardAdHelper.isReady("unlock")
        } else {
            AdHelper2.isAdReady(this, PaintingTaskListFragment.unlockAdLocations)
        }
    }

    /**
     * Three routes. With the reward helper and the button-ad flag, ThemeDetailUnlockCallback plays
     * the ad, waiting up to 7 s if needed. With the reward helper alone, unlockWithRewardVideo
     * runs. Otherwise AdHelper2 shows the ad directly, with no readiness wait.
     */
    fun startUnlockAd(task: PaintingTaskBrief) {
        if (AdHelper2.usesRewardHelper("unlock")) {
            if (FirebaseRemoteConfigManager.getInstance(this).isButtonAdEnabled) {
                // The interstitial-style unlock opens the picture when the ad closes.
                val adCallback2 = ThemeDetailUnlockCallback(this, task)
                if (RewardAdHelper.isReady("unlock")) {
                    RewardAdHelper.showAd(adCallback2, "unlock", false)
                } else {
                    RewardAdHelper.load(this, "unlock")
                    val period = timeoutMillis / 10
                    countDownTimer = object : CountDownTimer(timeoutMillis, period) {
                        override fun onTick(millisUntilFinished: Long) {
                            if (isResumed && RewardAdHelper.isReady("unlock")) {
                                setLoadingAdVisible(false)
                                RewardAdHelper.showAd(adCallback2, "unlock", false)
                                cancel()
                            }
                        }

                        // When the wait runs out, the page only shows the failure toast here; it
                        // makes no last readiness check and logs nothing.
                        override fun onFinish() {
                            setLoadingAdVisible(false)
                            if (!isResumed) return
                            ToastHelper.makeText(this@ThemeDetailActivity, R.string.toast_message_unlock_fail, 0).show()
                        }
                    }
                    countDownTimer!!.start()
                    setLoadingAdVisible(true)
                }
            } else {
                unlockWithRewardVideo(this, task)
            }
        } else {
            // The callback keeps its own rewarded flag. The skip count is reset and the picture
            // opened only when a reward came before the close.
            AdHelper2.showAd(this, "unlock", adLocationTags, object : AdHelper.AdCallback2() {

                var rewarded = false

                override fun onAdClosed() {
                    setLoadingAdVisible(false)
                    if (rewarded) {
                        val adLocation = getAdLocation(task)
                        AdPrefs.resetSkipCount(adLocation)
                        openPaintingTask(task)
                    }
                }

                override fun onRewarded(type: Int, level: String) {
                    rewarded = true
                    markEnterAdShown(task.id, false)
                }
            })
        }
    }

    /**
     * Shows the grid and hides the empty view; the progress bar is turned on only when isLoading
     * is false.
     */
    fun showTaskList() {
        rvTaskList.visibility = View.VISIBLE
        emptyView.visibility = View.GONE
        if (!isLoading) {
            loadingView.visibility = View.VISIBLE
        }
    }

    /**
     * Swipe refresh stays enabled here, so an empty page can still be pulled to retry.
     */
    fun showEmptyState() {
        rvTaskList.visibility = View.GONE
        loadingView.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
        swipeLayout.isRefreshing = false
        swipeLayout.isEnabled = true
        isLoading = false
    }

    /**
     * Once items are shown, swipe refresh is disabled; only an empty result leaves it on.
     */
    fun hideLoading() {
        rvTaskList.visibility = View.VISIBLE
        loadingView.visibility = View.GONE
        emptyView.visibility = View.GONE
        swipeLayout.isRefreshing = false
        swipeLayout.isEnabled = false
        isLoading = false
    }

    /**
     * Cleared by showEmptyState and hideLoading; showTaskList reads it.
     */
    @JvmField var isLoading: Boolean = false

    /**
     * Receives the collected-id lookup for a paged list. Success sets isCollect to 1 or 0 from the
     * id set before submitting; error submits the list with its flags as they were. Both return
     * early once the activity is destroyed.
     */
    class PagedTaskLoadCallback(
        private val activity: ThemeDetailActivity,
        private val pagedList: PagedList<PaintingTaskBrief>
    ) : BadgeInfoRepository.Callback {

        override fun onError(e: Throwable) {
            if (activity.isDestroyed) return
            activity.paintingTaskAdapter.submitList(pagedList)
            // loadedCount equal to size means every page is in memory. Only then is the last item
            // checked against pendingTaskId, and a DeferredTask is posted 20 ms later on the main
            // thread.
            if (pagedList.loadedCount == pagedList.size) {
                val last = pagedList.lastOrNull()
                if (last?.id == activity.pendingTaskId) {
                    activity.pendingTaskId = null
                    Handler(Looper.getMainLooper()).postDelayed(DeferredTask(activity, 2), 20)
                }
            }
            activity.hideLoading()
        }

        override fun onSuccess(o: Any) {
            if (activity.isDestroyed) return
            // The result is expected to be a set of task ids; any other type throws here.
            val result = o as Set<*>

            pagedList.forEach {
                if (it.id in result) {
                    it.isCollect = 1
                } else {
                    it.isCollect = 0
                }
            }
            activity.paintingTaskAdapter.submitList(pagedList)
            if (pagedList.loadedCount == pagedList.size) {
                val last = pagedList.lastOrNull()
                if (last?.id == activity.pendingTaskId) {
                    activity.pendingTaskId = null
                    Handler(Looper.getMainLooper()).postDelayed(DeferredTask(activity, 2), 20)
                }
            }
            activity.hideLoading()
        }
    }

    /**
     * The same marking as the paged callback, applied with applyFilteredList. The visible range is
     * refreshed in a post, after the grid has laid out the new items.
     */
    class TaskListLoadCallback(
        private val activity: ThemeDetailActivity,
        private val taskList: List<PaintingTaskBrief>
    ) : BadgeInfoRepository.Callback {

        override fun onError(e: Throwable) {
            if (activity.isDestroyed) return
            activity.paintingTaskAdapter.applyFilteredList(taskList)
            activity.rvTaskList.post { updateVisibleItems(activity) }
            activity.hideLoading()
        }

        override fun onSuccess(o: Any) {
            if (activity.isDestroyed) return
            val result = o as Set<*>

            taskList.forEach {
                if (it.id in result) {
                    it.isCollect = 1
                } else {
                    it.isCollect = 0
                }
            }
            activity.paintingTaskAdapter.applyFilteredList(taskList)
            activity.rvTaskList.post { updateVisibleItems(activity) }
            activity.hideLoading()
        }
    }

    fun setLoadingAdVisible(visible: Boolean) {
        loadingAdView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun handleUnknownTask(task: PaintingTaskBrief) {
        supportFragmentManager
        throw RuntimeException("Should not be here")
    }

    /**
     * An empty list hides the gift icon, the label and both chips. Slot one shows the event icon
     * for type 2 (in colour when enabled, greyscale otherwise), the hint icon for 0, the ticket
     * icon for 1, and no image for other types. A list with one reward leaves slot two's
     * visibility as it was.
     */
    fun bindRewards(rewards: List<ThemeReward>, enabled: Boolean) {
        if (rewards.isEmpty()) {
            ivGift.visibility = View.GONE
            tvReward.visibility = View.GONE
            clReward1.visibility = View.GONE
            clReward2.visibility = View.GONE
        } else {
            ivGift.visibility = View.VISIBLE
            tvReward.visibility = View.VISIBLE
            rewards.getOrNull(0)?.let { themeReward ->
                clReward1.visibility = View.VISIBLE
                // With no active event or no icon URL, the chip keeps whatever image it had
                // before.
                if (themeReward.rewardType == 2) {
                    CardEventInfo.activateEvent?.topGatherPropsIcon?.let { url ->
                        val imageView = ivReward1
                        if (ActivityUtils.isActivityAlive(this)) {
                            if (enabled) Glide.with(this).load(url).into(imageView)
                            else Glide.with(this).asBitmap().load(url).into(GrayscaleBitmapTarget(imageView))
                        }
                    }
                } else {
                    val resId = when (themeReward.rewardType) {
                        0 -> R.drawable.ic_hint
                        1 -> R.drawable.ic_ad_ticket
                        else -> 0
                    }
                    ivReward1.setImageResource(resId)
                }
                // The count is formatted into the multiply_n string, so a rewardCount of 3 fills
                // that string's placeholder with 3.
                tvReward1.text = getString(R.string.multiply_n, themeReward.rewardCount)

                clReward1.isEnabled = enabled
                ivReward1.isEnabled = enabled
                tvReward1.isEnabled = enabled
            }
            rewards.getOrNull(1)?.let { themeReward ->
                clReward2.visibility = View.VISIBLE
                // While disabled, slot two shows a gift placeholder and the multiply_unknown text
                // instead of the real reward and count.
                if (enabled.not()) {
                    ivReward2.setImageResource(R.drawable.ic_theme_reward_gift)
                } else if (themeReward.rewardType == 2) {
                    CardEventInfo.activateEvent?.topGatherPropsIcon?.let { url ->
                        val imageView = ivReward2
                        if (ActivityUtils.isActivityAlive(this)) {
                            if (enabled) Glide.with(this).load(url).into(imageView)
                            else Glide.with(this).asBitmap().load(url).into(GrayscaleBitmapTarget(imageView))
                        }
                    }
                } else {
                    val resId = when (themeReward.rewardType) {
                        0 -> R.drawable.ic_hint
                        1 -> R.drawable.ic_ad_ticket
                        else -> 0
                    }
                    ivReward2.setImageResource(resId)
                }

                tvReward2.text = if (enabled) {
                    getString(R.string.multiply_n, themeReward.rewardCount)
                } else {
                    getString(R.string.multiply_unknown)
                }

                clReward2.isEnabled = enabled
                ivReward2.isEnabled = enabled
                tvReward2.isEnabled = enabled
            }
        }

        // While enabled, ThemeRewardActivity starts whenever this theme's id is missing from
        // "prefThemeRewardIdSet". This method never adds the id, so each enabled bind repeats the
        // check.
        if (enabled) {
            val sharedPreferences = applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            val set = HashSet(PrefsUtil.getStringSet(sharedPreferences, "prefThemeRewardIdSet"))
            val themeId = getThemeId()
            if (themeId != null && themeId !in set) {
                val intent = Intent(this, ThemeRewardActivity::class.java).apply {
                    putExtra("extra_theme_id", themeId)
                }
                safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(this, intent)
            }
        }
    }

    /**
     * Every touch is reported to DetectTouchUtils with the "bolts" tag before normal dispatch.
     */
    override fun dispatchTouchEvent(me: MotionEvent): Boolean {
        DetectTouchUtils.activityOnTouch("bolts", me)
        return super.dispatchTouchEvent(me)
    }

    companion object {

        /**
         * Computed once when the class loads and used as the placement tags for every
         * AdHelper2.showAd call in this activity.
         */
        @JvmField
        val adLocationTags: List<AdType> = AppMonetizationHelper.getAdPlacements("ad_location_unlock")

        /**
         * Fixed at true, so onCreate applies the dark palette.
         */
        @JvmField
        val darkMode: Boolean = true

        /**
         * Passes the range of fully visible positions to the adapter for video previews. A
         * staggered grid takes the smallest first and the largest last across its spans: spans
         * reporting first [4, 3] and last [9, 10] give 3..10. A GridLayoutManager is read as the
         * LinearLayoutManager it extends. Any other manager gives -1, and nothing is updated.
         */
        @JvmStatic
        fun updateVisibleItems(activity: ThemeDetailActivity) {
            fun getVisibleItems(): Pair<Int, Int> {
                val first: Int
                val last: Int
                if (activity.rvTaskList.layoutManager is StaggeredGridLayoutManager) {
                    val layoutManager = activity.rvTaskList.layoutManager as StaggeredGridLayoutManager
                    first = (layoutManager.findFirstCompletelyVisibleItemPositions(null).minOrNull() ?: -1)
                    last = (layoutManager.findLastCompletelyVisibleItemPositions(null).maxOrNull() ?: -1)
                } else if (activity.rvTaskList.layoutManager is GridLayoutManager) {
                    val layoutManager = activity.rvTaskList.layoutManager as LinearLayoutManager
                    first = layoutManager.findFirstCompletelyVisibleItemPosition()
                    last = layoutManager.findLastCompletelyVisibleItemPosition()
                } else {
                    first = -1
                    last = -1
                }
                return first to last
            }

            val (first, last) = getVisibleItems()
            if (first != -1 && last != -1) {
                ((activity.rvTaskList.adapter) as? BaseTaskAdapter)?.updateVideoPreviewRange(first, last)
            }
        }

        /**
         * canAfford was checked before this dialog opens; spendDiamonds is checked again on
         * confirm. The unlock is written on the io scheduler, and the picture opens on the main
         * thread once that write completes.
         */
        @JvmStatic
        fun showDiamondConfirm(activity: ThemeDetailActivity, price: Int, task: PaintingTaskBrief) {
            val dialog = DiamondConfirmDialog.Factory.newInstance(price)
            // Confirmed, the diamonds are spent and the picture is unlocked for good, then opened.
            dialog.listener = object : DiamondConfirmDialog.OnConfirmListener {
                override fun onConfirm() {
                    if (activity.diamondViewModel?.spendDiamonds(price) == true) {
                        Completable.fromAction { UnlockTaskViewModel.unlockTask(task.id, "diamond") }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe { activity.openPaintingTask(task) }
                    } else {
                        ToastHelper.makeText(activity, R.string.diamond_insufficient, 1).show()
                    }
                }
            }
            dialog.show(activity.supportFragmentManager, "diamond_confirm")
        }

        /**
         * Builds the launch intent with the same "extra_theme_id" extra that getThemeId reads.
         */
        fun createIntent(context: Context, themeId: String): Intent {
            return Intent(context, ThemeDetailActivity::class.java).apply {
                putExtra("extra_theme_id", themeId)
            }
        }

        /**
         * Logs the call and ignores a null intent. Otherwise it reports the intent to
         * BrandSafetyUtils.detectAdClick before starting the activity.
         */
        @JvmStatic
        fun safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            BrandSafetyUtils.detectAdClick(intent, "bolts")
            context.startActivity(intent)
        }
    }
}
