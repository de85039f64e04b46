/*
 * Shows one journey stage as a full-screen dialog and lists its pictures, which a
 * TaskListViewModel keyed by the stage's theme name loads. A long press on a picture leads to one
 * of three outcomes: a detail dialog for a finished picture, a direct open, or an unlock flow
 * through a reward ad, an ad ticket or diamonds. The preference set "prefTaskIdSetShownEnterAd"
 * links these paths: markEnterAdShown adds an id after a reward or a ticket, and later presses on
 * that id open the picture directly. onViewCreated must have resolved a stage before a press
 * reaches the unlock branches, because those branches use model.
 */
package com.norsalix.art.activity.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixvonix.lib.AdSettings
import com.ixvonix.lib.AdTicketViewModel
import com.ixvonix.lib.AdTicketViewModelFactory
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.ModuleFlags
import com.ixvonix.lib.AdPrefs
import com.ixvonix.lib.BaseDialogFragment
import com.ixvonix.lib.BaseTaskAdapter
import com.ixvonix.lib.CollectionViewModel
import com.ixvonix.lib.HintAdHelper
import com.ixvonix.lib.JourneyStage
import com.ixvonix.lib.JourneyTaskAdapter
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.ClickDispatcher4
import com.ixvonix.lib.HintRewardViewModel
import com.ixvonix.lib.LoadState
import com.ixvonix.lib.PromotionStoreDialogs
import com.ixvonix.lib.TaskViewModelFactory
import com.ixvonix.lib.UnlockRewardDialog
import com.ixvonix.lib.LoginManager
import com.ixvonix.lib.LongPressHintDialog
import com.ixvonix.lib.PrefsUtil
import com.ixvonix.lib.ProcessingTaskObserver
import com.ixvonix.lib.SharedStateViewModel
import com.ixvonix.lib.RewardAdHelper
import com.ixvonix.lib.TaskDetailDialog
import com.ixvonix.lib.TaskListViewModel
import com.ixvonix.lib.UnlockTaskViewModel
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.LoadingView
import com.norsalix.art.view.RewardNotifyView

class JourneyTaskListFragment : BaseDialogFragment() {

    lateinit var ivClose: AppCompatImageView
    lateinit var tvTitle: AppCompatTextView
    lateinit var tvDescription: AppCompatTextView
    lateinit var ivPreview: AppCompatImageView
    lateinit var loadingView: LoadingView
    lateinit var rvTaskList: RecyclerView
    lateinit var longClickContainer: ViewGroup
    lateinit var notHighlightArea: View
    lateinit var rewardNotifyView: RewardNotifyView

    lateinit var taskAdapter: JourneyTaskAdapter
    lateinit var model: TaskListViewModel
    lateinit var journeyViewModel: CollectionViewModel
    lateinit var hintViewModel: HintRewardViewModel
    lateinit var adTicketViewModel: AdTicketViewModel

