package com.norsalix.art.activity.fragment

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.viewModelScope
import androidx.paging.PagedList
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.applovin.mediation.ads.MaxAdView
import com.bluelinelabs.logansquare.LoganSquare
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.nativead.NativeAdView
import com.inmobi.ads.InMobiBanner
import com.ixvonix.lib.AdTicketViewModel
import com.ixvonix.lib.AdTicketViewModelFactory
import com.ixvonix.lib.AdType
import com.ixvonix.lib.AnalyticsLogger
import com.ixvonix.lib.AppMonetizationHelper
import com.ixvonix.lib.AutoRefreshRunnable
import com.ixvonix.lib.BadgeInfoViewModel
import com.ixvonix.lib.BadgeInfoViewModelFactory
import com.ixvonix.lib.BadgeListViewModel
import com.ixvonix.lib.BadgeListViewModelFactory
import com.ixvonix.lib.BadgeTaskListAdapter
import com.ixvonix.lib.BillingObserver
import com.ixvonix.lib.BillingViewModel
import com.ixvonix.lib.BundleUtils
import com.ixvonix.lib.CallableSingle
import com.ixvonix.lib.CollectTaskListLoader
import com.ixvonix.lib.CollectionViewModel
import com.ixvonix.lib.CompactTaskListAdapter
import com.ixvonix.lib.EmptyStateAdapter
import com.ixvonix.lib.EmptyViewClickListener
import com.ixvonix.lib.ListRefreshListener
import com.ixvonix.lib.LoadMoreListener
import com.ixvonix.lib.LoadState
import com.ixvonix.lib.LoginResultHandler
import com.ixvonix.lib.MainThreadScheduler
import com.ixvonix.lib.ModuleFlags
import com.ixvonix.lib.NewCountTipsAnimatorListener
import com.ixvonix.lib.NotificationHelper
import com.ixvonix.lib.ObserveOnSingle
import com.ixvonix.lib.PaintingTaskListAdapter
import com.ixvonix.lib.PaintingTaskListContainerFragment
import com.ixvonix.lib.PaintingTaskObserver
import com.ixvonix.lib.PopViewManager
import com.ixvonix.lib.PrefsHelper
import com.ixvonix.lib.ProcessingTaskObserver
import com.ixvonix.lib.ProcessingTaskSetViewModel
import com.ixvonix.lib.ResourceCaches
import com.ixvonix.lib.ResourceViewModel
import com.ixvonix.lib.RxDisposable
import com.ixvonix.lib.RxSchedulers
import com.ixvonix.lib.SimilarListResource
import com.ixvonix.lib.SingleResultObserver
import com.ixvonix.lib.StartNowClickListener
import com.ixvonix.lib.TaskListHelper
import com.ixvonix.lib.TaskListObserver
import com.ixvonix.lib.TaskListViewModel
import com.ixvonix.lib.TaskViewModelFactory
import com.ixvonix.lib.UgcListAdapter
import com.ixvonix.lib.UgcTaskObserver
import com.ixvonix.lib.UnlockTaskObserver
import com.ixvonix.lib.UnlockTaskViewModel
import com.ixvonix.lib.VisibleRangeRunnable
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.model.CollectDialogViewModel
import com.norsalix.art.model.CollectDialogViewModelFactory
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.RecentTaskBrief
import com.norsalix.art.model.SimilarResource
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.ListNoDataView
import com.norsalix.art.view.LoadingView
import com.norsalix.art.view.NoDataView
import com.pubmatic.sdk.openwrap.banner.POBBannerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.smaato.sdk.banner.widget.BannerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedHashSet

/**
 * Hosts one task list whose feed, adapter and layout are chosen by the "from" argument (gallery,
 * collect or ugc upload) and by the "task_list_key" argument.
 */
class PaintingTaskListFragment : Fragment() {
    var sourceKey: String? = null

    var isDefaultTaskList = false

    var isSpecialTaskList = false

    var localScrollCallback: LocalTaskListFragment.OnListScrollListener? = null

    var noDataRefreshed = false

    var isEmptyShown = false

    @JvmField
    var sourceFrom = ""

    var hostFragmentManager: FragmentManager? = null

