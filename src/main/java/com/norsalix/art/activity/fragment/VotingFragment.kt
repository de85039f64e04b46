/*
 * Shows the voting dialog: six vote item views, a vote-period label and a list of painting tasks
 * for the voting theme. onViewCreated binds the views, attaches the vote and task listeners, and
 * sets up the task list and its two LiveData observers. It then calls refreshVoteStatus, which
 * sets each vote button and enqueues the statistics request that VoteStatCallback applies. A vote
 * stores today's key, the type and the index before sending updateVote. The companion parses the
 * period configuration from remote config once per process and derives the on/off flags from it.
 */
package com.norsalix.art.activity.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.BaseDialogFragment
import com.ixvonix.lib.DeviceUtils
import com.ixvonix.lib.LifecycleBoundSession
import com.ixvonix.lib.LongPressHintDialog
import com.ixvonix.lib.ModuleFlags
import com.ixvonix.lib.BaseTaskAdapter
import com.ixvonix.lib.PrefsUtil
import com.ixvonix.lib.SharedStateViewModel
import com.ixvonix.lib.TaskDetailDialog
import com.ixvonix.lib.ThemeViewModel
import com.ixvonix.lib.ThemeViewModelFactory
import com.ixvonix.lib.ToastHelper
import com.ixvonix.lib.VotingProcessingTaskObserver
import com.ixvonix.lib.ItemDecorationSpacing
import com.ixvonix.lib.VotingTaskListObserver
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.VotingActivityDuration
import com.norsalix.art.request.RequestManager
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.LoadingView
import com.norsalix.art.view.VotingItemView
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.utils.Logger
import java.util.Calendar

class VotingFragment : BaseDialogFragment() {

    lateinit var ivClose: AppCompatImageView
    lateinit var tvVoteTime: AppCompatTextView
    lateinit var rvTaskList: RecyclerView
    lateinit var votingItemViewA: VotingItemView
    lateinit var votingItemViewB: VotingItemView
    lateinit var votingItemViewC: VotingItemView
    lateinit var votingItemViewD: VotingItemView
    lateinit var votingItemViewE: VotingItemView
    lateinit var votingItemViewF: VotingItemView
    lateinit var loadingView: LoadingView
    lateinit var taskAdapter: LifecycleBoundSession
    lateinit var longClickContainer: ViewGroup
    lateinit var notHighlightArea: View

    /**
     * Reading this before onViewCreated assigns the six lateinit views throws. refreshVoteStatus
     * and VoteStatCallback both read it, so they must run after the views are bound.
     */
    val itemViews: List<VotingItemView> by lazy {
        listOf(
            votingItemViewA,
            votingItemViewB,
            votingItemViewC,
            votingItemViewD,
            votingItemViewE,
            votingItemViewF
        )
    }

    /**
     * The long-press handler ignores any task whose id is in this set, both for the detail dialog
     * and for opening the painting screen.
     */
    val shownTaskIds = mutableSetOf<String>()