    /**
     * Replaced as a whole by the UnlockTaskViewModel observer, and empty until its first emission;
     * a press on any task id listed here opens the picture with no ad.
     */
    var unlockTaskList = listOf<UnlockTaskInfo>()
    /**
     * Any id in this set is skipped by openPaintingTask and gets no detail dialog on a long press.
     */
    val openedTaskIds = LinkedHashSet<String>()
    /**
     * Set only when the "extra_stage" argument resolves to a JourneyStage; while it is null, press
     * analytics log an empty theme name.
     */
    var stageInfo: JourneyStage? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a host activity nothing below runs, so the style and both activity-scoped view
        // models stay unset.
        val ctx = activity ?: return
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TransparentTheme)
        setFullscreenFlags()

        // Both come from the activity's provider, so any other caller that asks that activity for
        // the same class gets these same instances, with the same tickets and diamonds.
        journeyViewModel = ViewModelProvider(ctx).get(CollectionViewModel::class.java)
        adTicketViewModel = ViewModelProvider(ctx, AdTicketViewModelFactory(ctx.application, 0)).get(AdTicketViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_journey_task_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ctx = activity ?: return
        val clBackground: ConstraintLayout = view.findViewById(R.id.cl_background)
        ivClose = view.findViewById(R.id.iv_close)
        tvTitle = view.findViewById(R.id.tv_title)
        tvDescription = view.findViewById(R.id.tv_description)
        ivPreview = view.findViewById(R.id.iv_preview)
        loadingView = view.findViewById(R.id.loading_view)
        rvTaskList = view.findViewById(R.id.rv_task_list)
        longClickContainer = view.findViewById(R.id.long_click_container)
        notHighlightArea = view.findViewById(R.id.not_highlight_area)
        rewardNotifyView = view.findViewById(R.id.reward_notify)

        loadingView.setBackgroundColor(Color.TRANSPARENT)

        // Close handling is delegated to ClickDispatcher4, which receives this fragment.
        ivClose.setOnClickListener(ClickDispatcher4(this, 19))

        // Built with the application context; every item event goes to taskClickListener.
        taskAdapter = JourneyTaskAdapter(ctx.applicationContext, this).apply {
            listener = taskClickListener
        }
        // The layout manager and the item decoration both come from the adapter, which keeps
        // spacing consistent with its item layout.
        rvTaskList.layoutManager = taskAdapter.createLayoutManager(taskAdapter, true, false)
        rvTaskList.addItemDecoration(taskAdapter.createItemDecoration(rvTaskList.resources))
        rvTaskList.adapter = taskAdapter

        val args = arguments
        if (args != null) {
            // Falls back to stage 1 if the key is missing; newInstance always sets it.
            val stage = args.getInt("extra_stage", 1)
            val stageInfo = JourneyStage.findByStage(stage)
            // For an unknown stage the whole block is skipped: no title, no list, no observers,
            // and model stays uninitialized.
            if (stageInfo != null) {
                this.stageInfo = stageInfo
                tvTitle.text = stageInfo.title
                tvDescription.text = stageInfo.description
                Glide.with(ctx.applicationContext).load(stageInfo.previewUrl).into(ivPreview)

                val tag = stageInfo.themeName
                activity?.run {
                    val vmConfig = TaskViewModelFactory(application, tag)
                    // Scoped to this fragment, so every newly created dialog gets its own list
                    // view model for its theme.
                    model = ViewModelProvider(this@JourneyTaskListFragment, vmConfig).get(TaskListViewModel::class.java)
                    // The stage's pictures show once loaded; the spinner turns while they load.
                    model.taskList.observe(this@JourneyTaskListFragment) { resource ->
                        when (resource?.status) {
                            // Replaces the adapter's list with fullList, where null data gives an
                            // empty list, then redraws every item.
                            LoadState.SUCCESS -> {
                                taskAdapter.applyFilteredList(resource.data?.fullList.orEmpty())
                                taskAdapter.notifyDataSetChanged()
                                loadingView.visibility = View.GONE
                            }
                            // An error only hides the spinner and leaves whatever list was shown
                            // before.
                            LoadState.ERROR -> loadingView.visibility = View.GONE
                            else -> loadingView.visibility = View.VISIBLE
                        }
                    }

                    hintViewModel = ViewModelProviders.of(this@JourneyTaskListFragment)
                        .get(HintRewardViewModel::class.java)
                    // Inside activity?.run, this is the activity, so UnlockTaskViewModel and
                    // SharedStateViewModel are activity-scoped, unlike model and hintViewModel.
                    val unlockTaskViewModel = ViewModelProvider(this).get(UnlockTaskViewModel::class.java)
                    unlockTaskViewModel.getUnlockTasks().observe(this@JourneyTaskListFragment) { unlockTaskList = it }
                    ViewModelProvider(this).get(SharedStateViewModel::class.java).liveData
                        .observe(this@JourneyTaskListFragment, ProcessingTaskObserver(this@JourneyTaskListFragment))
                }

                // Logged once for each view creation with a resolved stage.
                Analytics.logEvent(Bundle().apply {
                    putString("themeName", stageInfo.themeName)
                }, "HalloweenJourney_ImageList_onCreate")
            }
        }
    }

    /**
     * Only long presses and drag or share events do anything here; the other adapter callbacks are
     * empty.
     */
    val taskClickListener: BaseTaskAdapter.TaskActionListener = object : BaseTaskAdapter.TaskActionListener {
        override fun onItemLongPress(position: Int, task: PaintingTaskBrief) {
            val ctx = activity ?: return
            // A finished picture never enters the unlock flow. It shows a detail dialog that
            // cannot be cancelled, unless its id is in openedTaskIds or the fragment is detached.
            if (task.executeStatus === ExecuteStatus.Done) {
                val taskId = task.id
                if (isAdded && !openedTaskIds.contains(taskId)) {
                    val dialog = TaskDetailDialog.Factory.newInstance(taskId, task, 2)
                    dialog.isCancelable = false
                    dialog.show(childFragmentManager, "task_detail_dialog")
                }
            } else if (!AdSettings.adEnabled) {
                openPaintingTask(task)
            } else {
                val taskId = task.id
                // Tasks whose entry ad was already shown open directly
                val parentActivity = activity
                val enterAdShown = if (parentActivity == null) {
                    false
                } else {
                    val sharedPreferences = parentActivity.applicationContext
                        .getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                    // The set is copied into a HashSet before the lookup; markEnterAdShown writes
                    // to the same key.
                    HashSet(PrefsUtil.getStringSet(sharedPreferences, "prefTaskIdSetShownEnterAd")).contains(taskId)
                }

                if (enterAdShown) {
                    openPaintingTask(task)
                } else if (unlockTaskList.any { it.taskId == task.id }) {
                    openPaintingTask(task)
                } else if (!UnlockRewardDialog.isUnlockImageDialogEnabled(ctx) &&
                    isUnlockAvailable(this@JourneyTaskListFragment) &&
                    !adTicketViewModel.hasTicket()
                ) {
                    // Both unlock branches report the click to model first; this requires the
                    // stage block in onViewCreated to have run.
                    model.onTaskClicked(task.id, false)
                    showUnlockReward(this@JourneyTaskListFragment, task)
                } else {
                    model.onTaskClicked(task.id, false)
                    // Shown in the activity's fragment manager rather than childFragmentManager;
                    // its callbacks reach the picture through UnlockAdCallback.
                    UnlockRewardDialog
                        .newInstance("unlock_pics")
                        .also { it.listener = UnlockAdCallback(this@JourneyTaskListFragment, task) }
                        .show(ctx.supportFragmentManager, "watch_ad_to_unlock")
                }
            }

            // Logged for every press that got past the activity check, including finished and
            // skipped pictures.
            Analytics.logEvent(Bundle().apply {
                putString("themeName", stageInfo?.themeName ?: "")
                putString("cardName", task.id)
            }, "HalloweenJourney_ImageList_onClick")
        }

        override fun onCollectToggled(task: PaintingTaskBrief, collect: Boolean) {
        }

        override fun onLoadMore() {
        }
        override fun onRetry() {
        }
        override fun onScrollOffset(dx: Float, dy: Float) {
        }
        override fun onDismiss() {
        }
        override fun onItemAction(position: Int, task: PaintingTaskBrief) {
        }
        // Adds or removes the highlight overlay over the list while an item is dragged; start
        // false with null views clears it.
        override fun onLongPressDrag(start: Boolean, child: View?, itemView: View?) {
            LongPressHintDialog.Helper.attachOverlay(
                start,
                child,
                itemView,
                rvTaskList,
                notHighlightArea,
                longClickContainer
            )
        }

        override fun onShareRequested(
            bitmap: IntArray?,
            task: PaintingTaskBrief?,
            bgColor: Int,
            hasEffect: Boolean,
            bgBitmap: Bitmap?,
            duplicateRoles: Boolean
        ) {
            // Any missing input means no preview is shown.
            if (bitmap == null || task == null || bgBitmap == null) return
            try {
                // The wrapper observer clears the drag overlay when the preview's lifecycle is
                // destroyed.
                LongPressHintDialog.Helper.show(
                    bitmap,
                    task,
                    bgColor,
                    hasEffect,
                    bgBitmap,
                    duplicateRoles,
                    taskClickListener,
                    DismissOverlayWrapper(),
                    parentFragmentManager,
                    false
                )
            } catch (e: Exception) {
                // A failure to show the preview is only printed, so the list stays usable.
                e.printStackTrace()
            }
        }
    }

    /**
     * Registered as a lifecycle observer on the share preview; on ON_DESTROY it tells the listener
     * that dragging ended, which removes the overlay.
     */
    private inner class DismissOverlayWrapper : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            taskClickListener.onLongPressDrag(false, null, null)
        }
    }

    fun openPaintingTask(task: PaintingTaskBrief) {
        val ctx = activity ?: return
        val taskId = task.id
        if (openedTaskIds.contains(taskId)) {
            return
        }
        // Example: arguments holding stage 3 give 3, arguments without the key give 1, and no
        // arguments give 0.
        val stage = arguments?.getInt("extra_stage", 1) ?: 0
        // The launch is tagged with the source "journey" and carries the stage so the painting
        // screen knows which journey it came from.
        ctx.startActivity(PaintingTaskActivity.createTaskIntent(ctx, taskId, "journey").putExtra("extra_journey_stage", stage))
    }

    /** The reward notice goes once its animation has played. */
    val rewardCollectListener = Runnable { rewardNotifyView.visibility = View.GONE }

    /**
     * Holds a strong reference to the fragment and hides its reward notice when the animation
     * ends.
     */
    class RewardNotifyHideListener(fragment: JourneyTaskListFragment) : AnimatorListenerAdapter() {
        val fragment = fragment
        override fun onAnimationEnd(animation: Animator) {
            fragment.rewardNotifyView.visibility = View.GONE
        }
    }

    // Records the task in the "entry ad shown" set and syncs the preference
    fun markEnterAdShown(
        taskId: String,
        ignoreRemoteConfig: Boolean
    ) {
        val activity = activity ?: return
        // Debug builds and calls with ignoreRemoteConfig true always record the id; otherwise the
        // id is recorded only if remote config enables entry ads.
        if (!ModuleFlags.isDebug && !ignoreRemoteConfig) {
            if (!FirebaseRemoteConfigManager.getInstance(activity).isEnterAdEnabled()) {
                return
            }
        }
        val taskIdSet = PrefsUtil.getStringSet(activity, "prefTaskIdSetShownEnterAd")
        // Adding an id that is already there leaves the set unchanged, but it is still written
        // back and synced.
        taskIdSet.add(taskId)
        PrefsUtil.putStringSet(activity, "prefTaskIdSetShownEnterAd", taskIdSet)
        LoginManager.syncData(activity, "type_shared_preference")
    }

    /** The watch-ad dialog of a journey picture: ad, ticket or store, and the picture opens. */
    class UnlockAdCallback(
        private val fragment: JourneyTaskListFragment,
        private val task: PaintingTaskBrief
    ) : UnlockRewardDialog.UnlockDialogListener {
        /**
         * The dialog may offer the ad only when the unlock ad source in use reports a loaded ad.
         */
        override fun canShowAd(withVideo: Boolean): Boolean = isUnlockAvailable(fragment)

        override fun setAdReady(isReady: Boolean) {
            val activity = fragment.activity ?: return
            // isReady is not consulted. The code loads whichever unlock ad source HintAdHelper
            // selects, a reward ad or the hint ad at the shared unlock locations.
            if (HintAdHelper.useRewardAd("unlock")) RewardAdHelper.load(activity, "unlock")
            else HintAdHelper.loadAd(activity, "unlock", PaintingTaskListFragment.unlockAdLocations, false)
        }

        /**
         * Whatever the value of success, the ad flow for this picture starts.
         */
        override fun onDialogResult(success: Boolean) = showUnlockReward(fragment, task)

        override fun onRewardEarned() {
            val activity = fragment.activity ?: return
            // After a reward, the promotion store is offered only when diamond purchases are
            // enabled.
            if (PromotionStoreDialogs.StoreDialogHelper.isIabDiamondEnabled(activity)) {
                PromotionStoreDialogs.StoreDialogHelper.newInstance("purchase")
                    .show(activity.supportFragmentManager, "promotion_store_dialog")
            }
        }

        override fun onUnlockAnimationEnd() = fragment.openPaintingTask(task)

        override fun onRemoveAdPurchased() = fragment.openPaintingTask(task)

        /** A ticket (or, without tickets, no diamonds) unlocks the picture. */
        override fun isAdTicketAvailable(): Boolean {
            // With tickets enabled, one ticket is consumed; otherwise spendDiamonds(0) decides. A
            // true result means the picture is unlocked.
            val used = if (ModuleFlags.enableAdTicket) fragment.adTicketViewModel.consumeTicket()
            else fragment.journeyViewModel.spendDiamonds(0)
            // Passing true records the id even when remote config disables entry ads, so later
            // presses open the picture directly.
            if (used) fragment.markEnterAdShown(task.id, true)
            return used
        }

        override fun onDialogShown() {}
    }

    companion object {

        /**
         * Not cancellable, and only the stage number is stored; onViewCreated resolves it to a
         * JourneyStage again.
         */
        fun newInstance(stageInfo: JourneyStage): JourneyTaskListFragment {
            return JourneyTaskListFragment().apply {
                isCancelable = false
                arguments = bundleOf("extra_stage" to stageInfo.stage)
            }
        }

        fun isUnlockAvailable(fragment: JourneyTaskListFragment): Boolean {
            // Returns false once the fragment is detached.
            val activity = fragment.activity ?: return false
            // Checks the same source that setAdReady loads and showUnlockReward plays, chosen by
            // useRewardAd("unlock").
            return if (HintAdHelper.useRewardAd("unlock")) {
                RewardAdHelper.isAdReady("unlock")
            } else {
                HintAdHelper.isAdReady(activity, PaintingTaskListFragment.unlockAdLocations)
            }
        }

        fun showRewardNotify(fragment: JourneyTaskListFragment, rewardCount: Int) {
            fragment.rewardNotifyView.run {
                // Alpha is reset to 1 so that a notice faded by an earlier animation is fully
                // visible; rewardCollectListener hides it afterwards.
                visibility = View.VISIBLE
                alpha = 1f
                setNotifyCount(rewardCount)
                playNotifyAnimation(fragment.rewardCollectListener)
            }
        }

        fun showUnlockReward(fragment: JourneyTaskListFragment, task: PaintingTaskBrief) {
            val ctx = fragment.activity ?: return
            // Only the reward-ad path logs the ad show here; both paths get a new callback bound
            // to this task.
            if (HintAdHelper.useRewardAd("unlock")) {
                RewardAdHelper.showAd(unlockAdCallback(fragment, task), "unlock")
                Analytics.logAdShow("unlock")
                Analytics.logEvent("RewardVideo_SpecialCard_show")
            } else {
                HintAdHelper.showAd(ctx, "unlock", PaintingTaskListFragment.unlockAdLocations, unlockAdCallback(fragment, task))
            }
        }

        /** A reward marks the picture's entry ad shown; closed after a reward, the picture opens. */
        fun unlockAdCallback(fragment: JourneyTaskListFragment, task: PaintingTaskBrief): AdManager.AdCallback2 =
            object : AdManager.AdCallback2() {
                // Separate for each callback, so closing an ad without a reward opens nothing.
                private var rewarded = false

                // Records the entry ad as shown, subject to remote config.
                override fun onRewarded(amount: Int, type: String?) {
                    rewarded = true
                    fragment.markEnterAdShown(task.id, false)
                }

                override fun onAdClosed() {
                    if (rewarded) {
                        // Cleared before opening so that a repeated close event cannot open the
                        // picture twice.
                        rewarded = false
                        // After a rewarded close, the skip count for "ad_special_card" is reset
                        // before the picture opens.
                        AdPrefs.resetSkipCount("ad_special_card")
                        fragment.openPaintingTask(task)
                    }
                }
            }

    }
}