    var useModuleAdapter = false

    @JvmField
    var selectedBrief: PaintingTaskBrief? = null

    var isPendingRefresh = false

    var lastClickedTaskId: String? = null

    @JvmField
    var pagedTaskList: PagedList<PaintingTaskBrief>? = null

    var loadingCallback: ((loading: Boolean) -> Unit)? = null

    var hintJob: Job? = null
    var adHintJob: Job? = null

    @JvmField
    var guideJob: Job? = null

    var recyclerView: RecyclerView? = null
    lateinit var longClickContainer: ViewGroup
    lateinit var notHighlightArea: View
    lateinit var mPaintingTaskAdapter: PaintingTaskListAdapter
    lateinit var mLoadingView: ProgressBar
    lateinit var mEmptyView: View
    lateinit var mLoadingAdView: LoadingView
    var containerView: ViewGroup? = null
    var newCountTipsView: AppCompatTextView? = null
    var refreshLayout: SmartRefreshLayout? = null
    var loadStatus = LoadState.SUCCESS

    lateinit var model: TaskListViewModel
    lateinit var sharedTaskViewModel: CollectionViewModel
    var featureViewModel: AdTicketViewModel? = null
    lateinit var unlockTaskViewModel: UnlockTaskViewModel
    lateinit var mBillingViewModel: BillingViewModel
    var collectDialogViewModel: CollectDialogViewModel? = null
    lateinit var badgeInfoViewModel: BadgeInfoViewModel
    var badgeRewardViewModel: BadgeListViewModel? = null

    @JvmField
    var refreshOnResume = false

    /**
     * openTask ignores any task whose id is already in this set.
     */
    val clickedTaskIds = LinkedHashSet<String>()

    @JvmField
    var countDownTimer: CountDownTimer? = null
    var pendingBrief: PaintingTaskBrief? = null
    var pendingSource: String? = null
    var pendingIndex = 0

    val cache: MutableMap<Any?, Any?> = LinkedHashMap()

    /**
     * Starts false; the first-item hint runs only once both this and adReady are true.
     */
    val collectReady = MutableStateFlow(false)

    var unlockTasks: List<UnlockTaskInfo> = ArrayList()

    var showAds = true
    var showHeader = true

    val adapterResultCallback: PaintingTaskListAdapter.ResultCallback = object : PaintingTaskListAdapter
    .ResultCallback {
        // Every status is stored in loadStatus, but only the first two LoadState ordinals touch
        // the refresh layout. Reordering the enum changes which states do that.
        override fun onResult(status: LoadState) {
            loadStatus = status
            when (status.ordinal) {
                0 -> {
                    refreshLayout?.k(true)
                    refreshLayout?.i(true)
                }
                1 -> {
                    refreshLayout?.k(false)
                    refreshLayout?.i(false)
                }
            }
        }
    }

    /**
     * Lazy because the activity is only available after attach. It throws ClassCastException if
     * the host is not a PaintingTaskListActivity.
     */
    val taskViewModel: ResourceViewModel by lazy {
        (requireActivity() as PaintingTaskListActivity).resourceViewModel
    }

    val taskClickListener = TaskClickListener(this)

    val adReady = MutableStateFlow(false)

    /**
     * Read from the arguments on every access; null when there are no arguments or the key is
     * absent.
     */
    val currentTaskList: String?
        get() {
            val arguments = arguments
            return arguments?.getString("task_list_key")
        }

    fun showLoadingState() {
        recyclerView?.visibility = View.VISIBLE
        mEmptyView.visibility = View.GONE
        // While the empty view is flagged as shown, the spinner stays hidden so the two do not
        // overlap.
        if (!isEmptyShown) {
            mLoadingView.visibility = View.VISIBLE
        }
    }