    fun refreshVoteStatus() {
        // Does nothing while the fragment is detached from an activity.
        val activity = activity ?: return
        val preferences = activity.applicationContext.getSharedPreferences(
            "misc_prefs",
            Context.MODE_PRIVATE
        )
        // A missing date gives "", which never equals a today key, so a user who has never voted
        // counts as not voted.
        val votedDate = preferences.getString(
            "prefVotingLastVoteDate", ""
        )
        val votedToday = votedDate == getTodayKey()
        for (itemView in itemViews) {
            // Buttons are enabled only while the vote period is open and no vote is stored for
            // today. Otherwise they show the voted text.
            val isEnable = voteInDuration && !votedToday
            itemView.voteButton.isEnabled = isEnable
            itemView.voteButton.text =
                itemView.context.getString(if (isEnable) R.string.voting_vote else R.string.voting_voted)
        }
        // Statistics are requested on every refresh. The raw stored date goes to the callback so
        // it can decide whether to add the user's own vote.
        val request = RequestManager.api.getVoteStat()
        request.enqueue(
            VoteStatCallback(
                activity,
                this,
                votedDate
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DialogFragment applies the style when it builds its dialog, so the style has to be set
        // here, before that happens.
        setStyle(STYLE_NO_TITLE, R.style.TransparentTheme)
        setFullscreenFlags()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_voting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When detached, the method returns before any lateinit view is assigned.
        val activity = activity ?: return
        ivClose = view.findViewById(R.id.iv_close)
        tvVoteTime = view.findViewById(R.id.tv_middle_time)
        votingItemViewA = view.findViewById(R.id.voting_item_a)
        votingItemViewB = view.findViewById(R.id.voting_item_b)
        votingItemViewC = view.findViewById(R.id.voting_item_c)
        votingItemViewD = view.findViewById(R.id.voting_item_d)
        votingItemViewE = view.findViewById(R.id.voting_item_e)
        votingItemViewF = view.findViewById(R.id.voting_item_f)
        loadingView = view.findViewById(R.id.loading_view)
        rvTaskList = view.findViewById(R.id.rv_task_list)
        longClickContainer = view.findViewById(R.id.long_click_container)
        notHighlightArea = view.findViewById(R.id.not_highlight_area)

        ivClose.setOnClickListener {
            dismiss()
        }
        val voteTime = votingActivityTime.voteTime
        // The time label keeps its layout text when the configuration has no vote time.
        voteTime?.let {
            tvVoteTime.text = getString(R.string.parentheses, it.getTimeString(activity))
        }
        for (itemView in itemViews) {
            itemView.listener = voteClickListener
        }

        taskAdapter = LifecycleBoundSession(activity.applicationContext, this).apply {
            listener = taskItemListener
        }

        val layoutManager = taskAdapter.createLayoutManager(taskAdapter, false, false)
        rvTaskList.apply {
            this.layoutManager = layoutManager
            addItemDecoration(
                ItemDecorationSpacing(if (DeviceUtils.isTablet(context)) 4 else 2, 0, resources.getDimensionPixelSize(R.dimen.task_brief_item_horizontal_half_margin))
            )
            adapter = taskAdapter
        }

        this.activity?.let {
            // The theme view model is scoped to this fragment. SharedStateViewModel is taken from
            // the activity, so its data is shared with other fragments of the same activity. Both
            // observers are tied to this fragment's lifecycle.
            val model = ViewModelProvider(
                this,
                ThemeViewModelFactory(
                    it.application,
                    "p65G0sZLGv",
                    "voting"
                )
            ).get(ThemeViewModel::class.java)
            ThemeViewModel.getLiveData(model).observe(
                this,
                VotingTaskListObserver(this)
            )
            val processingTaskSetViewModel = ViewModelProvider(it).get(SharedStateViewModel::class.java)
            processingTaskSetViewModel.liveData.observe(
                this,
                VotingProcessingTaskObserver(this)
            )
        }

        // Runs last, so the item views already have their listeners when the vote status is
        // applied.
        refreshVoteStatus()

        Analytics.logEvent("VoteEvent_show")
    }

    /**
     * Builds a key from the local calendar's month and day, without padding. Calendar.MONTH is
     * zero-based, so 7 March gives "3_7".
     */
    fun getTodayKey(): String {
        val calendar = Calendar.getInstance()
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        return "${month}_${day}"
    }

    private val voteClickListener: VotingItemView.OnVoteListener =
        object : VotingItemView.OnVoteListener {
            override fun onVote(index: Int, type: String) {
                // The date and type are written before the request is enqueued, so they stay
                // stored whatever the request's outcome. VoteStatCallback later compares them with
                // the server's counts.
                val activity = activity ?: return
                val todayKey = getTodayKey()
                PrefsUtil.putString(
                    activity,
                    "prefVotingLastVoteDate",
                    todayKey
                )
                PrefsUtil.putString(
                    activity,
                    "prefVotingLastVoteType",
                    type
                )
                PrefsUtil.putInt(
                    activity,
                    index,
                    "prefVotingLastVoteCount"
                )
                val call = RequestManager.api.updateVote(type)
                call.enqueue(
                    VotingReportCallback(
                        this@VotingFragment
                    )
                )

                Analytics.logEvent("VoteEvent_Vote_onClick")
            }
        }

    private val taskItemListener: BaseTaskAdapter.TaskActionListener =
        object : BaseTaskAdapter.TaskActionListener {
            override fun onItemLongPress(
                position: Int,
                task: PaintingTaskBrief
            ) {
                val activity = activity ?: return
                // A disabled task only shows a toast naming the theme start time, and only when
                // that time is configured. Either way, nothing opens.
                if (!task.isEnable) {
                    val themeTime = votingActivityTime.themeTime
                    themeTime?.startTime?.let { startTime ->
                        val text = activity.getString(R.string.voting_locked_toast, startTime)
                        ToastHelper.makeText(activity, text, Toast.LENGTH_LONG).show()
                    }
                    return
                }
                if (task.executeStatus == ExecuteStatus.Done) {
                    val taskId = task.id
                    // Showing a dialog needs the fragment to be attached to its manager.
                    if (!isAdded) return
                    if (shownTaskIds.contains(taskId)) {
                        return
                    }
                    // Finished tasks open a detail dialog in the child fragment manager, with
                    // cancelable set to false. Other tasks open the painting screen with the
                    // "voting" source.
                    val launcher = TaskDetailDialog.newInstance(
                        taskId,
                        task,
                        2
                    )
                    launcher.setCancelable(false)
                    launcher.show(
                        childFragmentManager,
                        "task_detail_dialog"
                    )
                } else {
                    val taskId = task.id
                    if (shownTaskIds.contains(taskId)) return
                    val intent = PaintingTaskActivity.createTaskIntent(activity, taskId, "voting")
                    startActivityWithBrandSafety(activity, intent)
                }
            }

            // Starts the activity after reporting the intent to the brand safety SDK.
            fun startActivityWithBrandSafety(context: Context, intent: Intent?) {
                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
                // A null intent is dropped without starting anything.
                if (intent == null) {
                    return
                }
                BrandSafetyUtils.detectAdClick(intent, "bolts")
                context.startActivity(intent)
            }

            override fun onCollectToggled(
                task: PaintingTaskBrief,
                isCollected: Boolean
            ) {

            }

            override fun onRetry() {

            }

            override fun onDismiss() {

            }

            override fun onItemAction(position: Int, task: PaintingTaskBrief) {
            }

            override fun onLoadMore() {

            }

            override fun onShareRequested(
                pageIndex: IntArray?,
                task: PaintingTaskBrief?,
                width: Int,
                isErased: Boolean,
                bitmap: Bitmap?,
                hq: Boolean
            ) {
                // Nothing is shown unless the page index, task and bitmap are all present.
                if (pageIndex == null || task == null || bitmap == null) return
                try {
                    LongPressHintDialog.Helper.show(
                        pageIndex,
                        task,
                        width,
                        isErased,
                        bitmap,
                        hq,
                        this@VotingFragment.taskItemListener,
                        object : LifecycleObserver {
                            // When the hint dialog's lifecycle reaches destroy, the overlay is
                            // detached by passing false and no views.
                            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                            fun onDestroy() {
                                onLongPressDrag(false, null, null)
                            }
                        },
                        parentFragmentManager,
                        isCollect = false,
                    )
                } catch (error: Exception) {
                    // Any error while showing the hint is printed and otherwise ignored.
                    error.printStackTrace()
                }
            }

            override fun onLongPressDrag(
                unmasked: Boolean,
                taskId: View?,
                taskThumbnail: View?
            ) {
                // Passes the overlay work to the helper, along with the task list, the area kept
                // out of the highlight and the container for the long-press views.
                LongPressHintDialog.Helper.attachOverlay(
                    unmasked,
                    taskId,
                    taskThumbnail,
                    rvTaskList,
                    notHighlightArea,
                    longClickContainer,
                )
            }

            override fun onScrollOffset(firstItemOffset: Float, lastItemOffset: Float) {
            }
        }

    companion object {
        /**
         * Every companion value is lazy, so each one is computed once per process from the
         * configuration seen at first access. A period that opens or closes later is not noticed
         * until the process restarts.
         */
        val enableVoting: Boolean by lazy {
            // Voting is on only when the module flag is set and the activity period is running.
            ModuleFlags.enableVoting && activityInDuration
        }

        val votingActivityTime: VotingActivityDuration by lazy {
            val manager = FirebaseRemoteConfigManager.getInstance()
            // The remote config defaults must hold a String for this key, otherwise the cast
            // throws.
            val defaultValue = manager.defaults["vote_activity_duration"] as String
            val json = manager.getString("vote_activity_duration", defaultValue)
            // Gson leaves absent fields null, which is why the period flags below use safe calls
            // with a false fallback.
            Gson().fromJson(json, VotingActivityDuration::class.java)
        }

        val activityInDuration: Boolean by lazy {
            votingActivityTime.activityTime?.isInDuration ?: false
        }

        val voteInDuration: Boolean by lazy {
            votingActivityTime.voteTime?.isInDuration ?: false
        }

        private val themeInDuration: Boolean by lazy {
            votingActivityTime.themeTime?.isInDuration ?: false
        }

        @JvmStatic
        fun newInstance(initialTheme: String): VotingFragment {
            return VotingFragment().apply {
                // Back and outside touches cannot cancel the dialog, so the close icon is the way
                // to dismiss it.
                isCancelable = false
                arguments = Bundle().apply {
                    // The initial theme is stored under the "from" argument key.
                    putString("from", initialTheme)
                }
            }
        }
    }

    // Cache of looked-up views, cleared when the view is destroyed.
    val viewCache: LinkedHashMap<Int, View> = LinkedHashMap()

    override fun clearCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super, so cached views are dropped once the base class has finished its view
        // teardown.
        clearCache()
    }

}
