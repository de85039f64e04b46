/*
 * Shows a list of painting tasks in one of three modes, chosen by the "from" argument: gallery (a
 * paged list with pull-to-refresh), collect, or UGC uploads. In onCreate the fragment reads its
 * arguments, builds the fragment-scoped TaskListViewModel and gets the activity-shared view
 * models. It then registers observers that push new data or state into mPaintingTaskAdapter and
 * ask it to redraw. onViewCreated picks the adapter from the task list key and mode, adds the
 * layout manager, scroll listener and empty view, and in gallery mode starts the hint coroutines.
 * Those coroutines wait until collectReady, adReady and the adapter's imageStateFlow are all true.
 * Clicks come back through taskClickListener and onActivityResult into openTask, which reports the
 * click and starts PaintingTaskActivity.
 */
package com.norsalix.art.activity.fragment

import com.ixvonix.lib.GiftDialog
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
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
import com.bluelinelabs.logansquare.LoganSquare
import com.google.android.gms.ads.nativead.NativeAdView
import androidx.fragment.app.FragmentActivity
import com.ixvonix.lib.UgcUploadDialog
import com.norsalix.art.activity.BadgeQuestActivity
import com.ixvonix.lib.AdListenerHolder
import com.ixvonix.lib.AdTicketViewModel
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.BadgeTaskListAdapter
import com.ixvonix.lib.BaseTaskAdapter
import com.ixvonix.lib.CollectTaskListLoader
import com.ixvonix.lib.EventConfig
import com.ixvonix.lib.LifecycleBoundSession
import com.ixvonix.lib.SaveGameRepository
import com.ixvonix.lib.OptionalGridAdapter
import com.ixvonix.lib.PopupQueue
import com.ixvonix.lib.PrefsUtil
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import com.ixvonix.lib.AdTicketViewModelFactory
import com.ixvonix.lib.AdType
import com.ixvonix.lib.AppMonetizationHelper
import com.ixvonix.lib.BadgeInfoViewModel
import com.ixvonix.lib.ViewModelFactory
import com.ixvonix.lib.BadgeListViewModel
import com.ixvonix.lib.BadgeListViewModelFactory
import com.ixvonix.lib.BillingViewModel
import com.ixvonix.lib.BundleUtils
import com.ixvonix.lib.CollectionViewModel
import com.ixvonix.lib.LoadState
import com.ixvonix.lib.ModuleFlags
import com.ixvonix.lib.NotificationHelper
import com.ixvonix.lib.PaintingTaskListContainerFragment
import com.ixvonix.lib.PaintingTaskObserver
import com.ixvonix.lib.SharedStateViewModel
import com.ixvonix.lib.ResourceViewModel
import com.ixvonix.lib.SimilarListResource
import com.ixvonix.lib.TaskListObserver
import com.ixvonix.lib.TaskListViewModel
import com.ixvonix.lib.TaskViewModelFactory
import com.ixvonix.lib.UgcListAdapter
import com.ixvonix.lib.UnlockTaskObserver
import com.ixvonix.lib.UnlockTaskViewModel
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout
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

class PaintingTaskListFragment : Fragment() {
    /**
     * Cleared by LoginResultListener on either login outcome; the upload dialog opens after login
     * only when this equals "click_upload_button" at that moment.
     */
    var sourceKey: String? = null

    /**
     * Set once in onCreate from the task list key. It selects the default adapter configuration
     * and, together with the static needsRefresh flag, a refresh in onStart.
     */
    var isDefaultTaskList = false

    /**
     * Set in onCreate when the key matches one fixed id. It adds the billing-state and price
     * observers and a separate adapter configuration.
     */
    var isSpecialTaskList = false

    /**
     * Called on every onScrolled event of the list, whatever the scroll direction or distance.
     */
    var localScrollCallback: LocalTaskListFragment.OnListScrollListener? = null

    /**
     * Guards the single automatic refresh that updateListVisibility schedules on the first empty
     * result. It is never reset in this class, so each fragment instance retries at most once.
     */
    var noDataRefreshed = false

    /**
     * While true, showLoadingState leaves the progress bar hidden. Both branches of
     * updateListVisibility reset it to false once content or the empty view is shown.
     */
    @JvmField var isEmptyShown = false

    /** The last list emission was a success. */
    var isListLoaded = false

    /**
     * The list mode, compared against the TASK_SOURCE_* constants. onCreate falls back to gallery
     * when the argument is absent or null.
     */
    @JvmField
    var sourceFrom = ""

    /**
     * Taken from parentFragmentManager in onCreate, so it is only valid while the fragment is
     * attached.
     */
    var hostFragmentManager: FragmentManager? = null