    /**
     * Each job runs in its own scope, which is not tied to the fragment lifecycle, so only
     * onDestroy stops them. It is called once, from onViewCreated in gallery mode. A second call
     * would replace the stored jobs, and onDestroy would no longer cancel the earlier ones.
     */
    fun startHintGuideJobs() {
        hintJob = CoroutineScope(SupervisorJob()).launch {
            collectReady.collect(CollectReadyCollector(this, this@PaintingTaskListFragment))
        }
        adHintJob = CoroutineScope(SupervisorJob()).launch {
            adReady.collect(AdReadyCollector(this, this@PaintingTaskListFragment))
        }
        guideJob = CoroutineScope(SupervisorJob()).launch {
            // Needs the adapter already attached. onViewCreated sets it before calling here;
            // without it the job ends at once.
            val stateFlow = (recyclerView?.adapter as PaintingTaskListAdapter?)?.imageStateFlow ?: return@launch
            stateFlow.collect(HintStateCollector(this, this@PaintingTaskListFragment))
        }
    }

    /**
     * The first matching rule wins. Collect and ugc sources override any list key, and a non-null
     * click source gives "daily" only when no earlier rule matched. For example, sourceFrom
     * "gallery", list key BADGE_QUEST_KEY and source "x" give "badge_quest".
     */
    fun resolveSourceTag(source: String?): String {
        return when {
            sourceFrom == TASK_SOURCE_COLLECT -> TASK_SOURCE_COLLECT
            sourceFrom == TASK_SOURCE_UGC -> TASK_SOURCE_UGC
            currentTaskList == TaskListHelper.BADGE_QUEST_KEY -> "badge_quest"
            currentTaskList == "ZQIe6LhYEZ" -> "story_category"
            source != null -> "daily"
            else -> TASK_SOURCE_GALLERY
        }
    }

    /**
     * Clicks are reported only in gallery mode: through ResourceCaches when a source is given,
     * otherwise through the view model. The report happens before the activity check, so it is
     * sent even when the fragment is detached.
     */
    fun openTask(index: Int, brief: PaintingTaskBrief, source: String?) {
        val id = brief.id
        if (clickedTaskIds.contains(id)) return

        if (isGalleryMode()) {
            if (source != null) {
                ResourceCaches.reportTaskClick(id, source, false, index, sourceFrom == TASK_SOURCE_UGC)
            } else {
                model.onTaskClicked(id, isUgc = sourceFrom == TASK_SOURCE_UGC)
            }
        }
        val activity = activity ?: return
        // Jigsaw briefs must not reach this method; they end in an exception before any activity
        // starts.
        if (brief.isJigsaw) {
            throw RuntimeException("Should not be here")
        }
        activity.startActivity(
            PaintingTaskActivity.createTaskIntent(
                activity,
                id,
                resolveSourceTag(source),
                brief.themeKey,
                brief.themeName,
                brief.themeBrief,
                brief.themePreview,
                brief.moduleKey
            )
        )
        // Recorded only after the task page was started.
        lastClickedTaskId = id
    }

    fun isGalleryMode(): Boolean {
        return sourceFrom == TASK_SOURCE_GALLERY
    }

    /**
     * A staggered grid reports one position per span, so the smallest first and the largest last
     * cover all spans. For example, firsts [4, 3] and lasts [9, 10] give 3..10. A span reporting
     * -1 as its first makes the minimum -1, and no range is sent. Layout managers other than the
     * two grids never send a range.
     */
    fun updateVisibleRange() {
        val layoutManager = recyclerView?.layoutManager
        val from: Int
        val to: Int
        if (layoutManager is StaggeredGridLayoutManager) {
            from = layoutManager.findFirstCompletelyVisibleItemPositions(null).minOrNull() ?: -1
            to = layoutManager.findLastCompletelyVisibleItemPositions(null).maxOrNull() ?: -1
        } else if (layoutManager is GridLayoutManager) {
            from = layoutManager.findFirstCompletelyVisibleItemPosition()
            to = layoutManager.findLastCompletelyVisibleItemPosition()
        } else {
            from = -1
            to = -1
        }
        if (from != -1 && to != -1) {
            (recyclerView?.adapter as? PaintingTaskListAdapter)?.updateVideoPreviewRange(from, to)
        }
    }

    fun openStartNowPage() {
        val activity = this.activity ?: return
        // Set before the activity starts so the opened list can see how it was reached.
        PaintingTaskListContainerFragment.openedFromStartNow = true
        startActivity(
            PaintingTaskListActivity.newIntent(
                activity,
                null,
                FirebaseRemoteConfigManager.getInstance(activity).getHomeTaskListKey()
            )
        )
        AnalyticsLogger.logEvent(BundleUtils.createBundle("from", "collect"), "MyWorks_StartNow_onClick")
    }

