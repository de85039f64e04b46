/*
 * Shows a paged, pull-to-refresh grid of user-made pictures, either the general list or the
 * uploads list, chosen by the "extra_page" argument (1 selects uploads). onCreate connects view
 * models: the chosen list LiveData feeds the adapter and switches between loading, empty and grid
 * views, while shared activity-scoped models supply unlock records, diamonds and ad tickets.
 * onViewCreated builds the grid, the refresh layout, the scroll-to-top button and the adapter
 * callbacks. Taps go through TaskClickHandler, which sends each picture to a detail dialog, a
 * diamond purchase, an ad or ticket unlock, or straight to showTaskEntry. Fields such as
 * pendingBrief, pendingAction and countDownTimer carry a flow across activity results, sign-in and
 * ad waits, and onDestroy cancels the timer.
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
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norsalix.art.activity.ChristmasPromotionActivity
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.ListNoDataView
import com.norsalix.art.view.LoadingView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The lateinit views below exist only after onViewCreated, and the view models only after onCreate
 * found an activity, so reading any of them earlier throws UninitializedPropertyAccessException.
 */
class UgcListFragment : Fragment() {

    /**
     * Assigned in onViewCreated; scrollToTop and the scroll listener check isInitialized before
     * using it.
     */
    lateinit var rvUgcList: RecyclerView
    lateinit var ivScrollToTop: AppCompatImageView

    /**
     * Created in onViewCreated but used by the LiveData observer registered in onCreate; LiveData
     * delivers only once the fragment is started, which comes after onViewCreated, so the adapter
     * exists by then.
     */
    lateinit var ugcListAdapter: UgcListAdapter

    /**
     * Scoped to this fragment and built by a factory that stores pageMode, so each tab instance
     * keeps its own list.
     */
    lateinit var ugcListViewModel: UgcListViewModel

    /**
     * These three are scoped to the host activity, so other fragments of the same activity share
     * their state (unlock records, diamond balance, ad tickets).
     */
    lateinit var unlockTaskViewModel: UnlockTaskViewModel
    lateinit var diamondViewModel: CollectionViewModel
    lateinit var adTicketViewModel: AdTicketViewModel
    lateinit var loadingView: LoadingView
    lateinit var emptyView: ListNoDataView
    lateinit var loadingAdView: LoadingView
    lateinit var swipeLayout: SmartRefreshLayout

    /**
     * Read in onStart: when true, starting the fragment refreshes the paged repositories with
     * argument false, whereas the pull-to-refresh and empty-view reload pass true.
     */
    var refreshOnResume: Boolean = false
    /**
     * Holds the most recent ad-wait timer from unlockWithAd or the rewarded-video flows; each new
     * wait replaces it, and onDestroy cancels whichever is left.
     */
    var countDownTimer: CountDownTimer? = null
    /**
     * The picture waiting for request 102 (set by onDialogShown and showEnterAd); an OK result
     * consumes and clears it, any other result leaves it set.
     */
    var pendingBrief: PaintingTaskBrief? = null
    var briefRef: PaintingTaskBrief? = null
    /**
     * When true, onTaskClick halves the diamond price with integer division, e.g. 15 becomes 7.
     */
    var halfDiamondPrice: Boolean = false