    /**
     * Read only while onViewCreated chooses the adapter. It must be set before the view is
     * created, and it only applies when no key-based branch matched first.
     */
    var useModuleAdapter = false

    @JvmField
    var selectedBrief: PaintingTaskBrief? = null

    @JvmField var isPendingRefresh = false

    /**
     * Written only after startActivity has returned inside openTask.
     */
    var lastClickedTaskId: String? = null

    /**
     * The load-more listener calls loadAround on the last index of this list to pull in the next
     * page.
     */
    @JvmField
    var pagedTaskList: PagedList<PaintingTaskBrief>? = null

    var loadingCallback: ((loading: Boolean) -> Unit)? = null

    /**
     * hintJob, adHintJob and guideJob each collect one of the three readiness flows in their own
     * scope. They are started by startHintGuideJobs and cancelled in onDestroy.
     */
    var hintJob: Job? = null
    var adHintJob: Job? = null
    var loadPreviewJob: Job? = null
    var longClickJob: Job? = null
    var collectJob: Job? = null

    /** Told when a long press highlights a picture (true) and when the highlight ends. */
    var onLongClickStateChanged: ((Boolean) -> Unit)? = null

    @JvmField
    var guideJob: Job? = null

    /**
     * Null until onViewCreated finds it. Every use goes through ?., so calls made earlier do
     * nothing.
     */
    var recyclerView: RecyclerView? = null
    lateinit var longClickContainer: ViewGroup
    lateinit var notHighlightArea: View
    /**
     * Assigned once in onViewCreated. Because it is lateinit, any read before that throws
     * UninitializedPropertyAccessException, including reads from observers registered in onCreate.
     */
    lateinit var mPaintingTaskAdapter: BaseTaskAdapter
    lateinit var mLoadingView: ProgressBar
    lateinit var mEmptyView: View
    lateinit var mLoadingAdView: LoadingView
    var containerView: ViewGroup? = null
    var newCountTipsView: AppCompatTextView? = null
    var refreshLayout: SmartRefreshLayout? = null
    /**
     * Last status reported by the adapter through adapterResultCallback.
     */
    var loadStatus = LoadState.SUCCESS

    lateinit var model: TaskListViewModel
    /**
     * diamondViewModel, adTicketViewModel and unlockTaskViewModel come from the activity's
     * ViewModelProvider, so they are shared with other fragments of the same activity. The
     * billing, collect-dialog and badge view models are scoped to this fragment.
     */
    lateinit var diamondViewModel: CollectionViewModel
    lateinit var adTicketViewModel: AdTicketViewModel
    lateinit var unlockTaskViewModel: UnlockTaskViewModel
    lateinit var mBillingViewModel: BillingViewModel
    var collectDialogViewModel: CollectDialogViewModel? = null
    /**
     * Initialized only when the badge quest module is enabled and the key is the badge quest id.
     * In every other list it stays uninitialized.
     */
    lateinit var badgeInfoViewModel: BadgeInfoViewModel
    var badgeRewardViewModel: BadgeListViewModel? = null

    @JvmField
    var refreshOnResume = false

    /**
     * openTask returns immediately for any id in this set; this class never adds to it.
     */
    @JvmField val clickedTaskIds = LinkedHashSet<String>()

    /**
     * Cancelled in onDestroy.
     */
    @JvmField
    var countDownTimer: CountDownTimer? = null
    /**
     * pendingBrief, pendingSource and pendingIndex hold the click that waits on the watch-ad
     * result. onActivityResult replays it through openTask and clears pendingBrief first.
     */
    @JvmField var pendingBrief: PaintingTaskBrief? = null
    @JvmField var pendingSource: String? = null
    @JvmField var pendingIndex = 0

    /**
     * Cleared in onDestroyView, so its entries live no longer than the fragment's view.
     */
    val cache: MutableMap<Any?, Any?> = LinkedHashMap()

    /**
     * One of the three flags that tickFirstItemHintAnimation requires; each change re-runs the
     * check through hintJob.
     */
    val collectReady = MutableStateFlow(false)

    @JvmField var unlockTasks: List<UnlockTaskInfo> = ArrayList()

    /** The paging state of the last loaded list (Resource.pageInfo). */
    @JvmField var pageInfo: Any? = null

    var showAds = true
    var showHeader = true

    /**
     * Stores each status and finishes any running refresh and load-more of the pull-to-refresh
     * layout. Success is passed as true for ordinal 0 and false for ordinal 1.
     */
    val adapterResultCallback: BaseTaskAdapter.ResultCallback = object : BaseTaskAdapter
    .ResultCallback {
        override fun onResult(status: LoadState) {
            loadStatus = status
            // The branch is chosen by ordinal, so the declaration order of LoadState's constants
            // decides what runs. Any ordinal other than 0 or 1 only updates loadStatus and leaves
            // the layout spinning.
            when (status.ordinal) {
                0 -> {
                    refreshLayout?.finishRefresh(true)
                    refreshLayout?.finishLoadMore(true)
                }
                1 -> {
                    refreshLayout?.finishRefresh(false)
                    refreshLayout?.finishLoadMore(false)
                }
            }
        }
    }