    fun setLoadingAdVisible(visible: Boolean) {
        mLoadingAdView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The refresh layout stays enabled while empty, so the user can still pull to reload. The
     * StartNow impression is logged only when the empty view is a NoDataView.
     */
    fun showEmptyState(gallery: Boolean) {
        recyclerView?.visibility = View.GONE

        mLoadingView.visibility = View.GONE
        mEmptyView.visibility = View.VISIBLE

        refreshLayout?.k(!gallery)
        refreshLayout?.i(!gallery)
        refreshLayout?.isEnabled = true

        isEmptyShown = false

        if (mEmptyView is NoDataView) {
            AnalyticsLogger.logEvent(BundleUtils.createBundle("from", "collect"), "MyWorks_StartNow_onCreate")
        }
    }

    /**
     * Does nothing without an activity or while the fragment is detached or being removed. Any
     * items switch straight to the list. Only the first empty result schedules an automatic
     * refresh; later ones just show the empty state.
     */
    fun updateListVisibility(gallery: Boolean) {
        if (activity == null) {
            return
        }

        if (!isDetached && !isRemoving) {
            if (mPaintingTaskAdapter.itemCount == 0) {
                if (!noDataRefreshed) {
                    showEmptyState(false)
                    // the first empty result triggers one delayed automatic refresh
                    noDataRefreshed = true
                    recyclerView?.postDelayed(AutoRefreshRunnable(this, 2), 1000L)
                    AnalyticsLogger.logEvent("NoData_AutoRefresh_onCreate")
                } else {
                    showEmptyState(true)
                }
            } else {
                recyclerView?.visibility = View.VISIBLE
                mLoadingView.visibility = View.GONE
                mEmptyView.visibility = View.GONE
                refreshLayout?.k(!gallery)
                refreshLayout?.i(!gallery)
                refreshLayout?.isEnabled = true

                isEmptyShown = false
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_WATCH_AD -> {
                    val brief = pendingBrief ?: return
                    // Cleared before opening, so a repeated result cannot open the same task
                    // twice.
                    pendingBrief = null
                    openTask(pendingIndex, brief, pendingSource)
                }
                REQUEST_CODE_LOGIN -> {
                    val activity = this.activity ?: return
                    LoginResultHandler.handleResult(activity, data, LoginResultListener(activity, this))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Order matters: sourceFrom must be resolved before the view model factory is built, and
        // model must exist before any feed is observed.
        val taskListKey: String = currentTaskList ?: ""
        val parentActivity = this.activity ?: throw Exception("Invalid Activity")
        // A missing "from" argument means gallery mode.
        sourceFrom = arguments?.getString("from") ?: TASK_SOURCE_GALLERY
        arguments?.getInt("index")
        val key = currentTaskList
        isDefaultTaskList = key != null && key == ""
        isSpecialTaskList = key != null && key == "KmWcXonF4A"
        hostFragmentManager = parentFragmentManager
        val factory = TaskViewModelFactory(
            parentActivity.application,
            taskListKey,
            sourceFrom,
            isDefaultTaskList
        )
        model = ViewModelProvider(this, factory)[TaskListViewModel::class.java]
        // Each source observes a different feed. Any other "from" value observes no task list at
        // all.
        if (sourceFrom == TASK_SOURCE_GALLERY) {
            ResourceCaches.loadTaskList(
                model.taskListKey,
                model.isDefaultList,
                model.listOptions,
                model.sourceFrom == TASK_SOURCE_GALLERY,
                taskViewModel
            ).observe(this, TaskListObserver(parentActivity, this))
        } else if (sourceFrom == TASK_SOURCE_COLLECT) {
            model.collectTasks.observe(this, PaintingTaskObserver(parentActivity, this))
            // The observer is registered before the refresh below, so the refreshed list reaches
            // it. Only an OptionalGridAdapter takes the list. LiveData delivers to this owner only
            // once it is started, after onViewCreated has assigned mPaintingTaskAdapter.
            ResourceCaches.getSimilarResource(2).observe(this, Observer { resource ->
                val data: SimilarResource? = resource.data
                if (data != null) {
                    (mPaintingTaskAdapter as? OptionalGridAdapter)?.let { adapter ->
                        adapter.originList = data.list
                        adapter.refreshList()
                    }
                }
            })
            (ResourceCaches.similarResources[2] as SimilarListResource?)?.refreshSimilarList(true)
        } else if (sourceFrom == TASK_SOURCE_UGC) {
            model.ugcTasks.observe(this, UgcTaskObserver(this, 12))
        }
        // Activity-scoped view models are shared with other fragments of the same activity. The
        // billing and collect-dialog models below belong to this fragment only.
        val processingTaskSetViewModel = ViewModelProvider(parentActivity)[ProcessingTaskSetViewModel::class.java]
        processingTaskSetViewModel.processingTasks.observe(this, ProcessingTaskObserver(this, 7))
        sharedTaskViewModel = ViewModelProvider(parentActivity)[CollectionViewModel::class.java]
        featureViewModel =
            ViewModelProvider(parentActivity, AdTicketViewModelFactory(parentActivity.application, 0))
                .get(AdTicketViewModel::class.java)

        unlockTaskViewModel = ViewModelProvider(parentActivity).get(UnlockTaskViewModel::class.java)
        unlockTaskViewModel.getUnlockTasks().observe(this, UnlockTaskObserver(5, this, parentActivity))

        collectDialogViewModel = ViewModelProviders.of(this, CollectDialogViewModelFactory(parentActivity.application))
            .get(CollectDialogViewModel::class.java)

        mBillingViewModel = ViewModelProvider(this)[BillingViewModel::class.java]
        mBillingViewModel.purchaseResult.observe(this, BillingObserver(this, 4))
        // Safe to touch the lateinit adapter here for the same reason: delivery waits until the
        // fragment is started.
        mBillingViewModel.isVip.observe(this, Observer { vip: Boolean ->
            mPaintingTaskAdapter.hideVideoLabel = vip
            mPaintingTaskAdapter.notifyDataSetChanged()
        })
        // badgeInfoViewModel is assigned only on this path. Reading it on any other list throws
        // UninitializedPropertyAccessException.
        if (ModuleFlags.enableBadgeQuest && key == TaskListHelper.BADGE_QUEST_KEY) {
            badgeInfoViewModel = ViewModelProvider(this, BadgeInfoViewModelFactory(parentActivity.application, 0))
                .get(BadgeInfoViewModel::class.java)
            badgeRewardViewModel = ViewModelProvider(this, BadgeListViewModelFactory(parentActivity.application, 0))
                .get(BadgeListViewModel::class.java)

            badgeInfoViewModel.getBadgeInfo().observe(this, BadgeInfoObserver(parentActivity, this))
        }

        if (isSpecialTaskList) {
            mBillingViewModel.purchaseState.observe(this, BillingStateObserver(parentActivity, this))
            mBillingViewModel.productDetailsMap.observe(this, Observer { productDetailsMap ->
                val productDetails = productDetailsMap["3.99usd_unlockhalloweenpics"] ?: return@Observer
                val footerText = productDetails.getFormattedPrice() ?: return@Observer
                mPaintingTaskAdapter.footerText = footerText
                mPaintingTaskAdapter.notifyDataSetChanged()
            })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Only the gallery layout is expected to contain refresh_layout. onViewCreated looks it up
        // in gallery mode only.
        return if (isGalleryMode()) {
            inflater.inflate(R.layout.fragment_painting_task_list_with_refresh, container, false)
        } else {
            inflater.inflate(R.layout.fragment_painting_task_list, container, false)
        }
    }

    /**
     * Releases the ad views of holders that are still reachable. Holders already collected are
     * skipped. The banner is marked destroyed before its ads are torn down. The timer and jobs are
     * cancelled here because none of them is bound to the lifecycle.
     */
    override fun onDestroy() {
        super.onDestroy()
        val adapter = mPaintingTaskAdapter
        for (reference in adapter.weakHolders) {
            val holder = reference.get() as PaintingTaskListAdapter.AdViewHolder? ?: continue
            val bannerView = holder.adBannerView
            bannerView.isDestroyed = true
            bannerView.nativeAd?.destroy()
            bannerView.nativeAd = null
            bannerView.adContainer?.let { container ->
                for (child in container.children) {
                    (child as? NativeAdView)?.destroy()
                    (child as? MaxAdView)?.destroy()
                    (child as? AdView)?.destroy()
                    (child as? InMobiBanner)?.destroy()
                    (child as? POBBannerView)?.destroy()
                    (child as? BannerView)?.destroy()
                    (child as? AdManagerAdView)?.destroy()
                }
            }
            bannerView.adContainer?.removeAllViews()
            bannerView.adListener = null
            bannerView.refreshTimer?.cancel()
            bannerView.refreshTimer = null
        }
        adapter.weakHolders.clear()
        countDownTimer?.cancel()
        guideJob?.cancel()
        hintJob?.cancel()
        adHintJob?.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache lives only as long as the view does.
        cache.clear()
    }

    override fun onResume() {
        super.onResume()
        if (refreshOnResume) {
            model.refresh()
        }
    }

    override fun onStart() {
        super.onStart()
        // needsRefresh is shared by every instance, and only the default list acts on it.
        if (needsRefresh && isDefaultTaskList) {
            model.refresh()
        }
        val activity = activity ?: return
        if (FirebaseRemoteConfigManager.getInstance(activity).isShowContinueBanner()) {
            NotificationHelper.showContinueNotification(activity, "continue")
        }
    }

    override fun onStop() {
        super.onStop()
        // Hides the loading-ad overlay so it is not still showing when the user comes back.
        setLoadingAdVisible(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val parentActivity = activity ?: return
        // List types passed to the adapters: 2 for collect, 3 for ugc, 0 otherwise.
        val listType = if (sourceFrom == TASK_SOURCE_COLLECT) 2 else if (sourceFrom == TASK_SOURCE_UGC) 3 else 0

        longClickContainer = view.findViewById(R.id.long_click_container)
        notHighlightArea = view.findViewById(R.id.not_highlight_area)
        this.recyclerView = view.findViewById(R.id.rv_painting_task_list)
        containerView = view.findViewById(R.id.cl_container)

        if (isGalleryMode()) {
            val layout = view.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            refreshLayout = layout
            layout?.c0 = ListRefreshListener(this, 12)
            layout?.t(LoadMoreListener(this))
            if (taskViewModel.isRecentTaskList(currentTaskList ?: "")) {
                refreshLayout?.h()
                if (taskViewModel.shouldLogRefresh(currentTaskList)) {
                    val bundle = Bundle()
                    bundle.putString("cardName", FirebaseRemoteConfigManager.getInstance().getHomeTaskListKey())
                    AnalyticsLogger.logEvent(bundle, "Pagerefresh_UserTriggered_DropDown")
                }
            }
        }
        // Looked up by name because not every layout has the tips view. An id of 0 leaves
        // newCountTipsView null, and the count tips are skipped.
        val tipsId = resources.getIdentifier("tv_new_count_tips", "id", parentActivity.packageName)
        if (tipsId != 0) {
            newCountTipsView = view.findViewById(tipsId)
        }
        if (taskViewModel.isRecentTaskList(currentTaskList ?: "")) {
            taskViewModel.recentTasks.observe(viewLifecycleOwner, Observer { list: List<RecentTaskBrief>? ->
                if (list != null) {
                    val viewModel = taskViewModel
                    // number of recent tasks not yet stored locally
                    val count = try {
                        val saved = PrefsHelper.getString("prefLocalRecentList", "") ?: ""
                        if (saved.isEmpty()) {
                            // Launched in the view model scope on IO, so the write is not cut off
                            // when this view is destroyed.
                            viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.saveRecentTasks(list) }
                            list.size
                        } else {
                            val savedList =
                                LoganSquare.parseList(saved, RecentTaskBrief::class.java) as ArrayList<RecentTaskBrief>
                            val newCount = list.count { brief -> savedList.none { it.id == brief.id } }
                            viewModel.viewModelScope.launch(Dispatchers.IO) {
                                viewModel.mergeRecentTasks(list, savedList)
                            }
                            newCount
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        list.size
                    }
                    if (count != 0) {
                        val recentViewModel = taskViewModel
                        val tipsView = newCountTipsView
                        if (tipsView != null) {
                            // Counts above 99 are shown as "99+".
                            val text = if (count > 99) {
                                activity?.getString(R.string.new_count_tips, "99+")
                            } else {
                                activity?.getString(R.string.new_count_tips, count.toString())
                            }
                            tipsView.text = text
                            tipsView.visibility = View.VISIBLE
                            // Slides the tips down from -26 px to their place over one second.
                            val animator = ObjectAnimator.ofFloat(tipsView, "translationY", -26.0f, 0.0f)
                            animator.duration = 1000L
                            animator.interpolator = LinearInterpolator()
                            animator.addListener(NewCountTipsAnimatorListener(tipsView, recentViewModel, this))
                            animator.start()
                        }
                    } else {
                        // With nothing new to show, the next queued pop view gets its turn
                        // instead.
                        val containerFragment = parentFragment as? PaintingTaskListContainerFragment
                        if (containerFragment != null) {
                            PopViewManager.showNext(containerFragment.popViewsContainer)
                        }
                    }
                }
            })
        }

        val applicationContext = parentActivity.applicationContext
        val adapter: PaintingTaskListAdapter
        // The first matching branch wins, so list keys take precedence over the collect and ugc
        // sources.
        if (currentTaskList == TaskListHelper.BADGE_QUEST_KEY) {
            val badgeAdapter = BadgeTaskListAdapter(applicationContext, this)
            adapter = badgeAdapter
            badgeAdapter.onBadgeClickListener = BadgeTaskClickListener(parentActivity)
        } else if (currentTaskList == "ra3KHGX2fm") {
            adapter = CompactTaskListAdapter(applicationContext, this)
        } else if (isDefaultTaskList) {
            adapter = PaintingTaskListAdapter(
                applicationContext, false, true, true, true, true, listType, true, 0, this,
                false, false, false
            )
        } else if (isSpecialTaskList) {
            adapter = PaintingTaskListAdapter(
                applicationContext, false, true, true, true, true, listType, false, 0, this,
                ModuleFlags.enableModule, true, false
            )
        } else if (useModuleAdapter) {
            adapter = PaintingTaskListAdapter(
                applicationContext, false, true, true, true, true, listType, false, 1, this,
                ModuleFlags.enableModule, false, false
            )
        } else if (sourceFrom == TASK_SOURCE_COLLECT) {
            val collectAdapter = TaskListHelper.createCollectAdapter(applicationContext, listType, this, true)
            collectAdapter.emptyTitleRes = R.string.empty_message_collect_title
            collectAdapter.emptySubtitleRes = R.string.empty_message_collect_subtitle
            collectAdapter.emptyClickListener = object : EmptyStateAdapter.OnActionClickListener {
                override fun onActionClick() {
                    openStartNowPage()
                }
            }
            adapter = collectAdapter
        } else if (sourceFrom == TASK_SOURCE_UGC) {
            val ugcAdapter = UgcListAdapter(applicationContext, true, true)
            adapter = ugcAdapter
            ugcAdapter.uploadListener = UgcUploadClickListener(parentActivity, this)
        } else {
            adapter = PaintingTaskListAdapter(
                applicationContext, false, true, true, true, ModuleFlags.enableCollect, listType, false, 0, this,
                ModuleFlags.enableModule, false, false, currentTaskList
            )
        }
        mPaintingTaskAdapter = adapter
        // The listener and callback are set before the adapter is attached, so no early event is
        // lost.
        recyclerView?.let { list ->
            adapter.listener = taskClickListener
            adapter.callback = adapterResultCallback
            list.adapter = adapter
        }
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateVisibleRange()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                localScrollCallback?.onListScrolled()
            }
        })
        // The layout manager and decoration come from the adapter, so they must be created after
        // the adapter is chosen.
        val listAdapter = recyclerView?.adapter as? PaintingTaskListAdapter
        if (listAdapter != null) {
            val manager = listAdapter.createLayoutManager(
                mPaintingTaskAdapter,
                isGalleryMode(),
                isDefaultTaskList || currentTaskList == "ra3KHGX2fm"
            )
            recyclerView?.let { list ->
                list.layoutManager = manager
                list.addItemDecoration(listAdapter.createItemDecoration(list.resources))
            }
        }
        mLoadingView = view.findViewById(R.id.loading)
        mEmptyView = view.findViewById(R.id.empty)
        (mEmptyView as? NoDataView)?.run {
            setMessage(R.string.empty_message_collect_title, R.string.empty_message_collect_subtitle)
            setButtonOnClickListener(StartNowClickListener(this@PaintingTaskListFragment, 1))
        }
        (mEmptyView as? ListNoDataView)?.setButtonOnClickListener(EmptyViewClickListener(this, 24))
        mLoadingAdView = view.findViewById(R.id.loading_ad)
        if (sourceFrom == TASK_SOURCE_GALLERY) {
            startHintGuideJobs()
        } else if (sourceFrom == TASK_SOURCE_COLLECT) {
            // The collect list loads on a background scheduler and is delivered on the main
            // thread. Errors are dropped, leaving the similar list unrefreshed.
            val single = CallableSingle(CollectTaskListLoader()).subscribeOn(RxSchedulers.background)
            ObserveOnSingle(single, MainThreadScheduler.instance()).subscribe(object : SingleResultObserver<List<*>> {
                override fun onSuccess(t: List<*>) {
                    (ResourceCaches.similarResources[2] as SimilarListResource?)?.refreshSimilarList(true)
                }

                override fun onError(e: Throwable) {}

                override fun onSubscribe(d: RxDisposable) {}
            })
        }

        // Posted so the first visible range is measured after the first layout pass.
        recyclerView?.post(VisibleRangeRunnable(this, 0))
    }

    companion object {
        const val TASK_SOURCE_UGC = "ugc upload"

        const val TASK_SOURCE_GALLERY = "gallery"

        const val TASK_SOURCE_COLLECT = "collect"

        /**
         * These request codes pick the branch in onActivityResult.
         */
        private const val REQUEST_CODE_WATCH_AD = 0x66
        private const val REQUEST_CODE_LOGIN = 0x72

        /**
         * Shared by every instance in the process; onStart reads it on default lists only.
         */
        @JvmField
        var needsRefresh = false

        @JvmField
        val enterAdLocations: List<AdType> = AppMonetizationHelper.getAdPlacements("ad_location_enter_new")

        @JvmField
        val unlockAdLocations: List<AdType> = AppMonetizationHelper.getAdPlacements("ad_location_unlock")

        @JvmField
        var savedTaskKey = ""

        /**
         * Shows the hint only when both ready flags and the adapter's image state are true and the
         * fragment is visible. The item at position 0 may not be bound yet, in which case nothing
         * is shown. View work switches to the main thread. The adapter cast throws if the list has
         * no adapter.
         */
        @JvmStatic
        suspend fun tickFirstItemHintAnimation(fragment: PaintingTaskListFragment) {
            if (fragment.collectReady.value && fragment.adReady.value) {
                val adapter = fragment.recyclerView?.adapter as PaintingTaskListAdapter
                if (adapter.imageStateFlow.value && fragment.isVisible) {
                    val holder = fragment.recyclerView?.findViewHolderForAdapterPosition(0)
                            as? PaintingTaskListAdapter.PaintingTaskViewHolder
                    if (holder != null) {
                        withContext(Dispatchers.Main) {
                            holder.showHintGuide(fragment)
                        }
                    }
                }
            }
        }

        /**
         * Only "from" and "index" are stored. "task_list_key" is not set here, so currentTaskList
         * stays null unless it is added to the arguments elsewhere.
         */
        fun newInstance(index: Int, from: String?): PaintingTaskListFragment {
            val fragment = PaintingTaskListFragment()
            val bundle = Bundle()
            bundle.putString("from", from)
            bundle.putInt("index", index)
            fragment.arguments = bundle
            return fragment
        }
    }
}