    /**
     * Cleared whenever the list settles into the empty view or the grid.
     */
    var loading = false
    /**
     * Set to "click_upload_button" before sign-in so the sign-in result knows to reopen the upload
     * dialog and tag the log with "upload"; both login callbacks reset it to null.
     */
    var pendingAction: String? = null
    var loadStatus = LoadState.SUCCESS
    /** Set from the billing view model's subscription state (SwitchObserver case 7). */
    @JvmField var isSubscribed = false
    /** The ids of the pictures being loaded (CaseDispatchObserver's last case). */
    @JvmField val pendingTags = LinkedHashSet<String>()
    /**
     * Ids in this set are blocked: showTaskEntry and showTaskDetail return without doing anything
     * for them. Insertion-ordered, so a duplicate id is simply ignored.
     */
    val shownTaskIds = LinkedHashSet<String>()
    /**
     * onTaskClick treats a priced picture as already paid for when any entry here has its taskId.
     */
    var unlockTasks: List<UnlockTaskInfo> = ArrayList()
    /**
     * Ends the refresh and load-more spinners from the adapter's load result: ordinal 0 finishes
     * both as successful, ordinal 1 as failed, and any other ordinal leaves them running; the
     * status is also kept in loadStatus.
     */
    val loadStateListener = object : BaseTaskAdapter.ResultCallback {
        override fun onResult(status: LoadState) {
            loadStatus = status
            when (status.ordinal) {
                0 -> {
                    swipeLayout.finishRefresh(true)
                    swipeLayout.finishLoadMore(true)
                }
                1 -> {
                    swipeLayout.finishRefresh(false)
                    swipeLayout.finishLoadMore(false)
                }
            }
        }
    }
    /**
     * One instance serves as the adapter's listener, so its selectedTask survives while preview
     * dialogs are open.
     */
    val taskClickHandler = TaskClickHandler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without an activity, nothing below runs and the lateinit view models stay unset.
        val parentActivity = getActivity() ?: return
        val args = getArguments()
        // No arguments means page mode 0, the general list.
        val pageMode = if (args != null) args.getInt("extra_page") else 0
        val app = parentActivity.application
        ugcListViewModel = ViewModelProvider(this, UgcListViewModelFactory(app, pageMode))
            .get(UgcListViewModel::class.java)
        // Page mode 1 observes the uploads list; any other value observes the general list.
        val liveData = if (ugcListViewModel.pageMode == 1) {
            ugcListViewModel.uploadedList
        } else {
            ugcListViewModel.ugcList
        }
        liveData.observe(this) { resource ->
            // The page's list goes to the adapter; the loading and empty views show while it has
            // no picture.
            when (resource?.status) {
                LoadState.SUCCESS -> {
                    ugcListAdapter.submitList(resource.data)
                    // A null or empty list shows the empty view; otherwise hideGridList(false)
                    // reveals the grid and finishes both spinners as successful.
                    if (resource.data.isNullOrEmpty()) showEmptyView() else hideGridList(false)
                }
                // On error, items already shown stay on screen; only an empty adapter switches to
                // the empty view. Any other status shows the loading view, again only while
                // nothing is listed.
                LoadState.ERROR -> if (ugcListAdapter.itemCount == 0) showEmptyView()
                else -> if (ugcListAdapter.itemCount == 0) loadingView.visibility = View.VISIBLE
            }
        }
        // Activity-scoped shared state; its changes are handled by CaseDispatchObserver with case
        // 9.
        val processingTaskSetViewModel =
            ViewModelProviders.of(parentActivity).get(SharedStateViewModel::class.java)
        processingTaskSetViewModel.liveData.observe(this, CaseDispatchObserver(this, 9))
        unlockTaskViewModel = ViewModelProvider(parentActivity).get(UnlockTaskViewModel::class.java)
        unlockTaskViewModel.getUnlockTasks().observe(this, UnlockTaskObserver(this, 8))
        diamondViewModel = ViewModelProvider(parentActivity).get(CollectionViewModel::class.java)
        adTicketViewModel = ViewModelProvider(
            parentActivity, AdTicketViewModelFactory(parentActivity.application, 0)
        ).get(
            AdTicketViewModel::class.java
        )
        // Unlike the unlock and diamond models, the billing model is scoped to this fragment.
        val billingViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)
        billingViewModel.isSubscribed.observe(this, SwitchObserver(this, 7))
        // Preloads the unlock ad at AD_LOCATION_TAGS when ads are on, so it may already be ready
        // at the first tap.
        if (AdSwitch.isAdEnabled) {
            HintAdHelper.loadAd(parentActivity, "unlock", AD_LOCATION_TAGS, false)
        }

        Analytics.logEvent("UGC_onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_ugc, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops a pending ad wait from ticking, showing an ad or toggling the overlay
        // after the fragment is gone.
        val timer = countDownTimer
        if (timer != null) timer.cancel()
    }

    override fun onStart() {
        super.onStart()
        if (refreshOnResume) {
            // fails fast when the view model was never created
            ugcListViewModel
            AdListenerHolder.refreshPagedRepositories(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an activity the views stay unassigned, and later view access throws.
        val parentActivity = getActivity() ?: return

        ivScrollToTop = view.findViewById(R.id.iv_scroll_to_top)
        // Jumps to the first item, hides the button and logs the tap with page "ugc".
        ivScrollToTop.setOnClickListener {
            scrollToTop()
            Analytics.logEvent(BundleUtils.create("page", "ugc"), "ScrollToTop_Button_onClick")
        }
        rvUgcList = view.findViewById(R.id.ugc_list)
        val args = getArguments()
        // Read again here because onCreate kept pageMode only inside the view model factory; the
        // same default of 0 applies.
        val pageMode = if (args != null) args.getInt("extra_page") else 0
        // The two page modes build the adapter with a different third argument; the uploads page
        // passes false.
        val adapter = if (pageMode == 1) {
            UgcListAdapter(parentActivity.applicationContext, false, false)
        } else {
            UgcListAdapter(parentActivity.applicationContext, false, true)
        }
        ugcListAdapter = adapter
        // All callbacks are attached before the adapter is set on the RecyclerView, so the first
        // bound items already report clicks and load results.
        adapter.listener = taskClickHandler
        adapter.resultCallback = loadStateListener
        // The upload button opens a non-cancelable upload dialog for a signed-in user; otherwise
        // it remembers the pending action, shows a log-in hint and starts sign-in with request
        // code 114, which onActivityResult handles.
        adapter.uploadListener = object : UgcListAdapter.UploadListener {
            override fun onUploadClick() {
                if (SaveGameRepository.isLoggedIn(parentActivity)) {
                    parentActivity.supportFragmentManager.also {
                        UgcUploadDialog().apply { isCancelable = false }
                            .show(it, "upload_dialog")
                    }
                } else {
                    pendingAction = "click_upload_button"
                    ToastHelper.makeText(
                        parentActivity, R.string.ugc_upload_log_in_tips, 0
                    ).show()
                    SaveGameRepository.signIn(this@UgcListFragment, parentActivity, 114)
                }

                Analytics.logEvent("UGC_UploadButton_onClick")
            }
        }
        // Shows the scroll-to-top button once the list leaves the top and hides it at offset 0;
        // the "show" event is logged only on the hidden-to-visible change, not on every scroll
        // frame.
        rvUgcList.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val computeVerticalScrollOffset =
                        if (this@UgcListFragment::rvUgcList.isInitialized) rvUgcList.computeVerticalScrollOffset() else 0
                    if (computeVerticalScrollOffset == 0) {
                        ivScrollToTop.visibility = View.GONE
                    } else if (ivScrollToTop.visibility != View.VISIBLE) {
                        ivScrollToTop.visibility = View.VISIBLE
                        val params = BundleUtils.create("page", "ugc")
                        Analytics.logEvent(params, "ScrollToTop_Button_show")
                    }
                }
            }
        )
        rvUgcList.adapter = ugcListAdapter
        // Four columns on tablets, two otherwise; the same count goes to the spacing decoration so
        // gaps line up with the columns.
        val spanCount = if (DeviceUtils.isTablet(parentActivity)) 4 else 2
        val layoutManager = GridLayoutManager(parentActivity, spanCount)
        // Orientation 1 is RecyclerView.VERTICAL.
        layoutManager.orientation = 1
        rvUgcList.layoutManager = layoutManager
        val horizontalSpace = getResources()
            .getDimensionPixelSize(R.dimen.task_brief_item_horizontal_half_margin)
        rvUgcList.addItemDecoration(ItemDecorationSpacing(spanCount, 0, horizontalSpace))
        loadingView = view.findViewById(R.id.loading)
        // The empty view's button swaps itself for the loading view and reloads from the start
        // (true).
        emptyView = (view.findViewById<ListNoDataView>(R.id.empty)).also { noDataView ->
            noDataView.setButtonOnClickListener {
                loadingView.visibility = View.VISIBLE
                emptyView.visibility = View.GONE
                AdListenerHolder.refreshPagedRepositories(true)
            }
        }
        loadingAdView = view.findViewById(R.id.loading_ad)
        (view.findViewById<SmartRefreshLayout>(R.id.refresh_layout)).also { layout ->
            swipeLayout = layout
            // Pulling down reloads the paged repositories from the start.
            layout.setOnRefreshListener { AdListenerHolder.refreshPagedRepositories(true) }
            // Load-more asks the paged list to load around its last item, which makes the paging
            // library fetch the next page if there is one; e.g. with 20 items it calls
            // loadAround(19). A null or empty list fetches nothing, and the spinner is ended right
            // away either way.
            layout.setOnLoadMoreListener {
                val list = ugcListAdapter.currentList
                if (list != null && list.size > 0) list.loadAround(list.size - 1)
                it.finishLoadMore()
            }
        }

        Analytics.logEvent("Daily_onCreate")
    }

    /** No picture to show: the empty view offers a reload. */
    private fun showEmptyView() {
        rvUgcList.visibility = View.GONE
        loadingView.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
        // Both spinners finish as failed so the layout stops animating while nothing is shown.
        swipeLayout.finishRefresh(false)
        swipeLayout.finishLoadMore(false)
        loading = false
    }

    /** The page's list is read again from its first page (the uploads tab asks for it). */
    fun refresh() {
        AdListenerHolder.refreshPagedRepositories(true)
    }

    fun scrollToTop() {
        // Returns quietly when called before onViewCreated has assigned the views.
        if (!::rvUgcList.isInitialized || !::ivScrollToTop.isInitialized) return
        rvUgcList.scrollToPosition(0)
        ivScrollToTop.visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // -1 is Activity.RESULT_OK; cancelled or failed results are ignored entirely.
        if (resultCode == -1) {
            // Request 102 comes from the promotion screen started by onDialogShown; the remembered
            // picture is cleared before it is opened, so a repeated result cannot open it twice.
            if (requestCode == 102) {
                val brief = pendingBrief ?: return
                pendingBrief = null
                showTaskEntry(brief)
            }

            // Request 114 is the sign-in started from the upload button.
            if (requestCode == 114) {
                val parentActivity = getActivity() ?: return
                SaveGameRepository.handleSignInResult(
                    parentActivity, intent,
                    object : SaveGameRepository.LoginCallback {
                        // A failed login shows a toast, logs "fail" with from set to "upload" only
                        // when sign-in came from the upload button, and drops the pending action.
                        override fun onLoginFailed() {
                            ToastHelper.makeText(
                                parentActivity, getString(R.string.log_in_failed), 1
                            ).show()
                            val bundle = Bundle()
                            val from =
                                if ("click_upload_button" == pendingAction) "upload"
                                else ""
                            bundle.putString("from", from)
                            bundle.putString("result", "fail")
                            Analytics.logEvent(bundle, "Login_onCreate")
                            pendingAction = null
                        }

                        // A successful login reopens the upload dialog when that is what started
                        // sign-in, logs "success", then marks sync as SYNCING before asking the
                        // cloud which way to sync.
                        override fun onLoginSuccess() {
                            if ("click_upload_button" == pendingAction) {
                                parentActivity.supportFragmentManager.also {
                                    UgcUploadDialog().apply { isCancelable = false }
                                        .show(it, "upload_dialog")
                                }
                            }
                            val bundle = Bundle()
                            val from =
                                if ("click_upload_button" == pendingAction) "upload"
                                else ""
                            bundle.putString("from", from)
                            bundle.putString("result", "success")
                            Analytics.logEvent(bundle, "Login_onCreate")
                            pendingAction = null
                            LoginManager.updateSyncState(parentActivity, "SYNCING")
                            // The cloud's answer picks the sync: this device's data goes up first,
                            // the cloud's replaces it (saved from another device) or the two join.
                            val report = object : LoginManager.ReportListener {
                                // The shared report turns any finished sync into SYNCED and any
                                // error into a toast plus FAILED.
                                override fun onSuccess() = LoginManager.updateSyncState(parentActivity, "SYNCED")

                                override fun onError(error: Throwable) {
                                    ToastHelper.makeText(
                                        parentActivity, getString(R.string.log_in_failed), 1
                                    ).show()
                                    LoginManager.updateSyncState(parentActivity, "FAILED")
                                }
                            }
                            // Exactly one listener callback picks the path; all sync paths use the
                            // same report, and a failed check ends in FAILED with a toast.
                            LoginManager.checkCloudData(
                                parentActivity,
                                object : LoginManager.CloudCheckListener {
                                    override fun onSyncFailed(e: Throwable) {
                                        ToastHelper.makeText(
                                            parentActivity, getString(R.string.log_in_failed), 1
                                        ).show()
                                        LoginManager.updateSyncState(parentActivity, "FAILED")
                                    }

                                    override fun onSyncRetry() {
                                        LoginManager.retryCloudSync(parentActivity, report)
                                    }

                                    override fun onSyncStart() {
                                        LoginManager.syncWithCloud(parentActivity, report, false)
                                    }

                                    override fun onSyncStartFirst() {
                                        // The first-sync path is the same call as onSyncStart but
                                        // with the flag set to true.
                                        LoginManager.syncWithCloud(parentActivity, report, true)
                                    }
                                }
                            )
                        }
                    }
                )
            }
        }
    }

    /**
     * Blocked ids return at once; otherwise the picture is marked as viewed and
     * PaintingTaskActivity is started with source "ugc". The view mark is written before the
     * activity check, so it is recorded even when the fragment has lost its activity.
     */
    fun showTaskEntry(brief: PaintingTaskBrief) {
        if (shownTaskIds.contains(brief.id)) {
            brief.id
            return
        }
        ugcListViewModel.markViewed(brief.id)
        val activity = getActivity() ?: return
        if (brief.isJigsaw) {
            brief.id
            brief.jigsawIsLandscape
            throw RuntimeException("Should not be here")
        } else {
            activity.startActivity(
                PaintingTaskActivity.createTaskIntent(activity, brief.id, "ugc")
            )
        }
    }

    /**
     * Reveals the grid and re-enables pull-to-refresh; passing false finishes both spinners as
     * successful, passing true finishes them as failed.
     */
    fun hideGridList(noMoreData: Boolean) {

        rvUgcList.visibility = View.VISIBLE
        loadingView.visibility = View.GONE
        emptyView.visibility = View.GONE
        swipeLayout.finishRefresh(!noMoreData)
        swipeLayout.finishLoadMore(!noMoreData)
        swipeLayout.isEnabled = true
        loading = false

    }

    class TaskPreviewListener(
        private val task: PaintingTaskBrief,
        manager: FragmentManager,
        fragment: UgcListFragment
    ) : UgcPreviewDialogFragment.OnDismissListener {
        override fun onDismiss() {
            throw RuntimeException("Should not be here")
        }
    }

    private class PlaceholderTag

    /**
     * Receives the adapter's item events and routes a tapped picture to a detail, purchase, ad or
     * preview flow; most flows end in openTask.
     */
    inner class TaskClickHandler : BaseTaskAdapter.TaskActionListener {

        /**
         * The last tapped picture, read by the preview dismiss listeners after the dialog closes.
         */
        var selectedTask: PaintingTaskBrief? = null

        private val previewUnsupportedListener = object : UgcPreviewDialogFragment.OnDismissListener {
            override fun onDismiss() {
                if (selectedTask != null) {
                    val supportFragmentManager = this@UgcListFragment.activity?.supportFragmentManager
                    if (supportFragmentManager != null) {
                        throw RuntimeException("Should not be here")
                    }
                }
            }
        }

        /**
         * Closing the preview of a free picture that still needs an ad starts the unlock flow for
         * it.
         */
        private val previewUnlockListener = object : UgcPreviewDialogFragment.OnDismissListener {
            override fun onDismiss() {
                val task = selectedTask
                if (task != null) {
                    startUnlock(task)
                }
            }
        }

        init {
            PlaceholderTag()
        }

        /**
         * Does nothing unless the "unlock" hint ad is enabled; when it is, closing the
         * interstitial records an unlock and opens the picture, with no reward check.
         */
        fun showInterstitialUnlock(brief: PaintingTaskBrief) {
            val activity = this@UgcListFragment.activity
            if (activity != null) {
                if (HintAdHelper.isEnabled("unlock")) {
                    HintAdHelper.showAd(
                        activity, "unlock", PaintingTaskListFragment.unlockAdLocations,
                        object : AdHelper2.AdCallback2() {
                            override fun onAdClosed() {
                                AdPrefs.recordUnlock("ad_unlock_ugc")
                                openTask(brief)
                            }
                        }
                    )
                }
            }
        }

        /**
         * Loads the same kind of ad that isUnlockAdReady checks: a reward ad when "unlock" is
         * enabled, otherwise a hint ad at the unlock locations.
         */
        fun loadUnlockAd() {
            val activity = this@UgcListFragment.activity
            if (activity != null) {
                if (HintAdHelper.isEnabled("unlock")) {
                    RewardAdHelper.load(activity, "unlock", false)
                } else {
                    HintAdHelper.loadAd(activity, "unlock", PaintingTaskListFragment.unlockAdLocations, false)
                }
            }
        }

        override fun onLongPressDrag(enabled: Boolean, anchor: View?, target: View?) {

        }

        override fun onExploreMoreClick() {
            // Opens the full picture list with source "explore_more".
            val activity = this@UgcListFragment.activity ?: return
            activity.startActivity(
                PaintingTaskListActivity.newIntent(activity, "explore_more")
            )
        }

        override fun onScrollOffset(x: Float, y: Float) {
            (this@UgcListFragment.activity as? PaintingTaskListActivity)?.playCollectAnimation(x, y)
        }

        override fun onShareRequested(
            location: IntArray?,
            task: PaintingTaskBrief?,
            position: Int,
            animate: Boolean,
            bitmap: Bitmap?,
            fromCache: Boolean
        ) {
        }

        override fun onLoadMore() {
        }

        /**
         * Reloads the paged lists from the start, and marks the picture as viewed only when asked.
         */
        override fun onCollectToggled(task: PaintingTaskBrief, markViewed: Boolean) {
            // fails fast when the view model was never created
            ugcListViewModel
            AdListenerHolder.refreshPagedRepositories(true)

            if (markViewed) {
                ugcListViewModel.markViewed(task.id)
            }
        }

        /**
         * A tap on a picture (BaseTaskAdapter reports it as onItemLongPress): once the picture's
         * stored state is read, it goes the way onTaskClick routes it (which logs the click).
         */
        override fun onItemLongPress(position: Int, task: PaintingTaskBrief) {
            val activity = this@UgcListFragment.activity ?: return
            selectedTask = task
            // fails fast when the view model was never created
            ugcListViewModel
            val data = PaintingDataBaseHolder.getInstance().getRoomDao().getTaskLiveData(task.id)
            // The observer removes itself on the first value it gets, so onTaskClick runs once per
            // tap even if the stored row changes later; a null row also triggers it.
            data.observe(activity) {
                data.removeObservers(activity)
                onTaskClick(position, task)
            }
        }

        /**
         * Routes a tap by state. Done pictures open the detail dialog. A priced picture opens when
         * already unlocked or processing; otherwise the (possibly halved) price is checked, e.g.
         * 30 halved to 15 against the balance, leading to a confirm dialog or, when short, a store
         * dialog (if IAB diamonds are enabled) plus a toast. A free picture, when ads are on and
         * no enter ad is recorded, starts the unlock flow if processing or shows a preview that
         * unlocks on close; otherwise it opens if processing or shows a plain preview.
         */
        fun onTaskClick(position: Int, task: PaintingTaskBrief) {
            val activity = this@UgcListFragment.activity ?: return
            selectedTask = task
            val executeStatus = task.executeStatus
            if (executeStatus == ExecuteStatus.Done) {
                showTaskDetail(task.id)
            } else if (task.diamondPrice > 0) {
                val unlocked = unlockTasks.any { it.taskId == task.id }
                if (!unlocked && task.executeStatus != ExecuteStatus.Processing) {
                    val price = if (halfDiamondPrice) task.diamondPrice / 2 else task.diamondPrice
                    if (diamondViewModel.hasEnoughDiamond(price)) {
                        showDiamondConfirm(price, task)
                    } else {
                        if (PromotionStoreDialogs.StoreDialogHelper.isIabDiamondEnabled(activity)) {
                            val supportFragmentManager = activity.supportFragmentManager
                            PromotionStoreDialogs.StoreDialogHelper.newInstance("purchase")
                                .show(supportFragmentManager, "promotion_store_dialog")
                        }
                        ToastHelper.makeText(activity, R.string.diamond_insufficient, 1).show()
                    }
                } else {
                    openTask(task)
                }
            } else {
                if (AdSwitch.isAdEnabled && !hasShownEnterAd(task.id)) {
                    if (task.executeStatus == ExecuteStatus.Processing) {
                        startUnlock(task)
                    } else {
                        showPreview(task, previewUnlockListener)
                    }
                } else if (task.executeStatus == ExecuteStatus.Processing) {
                    openTask(task)
                } else {
                    showPreview(task, previewUnsupportedListener)
                }
            }
            // Analytics tag from subScript: -1 gives "new", 0 gives "empty", 3 gives "special",
            // and any other value its digits, e.g. 5 gives "5".
            val subScript = task.subScript
            val s = if (subScript != -1) {
                if (subScript != 0) {
                    if (subScript != 3) task.subScript.toString() else "special"
                } else "empty"
            } else "new"
            val bundle = BundleUtils.create("from", "ugc")
            Analytics.logEvent(bundle, "Image_onClick")
            val bundle1 = Bundle()
            bundle1.putString("category", "ugc")
            bundle1.putString("cardName", task.id)
            bundle1.putString("tag", s)
            Analytics.logEvent(bundle1, "UGC_Image_onClick")
            Analytics.countClick(task.id)
            val groupTag = StringTable.get(3)
            if (groupTag.length != 0) {
                Analytics.logEvent(groupTag)
            }
        }

        /**
         * Single exit used by every unlock path, so the block list and view marking in
         * showTaskEntry apply to all of them.
         */
        fun openTask(task: PaintingTaskBrief) {
            showTaskEntry(task)
        }

        /**
         * Returns false when enter-ad recording is off or there is no activity; otherwise checks
         * the id against the set stored under "prefTaskIdSetShownEnterAd" in "misc_prefs" (mode 0
         * is MODE_PRIVATE), the key markEnterAdShown writes.
         */
        fun hasShownEnterAd(taskId: String): Boolean {
            if (!ModuleFlags.enterAdRecordEnabled) return false
            val context: Context = this@UgcListFragment.activity ?: return false
            val prefs = context.applicationContext.getSharedPreferences("misc_prefs", 0)
            val prefTaskIdSetShownEnterAd = PrefsUtil.getStringSet(prefs, "prefTaskIdSetShownEnterAd")
            return HashSet(prefTaskIdSetShownEnterAd).contains(taskId)
        }

        /**
         * Mirrors loadUnlockAd: checks the reward ad when "unlock" is enabled, otherwise the hint
         * ad at the unlock locations.
         */
        fun isUnlockAdReady(): Boolean {
            val activity = this@UgcListFragment.activity ?: return false
            return if (HintAdHelper.isEnabled("unlock")) {
                RewardAdHelper.isAdLoaded("unlock")
            } else {
                HintAdHelper.isAdReady(activity, PaintingTaskListFragment.unlockAdLocations)
            }
        }

        /**
         * With "unlock" enabled, remote config chooses between the new reward flow and the
         * callback flow. Otherwise a hint ad is shown, and the picture opens only if onRewarded
         * fired before the ad closed; closing without a reward just hides the overlay.
         */
        fun showRewardedUnlock(brief: PaintingTaskBrief) {
            val activity = this@UgcListFragment.activity ?: return
            if (HintAdHelper.isEnabled("unlock")) {
                if (FirebaseRemoteConfigManager.getInstance(activity).useNewRewardFlow()) {
                    showRewardedVideo(activity, brief)
                } else showRewardedVideoWithCallback(activity, brief)
            } else {
                HintAdHelper.showAd(
                    activity, "unlock", PaintingTaskListFragment.unlockAdLocations,
                    object : AdHelper2.AdCallback2() {
                        private var rewarded: Boolean = false

                        override fun onAdClosed() {
                            setLoadingAdVisible(this@UgcListFragment, false)
                            if (rewarded) {
                                AdPrefs.recordUnlock("ad_unlock_ugc")
                                openTask(brief)
                            }
                        }

                        override fun onRewarded(amount: Int, type: String?) {
                            rewarded = true
                            markEnterAdShown(brief.id, false)
                        }
                    }
                )
            }
        }

        /**
         * Remembers the picture in pendingBrief, then returns whether the ad was shown; closing
         * the ad opens the picture.
         */
        fun showEnterAd(task: PaintingTaskBrief): Boolean {
            pendingBrief = task
            return HintAdHelper.showAdFromFragment(
                this@UgcListFragment, "unlock",
                AD_LOCATION_TAGS,
                object : AdHelper2.AdCallback2() {
                    override fun onAdClosed() {
                        showTaskEntry(task)
                    }
                }
            )
        }

        /**
         * When ads are on and no enter ad is recorded for this picture, a ready ad is shown at
         * once and, if it displays, the unlock and enter ad are recorded. If no ad is ready, one
         * is loaded while an AdUnlockTimer waits with a loading overlay. With ads off or an enter
         * ad already recorded, the picture opens directly.
         */
        fun unlockWithAd(position: Int, brief: PaintingTaskBrief, from: String) {
            if (AdSwitch.isAdEnabled && !hasShownEnterAd(brief.id)) {
                val activity = this@UgcListFragment.activity
                if (activity != null) {
                    val id = brief.id
                    if (HintAdHelper.isAdReady(activity, AD_LOCATION_TAGS)) {
                        if (showEnterAd(brief)) {
                            AdPrefs.recordUnlock("ad_unlock_ugc")
                            markEnterAdShown(id, false)
                        }
                    } else {
                        HintAdHelper.loadAd(activity, "unlock", AD_LOCATION_TAGS, false)
                        // 7000 / 10 gives a 700 ms tick interval.
                        val interval = 7_000L / 10
                        countDownTimer =
                            AdUnlockTimer(this@UgcListFragment, activity, this, brief, id, interval)
                        countDownTimer?.start()
                        setLoadingAdVisible(this@UgcListFragment, true)
                    }
                }
            } else {
                showTaskEntry(brief)
            }
        }

        fun showTaskDetail(taskId: String) {
            // childFragmentManager throws when the fragment is not attached, hence the isAdded
            // check; blocked ids are also skipped.
            if (!isAdded) return
            if (shownTaskIds.contains(taskId)) return
            // Non-cancelable and hosted by this fragment's child manager, so the dialog belongs to
            // this fragment.
            val dialog = TaskDetailDialog.newInstance(taskId, null, 6)
            dialog.isCancelable = false
            val childFragmentManager = childFragmentManager
            dialog.show(childFragmentManager, "task_detail_dialog")
        }

        fun showPreview(
            brief: PaintingTaskBrief,
            listener: UgcPreviewDialogFragment.OnDismissListener
        ) {
            val activity = this@UgcListFragment.activity
            if (activity != null) {
                val supportFragmentManager = activity.supportFragmentManager
                val dialog = UgcPreviewDialogFragment.create(brief)
                // The listener is set before show so the dismiss reaches the flow the caller
                // chose.
                dialog.listener = listener
                dialog.show(supportFragmentManager, "ugc_preview")
            }
        }

        fun startUnlock(brief: PaintingTaskBrief) {
            val activity = this@UgcListFragment.activity ?: return
            // When "ad_unlock_ugc" is switched off (default on), the picture opens without any ad.
            if (!AdPrefs.isEnabled(activity, "ad_unlock_ugc", true)) {
                openTask(brief)
                return
            }
            // Skips the unlock dialog and goes straight to the rewarded ad when the dialog is
            // disabled, an ad is ready and no ad ticket is held.
            if (!UnlockRewardDialog.isUnlockImageDialogEnabled(activity) && isUnlockAdReady() && !adTicketViewModel.hasTicket()) {
                showRewardedUnlock(brief)
                return
            }
            val supportFragmentManager = activity.supportFragmentManager
            val dialog = UnlockRewardDialog.newInstance("unlock_pics")
            dialog.listener = object : UnlockRewardDialog.UnlockDialogListener {
                // Earning the dialog's reward only opens the store dialog, when IAB diamonds are
                // enabled; the picture is not opened here.
                override fun onRewardEarned() {
                    if (PromotionStoreDialogs.StoreDialogHelper.isIabDiamondEnabled(activity)) {
                        PromotionStoreDialogs.StoreDialogHelper.newInstance("purchase")
                            .show(supportFragmentManager, "promotion_store_dialog")
                    }
                }

                // The interstitial option is available only when the "unlock" hint ad is enabled
                // and ready; the rewarded option follows isUnlockAdReady.
                override fun canShowAd(useInterstitial: Boolean): Boolean {
                    if (useInterstitial) {
                        val currentActivity = this@UgcListFragment.activity
                        if (currentActivity != null) {
                            if (HintAdHelper.isEnabled("unlock")) {
                                return HintAdHelper.isAdReady(
                                    currentActivity, PaintingTaskListFragment.unlockAdLocations
                                )
                            }
                        }
                        return false
                    }
                    return isUnlockAdReady()
                }

                override fun setAdReady(useInterstitial: Boolean) {
                    if (useInterstitial) {
                        val currentActivity = this@UgcListFragment.activity
                        if (currentActivity != null) {
                            if (HintAdHelper.isEnabled("unlock")) {
                                HintAdHelper.loadAd(
                                    currentActivity, "unlock", PaintingTaskListFragment.unlockAdLocations, false
                                )
                            }
                        }
                    } else {
                        loadUnlockAd()
                    }
                }

                // Starts the promotion screen for request 102 with the picture remembered, so an
                // OK result opens it; isAdded guards startActivityForResult, which throws on a
                // detached fragment.
                override fun onDialogShown() {
                    if (isAdded) {
                        pendingBrief = brief
                        val intent = ChristmasPromotionActivity.createIntent(
                            activity, false, null, null, "unlock_all"
                        )
                        startActivityForResult(intent, 102)
                    }
                }

                override fun onDialogResult(useInterstitial: Boolean) {
                    if (useInterstitial) {
                        showInterstitialUnlock(brief)
                    } else {
                        showRewardedUnlock(brief)
                    }
                }

                // With ad tickets enabled, a ticket is consumed; otherwise the call spends 0
                // diamonds. When that succeeds, the enter ad is force-recorded (bypassing the
                // recording flag) and an unlock is logged. Returns whether it succeeded.
                override fun isAdTicketAvailable(): Boolean {
                    val used: Boolean
                    if (ModuleFlags.enableAdTicket) {
                        used = adTicketViewModel.consumeTicket()
                    } else {
                        used = diamondViewModel.spendDiamond(0)
                    }
                    if (used) {
                        markEnterAdShown(brief.id, true)
                        AdPrefs.recordUnlock("ad_unlock_ugc")
                    }
                    return used
                }

                override fun onUnlockAnimationEnd() {
                    openTask(brief)
                }

                override fun onRemoveAdPurchased() {
                    openTask(brief)
                }
            }
            dialog.show(supportFragmentManager, "watch_ad_to_unlock")
        }

        /**
         * Shows a price confirmation dialog; confirming spends the diamonds and opens the picture,
         * and a failed spend shows a toast.
         */
        fun showDiamondConfirm(price: Int, brief: PaintingTaskBrief) {
            val activity = this@UgcListFragment.activity ?: return
            val dialog = DiamondConfirmDialog.Factory.newInstance(price)
            dialog.listener = object : DiamondConfirmDialog.OnConfirmListener {
                override fun onConfirm() {
                    // The balance is checked again at confirm time, because it may have changed
                    // since the tap.
                    if (diamondViewModel.spendDiamond(price)) {
                        // The unlock record is written on the IO scheduler and the picture opens
                        // on the main thread after it completes; e.g. price 15 with a balance of
                        // 20 spends 15, stores the "diamond" unlock, then opens.
                        Completable.fromAction { UnlockTaskViewModel.unlockTask(brief.id, "diamond") }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe { openTask(brief) }
                    } else {
                        ToastHelper.makeText(activity, R.string.diamond_insufficient, 1).show()
                    }
                }
            }
            val supportFragmentManager = activity.supportFragmentManager
            dialog.show(supportFragmentManager, "diamond_confirm")
        }

        /**
         * force true writes even when enter-ad recording is off. The id is added to the stored
         * set, so a duplicate leaves it unchanged, and the set is written back and synced as
         * shared-preference data.
         */
        fun markEnterAdShown(taskId: String, force: Boolean) {
            if (!ModuleFlags.enterAdRecordEnabled && !force) return
            val activity = this@UgcListFragment.activity ?: return
            val set = PrefsUtil.getStringSet(activity, "prefTaskIdSetShownEnterAd")
            set.add(taskId)
            PrefsUtil.putStringSet(activity, "prefTaskIdSetShownEnterAd", set)
            LoginManager.syncData(activity, "type_shared_preference")
        }

        /**
         * Closing this ad opens the picture without checking for a reward, after recording the
         * enter ad, hiding the overlay and preloading the next "unlock" ad.
         */
        fun showRewardedVideo(
            activity: Activity,
            task: PaintingTaskBrief
        ) {
            val fragmentActivity = activity as FragmentActivity
            val callback = object : AdHelper2.AdCallback2() {
                override fun onAdClosed() {
                    markEnterAdShown(task.id, false)
                    setLoadingAdVisible(this@UgcListFragment, false)
                    RewardAdHelper.load(fragmentActivity, "unlock", false)
                    AdPrefs.recordUnlock("ad_unlock_ugc")
                    openTask(task)
                }
            }
            if (RewardAdHelper.isAdLoaded("unlock")) {
                RewardAdHelper.showAd(callback, "unlock", false)
            } else {
                // If no ad is loaded yet, it is loaded and polled every 700 ms for 7000 ms, so
                // about ten ticks, while the overlay shows.
                RewardAdHelper.load(activity, "unlock", false)
                val interval = 7_000L / 10
                countDownTimer = object : CountDownTimer(7000L, interval) {
                    override fun onTick(millisUntilFinished: Long) {
                        // cancel() stops only later ticks; this tick continues, so the next check
                        // still shows the ad.
                        if (this@UgcListFragment.activity != null && isResumed
                            && RewardAdHelper.isAdLoaded("unlock")
                        ) {
                            cancel()
                        }
                        if (isResumed && RewardAdHelper.isAdLoaded("unlock")) {
                            RewardAdHelper.showAd(callback, "unlock", false)
                            setLoadingAdVisible(this@UgcListFragment, false)
                            cancel()
                        }
                    }

                    // When the fragment is not resumed, this hides the loading overlay and returns
                    // without showing the ad.
                    override fun onFinish() {
                        setLoadingAdVisible(this@UgcListFragment, false)
                        if (!isResumed) return
                        // After the full wait, a loaded ad is shown; otherwise the user gets an
                        // unlock-failed toast and "Ad is not ready" is logged.
                        if (RewardAdHelper.isAdLoaded("unlock")) {
                            RewardAdHelper.showAd(callback, "unlock", false)
                        } else {
                            ToastHelper.makeText(fragmentActivity, R.string.toast_message_unlock_fail, 0).show()
                            val params = BundleUtils.create("type", "Ad is not ready")
                            Analytics.logEvent(params, "ErrorMessage_onCreate")
                        }
                        cancel()
                    }
                }.also { it.start() }
                // The overlay stays until a tick shows the ad, the wait finishes, or the ad
                // closes.
                setLoadingAdVisible(this@UgcListFragment, true)
            }
        }

        /**
         * Unlike showRewardedVideo, the picture opens only if onRewarded set the captured rewarded
         * flag before the ad closed; the callback is registered with setAdCallback before showing
         * or loading.
         */
        fun showRewardedVideoWithCallback(
            activity: Activity,
            task: PaintingTaskBrief
        ) {
            var rewarded = false
            val fragmentActivity = activity as FragmentActivity
            val callback = object : AdHelper2.AdCallback2() {
                override fun onAdClosed() {
                    setLoadingAdVisible(this@UgcListFragment, false)
                    RewardAdHelper.load(fragmentActivity, "unlock", false)
                    if (rewarded) {
                        AdPrefs.recordUnlock("ad_unlock_ugc")
                        openTask(task)
                    }
                }

                override fun onRewarded(amount: Int, type: String?) {
                    rewarded = true
                    markEnterAdShown(task.id, false)
                }
            }
            if (RewardAdHelper.isAdLoaded("unlock")) {
                RewardAdHelper.setAdCallback(callback, "unlock")
                RewardAdHelper.show(callback, "unlock")
                Analytics.logEvent("RewardVideo_SpecialCard_show")
            } else {
                // The same 700 ms poll over 7000 ms as in showRewardedVideo, using show and
                // logging each display.
                RewardAdHelper.load(activity, "unlock", false)
                RewardAdHelper.setAdCallback(callback, "unlock")
                val interval = 7_000L / 10
                countDownTimer = object : CountDownTimer(7000L, interval) {
                    override fun onTick(millisUntilFinished: Long) {
                        if (this@UgcListFragment.activity != null && isResumed
                            && RewardAdHelper.isAdLoaded("unlock")
                        ) {
                            cancel()
                        }
                        if (isResumed && RewardAdHelper.isAdLoaded("unlock")) {
                            RewardAdHelper.show(callback, "unlock")
                            Analytics.logEvent("RewardVideo_SpecialCard_show")
                            setLoadingAdVisible(this@UgcListFragment, false)
                            cancel()
                        }
                    }

                    // When the fragment is not resumed, this hides the loading overlay and returns
                    // early.
                    override fun onFinish() {
                        setLoadingAdVisible(this@UgcListFragment, false)
                        if (!isResumed) return
                        if (RewardAdHelper.isAdLoaded("unlock")) {
                            RewardAdHelper.show(callback, "unlock")
                            Analytics.logEvent("RewardVideo_SpecialCard_show")
                        } else {
                            ToastHelper.makeText(fragmentActivity, R.string.toast_message_unlock_fail, 0).show()
                            val params = BundleUtils.create("type", "Ad is not ready")
                            Analytics.logEvent(params, "ErrorMessage_onCreate")
                        }
                        cancel()
                    }
                }.also { it.start() }
                setLoadingAdVisible(this@UgcListFragment, true)
            }
        }
    }

    companion object {
        @JvmField
        val AD_LOCATION_TAGS: List<AdType> =
            AppMonetizationHelper.getAdPlacements("ad_location_unlock")

        @JvmStatic
        fun setLoadingAdVisible(fragment: UgcListFragment, visible: Boolean) {
            // Requires loadingAdView, so it may only be called after onViewCreated; it toggles
            // between VISIBLE and GONE.
            fragment.loadingAdView.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }
}