    /**
     * Resolved on first use by casting the host activity. Under any other activity type the first
     * access throws ClassCastException.
     */
    val taskViewModel: ResourceViewModel by lazy {
        (requireActivity() as PaintingTaskListActivity).resourceViewModel
    }

    /**
     * Handed to the adapter in onViewCreated as its item listener.
     */
    val taskClickListener = TaskClickListener(this)

    /**
     * The second readiness flag for the first-item hint; each change re-runs the check through
     * adHintJob.
     */
    val adReady = MutableStateFlow(false)

    /**
     * Read fresh from the arguments on every access; null when there are no arguments or no
     * "task_list_key" entry.
     */
    val currentTaskList: String?
        get() {
            val arguments = arguments
            return arguments?.getString("task_list_key")
        }

    /**
     * Shows the list and hides the empty view. The progress bar appears only when isEmptyShown is
     * false.
     */
    fun showLoadingState() {
        recyclerView?.visibility = View.VISIBLE
        mEmptyView.visibility = View.GONE
        if (!isEmptyShown) {
            mLoadingView.visibility = View.VISIBLE
        }
    }

    /**
     * Each job runs in its own scope, which is not tied to the fragment lifecycle, so only
     * onDestroy stops them. It is called once, from onViewCreated in gallery mode. A second call
     * cancels the earlier jobs before replacing them.
     */
    fun startHintGuideJobs() {
        hintJob?.cancel()
        adHintJob?.cancel()
        guideJob?.cancel()
        hintJob = CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
            // A MutableStateFlow hands its current value to each new collector, so each job runs
            // one check right away and one more on every later change. Whichever of the three
            // flags turns true last is the one that shows the hint.
            collectReady.collect { tickFirstItemHintAnimation(this@PaintingTaskListFragment) }
        }
        adHintJob = CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
            adReady.collect { tickFirstItemHintAnimation(this@PaintingTaskListFragment) }
        }
        guideJob = CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
            // When the list or a BaseTaskAdapter is not in place yet, this job ends without
            // collecting. From then on only the other two flags can trigger the hint.
            val stateFlow = (recyclerView?.adapter as BaseTaskAdapter?)?.imageStateFlow ?: return@launch
            stateFlow.collect { tickFirstItemHintAnimation(this@PaintingTaskListFragment) }
        }
    }

    /**
     * The first matching case wins. Collect and UGC modes win over the key checks, and "daily" is
     * used only when a source was passed. For example, gallery mode with source "abc" and an
     * ordinary key gives "daily", and with a null source it gives "gallery".
     */
    fun resolveSourceTag(source: String?): String {
        return when {
            sourceFrom == TASK_SOURCE_COLLECT -> TASK_SOURCE_COLLECT
            sourceFrom == TASK_SOURCE_UGC -> TASK_SOURCE_UGC
            currentTaskList == EventConfig.badgeQuestId -> "badge_quest"
            currentTaskList == "ZQIe6LhYEZ" -> "story_category"
            source != null -> "daily"
            else -> TASK_SOURCE_GALLERY
        }
    }

    /**
     * Skips ids already in clickedTaskIds. In gallery mode it reports the click, through
     * AdListenerHolder when a source is given or through the model otherwise, then opens the task
     * screen with the tag from resolveSourceTag.
     */
    fun openTask(index: Int, brief: PaintingTaskBrief, source: String?) {
        val id = brief.id
        if (clickedTaskIds.contains(id)) return

        if (isGalleryMode()) {
            if (source != null) {
                AdListenerHolder.refreshTaskList(id, source, false, index, sourceFrom == TASK_SOURCE_UGC)
            } else {
                model.onTaskClicked(id, isUgc = sourceFrom == TASK_SOURCE_UGC)
            }
        }
        // The gallery-mode report above happens even when the fragment is no longer attached. Only
        // the screen launch is skipped here.
        val activity = activity ?: return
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
        lastClickedTaskId = id
    }

    /**
     * True only when sourceFrom is exactly the gallery constant, which is also the default set in
     * onCreate.
     */
    fun isGalleryMode(): Boolean {
        return sourceFrom == TASK_SOURCE_GALLERY
    }

    /**
     * Finds the fully visible adapter positions and passes them to the adapter's video preview
     * range. A staggered grid reports one position per span, so the smallest first and the largest
     * last cover every span: firsts [4, 5] and lasts [10, 11] give 4 to 11. Other layout managers,
     * or a -1 on either side, mean nothing is updated.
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
            (recyclerView?.adapter as? BaseTaskAdapter)?.updateVideoPreviewRange(from, to)
        }
    }

    /**
     * Sets the container fragment's static openedFromStartNow flag before opening the home task
     * list, whose key comes from remote config. It then logs the click.
     */
    fun openStartNowPage() {
        val activity = this.activity ?: return
        PaintingTaskListContainerFragment.openedFromStartNow = true
        startActivity(
            PaintingTaskListActivity.newIntent(
                activity,
                null,
                FirebaseRemoteConfigManager.getInstance(activity).getHomeTaskListKey()
            )
        )
        Analytics.logEvent(BundleUtils.createBundle("from", "collect"), "MyWorks_StartNow_onClick")
    }

    /** Stops the list's scrolling (before the home tab scrolls it to the top for a hint). */
    fun resetScrollState() {
        recyclerView?.stopScroll()
    }

    /**
     * Called with false in onStop, so the ad loading overlay never stays up after the fragment
     * stops.
     */
    fun setLoadingAdVisible(visible: Boolean) {
        mLoadingAdView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Hides the list and shows the empty view. Refresh and load-more finish with success equal to
     * !gallery, so showEmptyState(true) reports a failed refresh and showEmptyState(false) a
     * successful one.
     */
    fun showEmptyState(gallery: Boolean) {
        recyclerView?.visibility = View.GONE

        mLoadingView.visibility = View.GONE
        mEmptyView.visibility = View.VISIBLE

        // The refresh layout is re-enabled so the user can pull again even from the empty state.
        refreshLayout?.finishRefresh(!gallery)
        refreshLayout?.finishLoadMore(!gallery)
        refreshLayout?.isEnabled = true

        isEmptyShown = false

        // The start-now impression is logged only when the layout's empty view is a NoDataView.
        if (mEmptyView is NoDataView) {
            Analytics.logEvent(BundleUtils.createBundle("from", "collect"), "MyWorks_StartNow_onCreate")
        }
    }

    /**
     * Does nothing when detached, removing or without an activity. An empty adapter shows the
     * empty state. The first time it also schedules one model refresh 1000 ms later and reports
     * success; later empty results report failure. A non-empty adapter shows the list and finishes
     * refreshing with success equal to !gallery.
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
                    recyclerView?.postDelayed({ model.refresh() }, 1000L)
                    Analytics.logEvent("NoData_AutoRefresh_onCreate")
                } else {
                    showEmptyState(true)
                }
            } else {
                recyclerView?.visibility = View.VISIBLE
                mLoadingView.visibility = View.GONE
                mEmptyView.visibility = View.GONE
                refreshLayout?.finishRefresh(!gallery)
                refreshLayout?.finishLoadMore(!gallery)
                refreshLayout?.isEnabled = true

                isEmptyShown = false
            }
        }
    }

    /**
     * Acts only on RESULT_OK; cancelled or failed results are ignored for both request codes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_WATCH_AD -> {
                    // pendingBrief is cleared before the replay, so a second OK result for the
                    // same request cannot open the task twice.
                    val brief = pendingBrief ?: return
                    pendingBrief = null
                    openTask(pendingIndex, brief, pendingSource)
                }
                REQUEST_CODE_LOGIN -> {
                    val activity = this.activity ?: return
                    // The listener opens the upload dialog or clears sourceKey, depending on the
                    // login outcome.
                    SaveGameRepository.handleSignInResult(activity, data, LoginResultListener(activity, this))
                }
            }
        }
    }

    /**
     * Reads the mode and key from the arguments, builds the list view model, and wires
     * mode-specific and shared observers. The adapter they refresh is created later, in
     * onViewCreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val taskListKey: String = currentTaskList ?: ""
        val parentActivity = this.activity ?: throw Exception("Invalid Activity")
        // A missing or null "from" argument selects gallery mode.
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
        // Scoped to this fragment. The factory passes the key, mode and default-list flag that the
        // model exposes again below.
        model = ViewModelProvider(this, factory)[TaskListViewModel::class.java]
        // In gallery mode the paged list comes from AdListenerHolder and is observed by
        // TaskListObserver, with the fragment as owner.
        if (sourceFrom == TASK_SOURCE_GALLERY) {
            AdListenerHolder.getTaskListPagedLiveData(
                model.taskListKey,
                model.isDefaultList,
                model.listOptions,
                model.sourceFrom == TASK_SOURCE_GALLERY,
                taskViewModel
            ).observe(this, TaskListObserver(parentActivity, this))
        } else if (sourceFrom == TASK_SOURCE_COLLECT) {
            model.collectTasks.observe(this, PaintingTaskObserver(parentActivity, this))
            // Similar results are applied only when the adapter is an OptionalGridAdapter, which
            // onViewCreated creates for collect mode unless a key-based branch matched first. A
            // null data field is ignored.
            AdListenerHolder.getSimilarResultLiveData(2).observe(this, Observer { resource ->
                val data: SimilarResource? = resource.data
                if (data != null) {
                    (mPaintingTaskAdapter as? OptionalGridAdapter)?.let { adapter ->
                        adapter.recommendList = data.list
                        adapter.refreshList()
                    }
                }
            })
            // Asks cache slot 2, the same index observed above, to reload so the observer receives
            // fresh data.
            AdListenerHolder.similarResourceCaches[2]?.refreshSimilarList(true)
        } else if (sourceFrom == TASK_SOURCE_UGC) {
            // A null resource or a missing full list leaves the adapter untouched. Otherwise the
            // list is applied and visibility is updated, with refreshes finishing as successful.
            model.ugcTasks.observe(this, Observer { resource ->
                val uploads = resource?.data?.fullList ?: return@Observer
                mPaintingTaskAdapter.applyFilteredList(uploads)
                updateListVisibility(false)
            })
        }
        val processingTaskSetViewModel = ViewModelProvider(parentActivity)[SharedStateViewModel::class.java]
        // Any change to the shared processing state redraws every item.
        processingTaskSetViewModel.liveData.observe(this, Observer { mPaintingTaskAdapter.notifyDataSetChanged() })
        diamondViewModel = ViewModelProvider(parentActivity)[CollectionViewModel::class.java]
        adTicketViewModel =
            ViewModelProvider(parentActivity, AdTicketViewModelFactory(parentActivity.application, 0))
                .get(AdTicketViewModel::class.java)

        unlockTaskViewModel = ViewModelProvider(parentActivity).get(UnlockTaskViewModel::class.java)
        unlockTaskViewModel.getUnlockTasks().observe(this, UnlockTaskObserver(5, this, parentActivity))

        collectDialogViewModel = ViewModelProviders.of(this, CollectDialogViewModelFactory(parentActivity.application))
            .get(CollectDialogViewModel::class.java)

        mBillingViewModel = ViewModelProvider(this)[BillingViewModel::class.java]
        mBillingViewModel.purchaseLiveData.observe(this, Observer { mPaintingTaskAdapter.notifyDataSetChanged() })
        // Subscribers get the video label hidden; each change redraws the whole list.
        mBillingViewModel.isSubscribed.observe(this, Observer { vip: Boolean ->
            mPaintingTaskAdapter.hideVideoLabel = vip
            mPaintingTaskAdapter.notifyDataSetChanged()
        })
        // Both conditions are needed: the module flag and a key equal to the badge quest id.
        if (ModuleFlags.enableBadgeQuest && key == EventConfig.badgeQuestId) {
            badgeInfoViewModel = ViewModelProvider(this, ViewModelFactory(parentActivity.application, 0))
                .get(BadgeInfoViewModel::class.java)
            badgeRewardViewModel = ViewModelProvider(this, BadgeListViewModelFactory(parentActivity.application, 0))
                .get(BadgeListViewModel::class.java)

            badgeInfoViewModel.getBadgeInfoList().observe(this, Observer { mPaintingTaskAdapter.notifyDataSetChanged() })
        }

        if (isSpecialTaskList) {
            mBillingViewModel.billingState.observe(this, Observer { owned: Set<String>? ->
                // Bought Halloween pictures show no price any more.
                mPaintingTaskAdapter.halloweenEnabled = owned?.contains("3.99usd_unlockhalloweenpics") == true
                mPaintingTaskAdapter.notifyDataSetChanged()
            })
            // The footer shows the store's formatted price for that product. A missing product or
            // price leaves the footer as it was.
            mBillingViewModel.productDetailsMap.observe(this, Observer { productDetailsMap ->
                val productDetails = productDetailsMap["3.99usd_unlockhalloweenpics"] ?: return@Observer
                val footerText = productDetails.getFormattedPrice() ?: return@Observer
                mPaintingTaskAdapter.footerText = footerText
                mPaintingTaskAdapter.notifyDataSetChanged()
            })
        }
    }

    /**
     * Only gallery mode inflates the layout with the pull-to-refresh container. In other modes
     * refreshLayout stays null and every refreshLayout?. call does nothing.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return if (isGalleryMode()) {
            inflater.inflate(R.layout.fragment_painting_task_list_with_refresh, container, false)
        } else {
            inflater.inflate(R.layout.fragment_painting_task_list, container, false)
        }
    }

    /**
     * Walks the adapter's weakly held ad view holders. Each live one is marked released, its ad is
     * destroyed and dropped, any NativeAdView children are destroyed, and the container is
     * emptied. References whose holder is gone are skipped, and the list is cleared afterwards.
     */
    override fun onDestroy() {
        super.onDestroy()
        val adapter = mPaintingTaskAdapter
        for (reference in adapter.weakHolders) {
            val holder = reference.get() as BaseTaskAdapter.AdViewHolder? ?: continue
            val bannerView = holder.adBannerView
            bannerView.isReleased = true
            bannerView.currentAd?.destroy()
            bannerView.currentAd = null
            bannerView.container?.let { container ->
                for (child in container.children) {
                    (child as? NativeAdView)?.destroy()
                }
            }
            bannerView.container?.removeAllViews()
        }
        adapter.weakHolders.clear()
        // Cancelled here rather than in onDestroyView, because the timer and hint jobs are not
        // bound to the view lifecycle.
        countDownTimer?.cancel()
        guideJob?.cancel()
        hintJob?.cancel()
        adHintJob?.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cache.clear()
    }

    /**
     * Reloads on every resume while refreshOnResume is set; the flag is not cleared here.
     */
    override fun onResume() {
        super.onResume()
        if (refreshOnResume) {
            model.refresh()
        }
    }

    override fun onStart() {
        super.onStart()
        // needsRefresh is static and shared by all instances, and it is not reset here. Every
        // default list that starts while it is true refreshes.
        if (needsRefresh && isDefaultTaskList) {
            model.refresh()
        }
        val activity = activity ?: return
        // Remote config decides on each start whether the continue notification is shown.
        if (FirebaseRemoteConfigManager.getInstance(activity).isShowContinueBanner()) {
            NotificationHelper.showContinueNotification(activity, "continue")
        }
    }

    override fun onStop() {
        super.onStop()
        setLoadingAdVisible(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val parentActivity = activity ?: return
        // The list type handed to the adapters: 2 for collect, 3 for UGC and 0 for every other
        // mode.
        val listType = if (sourceFrom == TASK_SOURCE_COLLECT) 2 else if (sourceFrom == TASK_SOURCE_UGC) 3 else 0

        longClickContainer = view.findViewById(R.id.long_click_container)
        notHighlightArea = view.findViewById(R.id.not_highlight_area)
        this.recyclerView = view.findViewById(R.id.rv_painting_task_list)
        containerView = view.findViewById(R.id.cl_container)

        if (isGalleryMode()) {
            val layout = view.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            refreshLayout = layout
            layout?.setOnRefreshListener { model.refresh() }
            // Load more touches the last loaded item so the paged list fetches the next page, then
            // finishes the load-more animation at once. With 40 items it calls loadAround(39); an
            // empty or null list fetches nothing.
            layout?.setOnLoadMoreListener { pagedTaskList?.let { list -> if (list.size > 0) list.loadAround(list.size - 1) }; it.finishLoadMore() }
            // A recent-task list refreshes automatically when opened, and the view model decides
            // whether this drop-down refresh is logged.
            if (taskViewModel.isRecentTaskList(currentTaskList ?: "")) {
                refreshLayout?.autoRefresh()
                if (taskViewModel.shouldLogRefresh(currentTaskList)) {
                    val bundle = Bundle()
                    bundle.putString("cardName", FirebaseRemoteConfigManager.getInstance().getHomeTaskListKey())
                    Analytics.logEvent(bundle, "Pagerefresh_UserTriggered_DropDown")
                }
            }
        }
        // The tips view is looked up by name at runtime. getIdentifier returns 0 when no such id
        // exists, and then newCountTipsView stays null.
        val tipsId = resources.getIdentifier("tv_new_count_tips", "id", parentActivity.packageName)
        if (tipsId != 0) {
            newCountTipsView = view.findViewById(tipsId)
        }
        if (taskViewModel.isRecentTaskList(currentTaskList ?: "")) {
            // Counts recent tasks not yet stored locally. With no saved copy, every task counts
            // and the list is saved. Otherwise tasks whose id is missing from the saved list count
            // and the two lists are merged: incoming [a, b, c] against saved [b] gives 2. A parse
            // error counts the whole list.
            taskViewModel.recentTasks.observe(viewLifecycleOwner, Observer { list: List<RecentTaskBrief>? ->
                if (list != null) {
                    val viewModel = taskViewModel
                    // number of recent tasks not yet stored locally
                    val count = try {
                        val saved = PrefsUtil.getString("prefLocalRecentList", "") ?: ""
                        if (saved.isEmpty()) {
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
                            // Counts above 99 are shown as "99+", so 150 new tasks read as 99+.
                            val text = if (count > 99) {
                                activity?.getString(R.string.new_count_tips, "99+")
                            } else {
                                activity?.getString(R.string.new_count_tips, count.toString())
                            }
                            tipsView.text = text
                            tipsView.visibility = View.VISIBLE
                            // The tips slide 26 pixels down into place over one second at constant
                            // speed.
                            val animator = ObjectAnimator.ofFloat(tipsView, "translationY", -26.0f, 0.0f)
                            animator.duration = 1000L
                            animator.interpolator = LinearInterpolator()
                            animator.addListener(object : AnimatorListenerAdapter() {
                                // The tips stay three seconds, then the next queued popup may show.
                                override fun onAnimationEnd(animation: Animator) {
                                    tipsView.postDelayed({
                                        tipsView.visibility = View.GONE
                                        PopupQueue.showNext()
                                    }, 3000L)
                                }
                            })
                            animator.start()
                        }
                    } else {
                        // With nothing new, the popup queue moves on only when the fragment sits
                        // inside a PaintingTaskListContainerFragment.
                        val containerFragment = parentFragment as? PaintingTaskListContainerFragment
                        if (containerFragment != null) {
                            PopupQueue.showNext()
                        }
                    }
                }
            })
        }

        val applicationContext = parentActivity.applicationContext
        val adapter: BaseTaskAdapter
        // The first matching branch picks the adapter, so the key-based cases win over the mode.
        // For example, a badge quest key in collect mode still gets the BadgeTaskListAdapter.
        if (currentTaskList == EventConfig.badgeQuestId) {
            val badgeAdapter = BadgeTaskListAdapter(applicationContext, this)
            adapter = badgeAdapter
            badgeAdapter.onBadgeClickListener = BadgeTaskClickListener(parentActivity)
        } else if (currentTaskList == "ra3KHGX2fm") {
            adapter = LifecycleBoundSession(applicationContext, this)
        } else if (isDefaultTaskList) {
            adapter = BaseTaskAdapter(
                applicationContext, false, true, true, true, true, listType, true, 0, this,
                false, false, false
            )
        } else if (isSpecialTaskList) {
            adapter = BaseTaskAdapter(
                applicationContext, false, true, true, true, true, listType, false, 0, this,
                ModuleFlags.enableModule, true, false
            )
        } else if (useModuleAdapter) {
            adapter = BaseTaskAdapter(
                applicationContext, false, true, true, true, true, listType, false, 1, this,
                ModuleFlags.enableModule, false, false
            )
        } else if (sourceFrom == TASK_SOURCE_COLLECT) {
            // The collect adapter's own empty view uses the collect messages, and its action opens
            // the start-now page.
            val collectAdapter = OptionalGridAdapter(applicationContext, listType, this, true, false, true)
            collectAdapter.emptyViewFirst = R.string.empty_message_collect_title
            collectAdapter.emptyViewSecond = R.string.empty_message_collect_subtitle
            collectAdapter.emptyViewListener = object : OptionalGridAdapter.EmptyViewListener {
                override fun onActionClick() {
                    openStartNowPage()
                }
            }
            adapter = collectAdapter
        } else if (sourceFrom == TASK_SOURCE_UGC) {
            val ugcAdapter = UgcListAdapter(applicationContext, true, true)
            adapter = ugcAdapter
            // The upload button handler needs both the activity and this fragment.
            ugcAdapter.uploadListener = UploadButtonListener(parentActivity, this)
        } else {
            adapter = BaseTaskAdapter(
                applicationContext, false, true, true, true, ModuleFlags.enableCollect, listType, false, 0, this,
                ModuleFlags.enableModule, false, false, currentTaskList
            )
        }
        mPaintingTaskAdapter = adapter
        // The click listener and result callback are attached only when the list view exists.
        recyclerView?.let { list ->
            adapter.listener = taskClickListener
            adapter.callback = adapterResultCallback
            list.adapter = adapter
        }
        // Preview ranges are recomputed only when scrolling settles. The scroll callback, by
        // contrast, hears every scroll step.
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
        // The layout manager and item decoration come from the adapter itself. Its last argument
        // is true for the default list and one fixed key.
        val listAdapter = recyclerView?.adapter as? BaseTaskAdapter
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
            setButtonOnClickListener { openStartNowPage() }
        }
        (mEmptyView as? ListNoDataView)?.setButtonOnClickListener { model.reload() }
        mLoadingAdView = view.findViewById(R.id.loading_ad)
        // Gallery mode starts the three hint collectors. Collect mode loads its list on the IO
        // scheduler and, on success, asks similar-result slot 2 to refresh again. Errors are
        // ignored.
        if (sourceFrom == TASK_SOURCE_GALLERY) {
            startHintGuideJobs()
        } else if (sourceFrom == TASK_SOURCE_COLLECT) {
            val single = Single.fromCallable(CollectTaskListLoader()).subscribeOn(Schedulers.io())
            single.observeOn(AndroidSchedulers.mainThread()).subscribe(object : SingleObserver<List<*>> {
                override fun onSuccess(t: List<*>) {
                    AdListenerHolder.similarResourceCaches[2]?.refreshSimilarList(true)
                }

                override fun onError(e: Throwable) {}

                override fun onSubscribe(d: Disposable) {}
            })
        }

        // Posted so the first visible range is measured after the list's first layout pass.
        recyclerView?.post { updateVisibleRange() }
    }

    /** The badge of a badge quest picture opens the badge quest. */
    class BadgeTaskClickListener(private val activity: FragmentActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.startActivity(Intent(activity, BadgeQuestActivity::class.java))
        }
    }

    /** After the login that an upload asked for, the upload dialog opens. */
    class LoginResultListener(
        private val activity: FragmentActivity,
        private val fragment: PaintingTaskListFragment
    ) : SaveGameRepository.LoginCallback {
        /**
         * Opens the non-cancelable upload dialog only when the login was started by the upload
         * button and the activity is still alive. sourceKey is cleared first so a later login does
         * not reopen it.
         */
        override fun onLoginSuccess() {
            if (fragment.sourceKey == "click_upload_button" && !activity.isFinishing) {
                fragment.sourceKey = null
                val dialog = UgcUploadDialog()
                dialog.isCancelable = false
                dialog.show(activity.supportFragmentManager, "upload_dialog")
            }
        }

        /**
         * A failed login drops the pending upload intent, so the next successful login will not
         * open the dialog.
         */
        override fun onLoginFailed() {
            fragment.sourceKey = null
        }
    }

    /**
     * The gift a link brought: taking it unlocks the picture as a gift and opens it from its list.
     */
    class GiftListener(
        private val brief: PaintingTaskBrief,
        private val activity: FragmentActivity,
        private val fragment: PaintingTaskListFragment,
        private val taskListKey: String?
    ) : GiftDialog.Listener {
        /**
         * Unlocks the picture with the "gift" reason even when the fragment is gone, but opens it
         * only while the fragment is added. The list key is passed as the source, so for an
         * ordinary gallery key resolveSourceTag gives "daily".
         */
        override fun onAccept() {
            UnlockTaskViewModel.unlockTask(brief.id, "gift")
            if (fragment.isAdded) fragment.openTask(0, brief, taskListKey)
        }
    }

    companion object {
        /**
         * Values of the "from" argument and of sourceFrom. The UGC one contains a space and is
         * compared exactly.
         */
        const val TASK_SOURCE_UGC = "ugc upload"

        const val TASK_SOURCE_GALLERY = "gallery"

        const val TASK_SOURCE_COLLECT = "collect"

        /**
         * Distinct request codes let onActivityResult tell the watch-ad result from the login
         * result.
         */
        private const val REQUEST_CODE_WATCH_AD = 0x66
        private const val REQUEST_CODE_LOGIN = 0x72

        /**
         * Static and shared by every instance of this fragment; onStart reads it for default
         * lists.
         */
        @JvmField
        var needsRefresh = false

        /**
         * Both placement lists are read once, when the companion object is first initialized.
         */
        @JvmField
        val enterAdLocations: List<AdType> = AppMonetizationHelper.getAdPlacements("ad_location_enter_new")

        @JvmField
        val unlockAdLocations: List<AdType> = AppMonetizationHelper.getAdPlacements("ad_location_unlock")

        @JvmField
        var savedTaskKey = ""

        /**
         * Shows the hint on the first item only when collectReady, adReady and the adapter's image
         * state are all true and the fragment is visible. Position 0 must also have a bound
         * PaintingTaskViewHolder; otherwise nothing happens until a flag changes again.
         */
        @JvmStatic
        suspend fun tickFirstItemHintAnimation(fragment: PaintingTaskListFragment) {
            if (fragment.collectReady.value && fragment.adReady.value) {
                val adapter = fragment.recyclerView?.adapter as BaseTaskAdapter
                if (adapter.imageStateFlow.value && fragment.isVisible) {
                    val holder = fragment.recyclerView?.findViewHolderForAdapterPosition(0)
                            as? BaseTaskAdapter.PaintingTaskViewHolder
                    if (holder != null) {
                        withContext(Dispatchers.Main) {
                            holder.showHintGuide(fragment)
                        }
                    }
                }
            }
        }

        /**
         * Stores only "from" and "index" in the arguments. A null from makes onCreate choose
         * gallery mode.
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
