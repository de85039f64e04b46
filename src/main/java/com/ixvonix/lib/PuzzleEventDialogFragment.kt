/*
 * Shows a full-screen dialog for one puzzle event, found from the event id in the fragment's
 * arguments. The dialog loads the event's artwork into its banner, poster, lock and puzzle views,
 * and wires up the close and color buttons. Event tasks, processing tasks and unlocked tasks
 * arrive through LiveData observers, and most of these observers are helper objects that receive
 * this fragment. onResume redraws the progress slots and the color button from the current fields.
 * Taps on the poster or on a task view go through onTaskClicked, which opens a detail dialog, runs
 * the unlock animator, or launches the painting activity.
 */
package com.ixvonix.lib

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.model.EventItem
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.PuzzleEventInfo
import com.norsalix.art.view.PuzzleEventTaskView
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.utils.Logger

/**
 * Must be built with Factory.create so that KEY_ID is set. If no event matches that id, the dialog
 * asks to dismiss itself and skips all view binding.
 */
class PuzzleEventDialogFragment : BaseDialogFragment() {

    lateinit var clContainer: ConstraintLayout
    lateinit var ivBanner: AppCompatImageView
    lateinit var ivTitle: AppCompatImageView
    lateinit var ivDescription: AppCompatImageView
    lateinit var clTasks: ConstraintLayout
    lateinit var puzzleEventTask1: PuzzleEventTaskView
    lateinit var puzzleEventTask2: PuzzleEventTaskView
    lateinit var puzzleEventTask3: PuzzleEventTaskView
    lateinit var puzzleEventTask4: PuzzleEventTaskView
    lateinit var puzzleEventTask5: PuzzleEventTaskView
    lateinit var puzzleEventTask6: PuzzleEventTaskView
    lateinit var clPoster: ConstraintLayout
    lateinit var ivPosterBorder: AppCompatImageView
    lateinit var ivLock1: AppCompatImageView
    lateinit var ivLock2: AppCompatImageView
    lateinit var ivLock3: AppCompatImageView
    lateinit var ivLock4: AppCompatImageView
    lateinit var ivLock5: AppCompatImageView
    lateinit var ivLock6: AppCompatImageView
    lateinit var ivPuzzle1: AppCompatImageView
    lateinit var ivPuzzle2: AppCompatImageView
    lateinit var ivPuzzle3: AppCompatImageView
    lateinit var ivPuzzle4: AppCompatImageView
    lateinit var ivPuzzle5: AppCompatImageView
    lateinit var ivPuzzle6: AppCompatImageView
    lateinit var ivPostPreview: AppCompatImageView
    lateinit var ivColorButton: AppCompatImageView
    lateinit var ivClose: AppCompatImageView
    lateinit var loadingView: View

    /**
     * Tasks found here by taskId skip the unlock step in onTaskClicked. The list starts empty, so
     * until it is replaced, every task except currentBrief counts as locked.
     */
    var unlockTasks: List<UnlockTaskInfo> = ArrayList()
    /**
     * Any id in this set blocks both the detail dialog and the painting activity for that task.
     */
    val shownTaskIds = LinkedHashSet<String>()

    /**
     * Read once when the fragment is built. It is enabled in onResume, disabled in onPause and
     * released in onDestroyView.
     */
    var unlockAnimator = AdManagerRegistry.unlockPresenter.value
    lateinit var eventListViewModel: EventListViewModel
    lateinit var unlockTaskViewModel: UnlockTaskViewModel
    /**
     * The task shown on the poster. While it is null, updateProgressViews stops after the lock
     * slots and onPosterClicked does nothing. updateColorButton treats null as not Done.
     */
    @JvmField var currentBrief: PaintingTaskBrief? = null

    @JvmField
    var eventInfo: PuzzleEventInfo? = null

    /**
     * Sets the transparent no-title style before any view exists. If the event is unknown, it
     * requests a dismiss but still returns normally, so onViewCreated guards against a null event
     * again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TransparentTheme)
        setFullscreenFlags()

        val eventId = arguments?.getString(Factory.KEY_ID)
        eventInfo = PuzzleEventInfo.getEvent(eventId)
        if (eventInfo == null) {
            dismissAllowingStateLoss()
        }

        // The show event is logged only when the caller passed a source.
        arguments?.getString(Factory.KEY_EXTRA_FROM)?.let {
            Analytics.logEvent(
                BundleUtils.bundleOf(
                    "eventKey", eventId,
                    "from", it
                ),
                "PuzzleEvent_show"
            )
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_puzzle_event, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Copies the mutable field into a local so the null check can smart-cast.
        val event = eventInfo
        if (event == null) {
            return
        }

        // Recorded every time the view is created, before any view lookup.
        event.recordShownGuideDialog()

        // Every lateinit view is assigned here. Methods that touch views, such as
        // updateColorButton, showPostPreview and hideLoadingView, must not run before this point.
        // onResume comes after onViewCreated, so it is fine there.
        clContainer = view.findViewById(R.id.cl_container)
        ivBanner = view.findViewById(R.id.iv_banner)
        ivTitle = view.findViewById(R.id.iv_title)
        ivDescription = view.findViewById(R.id.iv_description)
        clTasks = view.findViewById(R.id.cl_tasks)
        puzzleEventTask1 = view.findViewById(R.id.puzzle_event_task_1)
        puzzleEventTask2 = view.findViewById(R.id.puzzle_event_task_2)
        puzzleEventTask3 = view.findViewById(R.id.puzzle_event_task_3)
        puzzleEventTask4 = view.findViewById(R.id.puzzle_event_task_4)
        puzzleEventTask5 = view.findViewById(R.id.puzzle_event_task_5)
        puzzleEventTask6 = view.findViewById(R.id.puzzle_event_task_6)

        clPoster = view.findViewById(R.id.cl_poster)
        ivPosterBorder = view.findViewById(R.id.iv_poster_border)
        ivLock1 = view.findViewById(R.id.iv_lock_1)
        ivLock2 = view.findViewById(R.id.iv_lock_2)
        ivLock3 = view.findViewById(R.id.iv_lock_3)
        ivLock4 = view.findViewById(R.id.iv_lock_4)
        ivLock5 = view.findViewById(R.id.iv_lock_5)
        ivLock6 = view.findViewById(R.id.iv_lock_6)
        ivPuzzle1 = view.findViewById(R.id.iv_puzzle_1)
        ivPuzzle2 = view.findViewById(R.id.iv_puzzle_2)
        ivPuzzle3 = view.findViewById(R.id.iv_puzzle_3)
        ivPuzzle4 = view.findViewById(R.id.iv_puzzle_4)
        ivPuzzle5 = view.findViewById(R.id.iv_puzzle_5)
        ivPuzzle6 = view.findViewById(R.id.iv_puzzle_6)
        ivPostPreview = view.findViewById(R.id.iv_post_preview)
        ivColorButton = view.findViewById(R.id.iv_button)
        ivClose = view.findViewById(R.id.iv_close)
        loadingView = view.findViewById(R.id.loading)

        // bind event

        event.puzzleBg?.let { url ->
            clContainer.apply {
                // The image is loaded straight into the ConstraintLayout through ImageViewTarget,
                // and only while the context is still valid. DiskCacheStrategy.ALL keeps both the
                // source data and the decoded result on disk.
                if (ActivityUtils.isContextValid(context)) {
                    GlideRequestHelper.prepare(
                        Glide.with(context)
                            .asDrawable()
                            .load(url)
                    )
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ImageViewTarget(this))
                }
            }
        }

        event.puzzleTopBg?.let { url ->
            ImageLoader.load(ivBanner, url, null)
        }

        event.puzzleImgTitleDate?.let { url ->
            ImageLoader.load(ivTitle, url, null)
        }

        event.puzzleImgDesc?.let { url ->
            ImageLoader.load(ivDescription, url, null)
        }

        event.puzzleBgArea?.let { url ->
            clPoster.apply {
                if (ActivityUtils.isContextValid(context)) {
                    GlideRequestHelper.prepare(
                        Glide.with(context)
                            .asDrawable()
                            .load(url)
                    )
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ImageViewTarget(this))
                }
            }
        }

        event.puzzleImgBorderOverall?.let { url ->
            ImageLoader.load(ivPosterBorder, url, null)
        }

        // Slot index i pairs left and right artwork row by row. Slot 0 is Left1 and slot 1 is
        // Right1, so slots 2 and 3 are the second row.
        for (i in 0..6) {
            val lockUrl = when (i) {
                0 -> event.puzzleMaskLeft1
                1 -> event.puzzleMaskRight1
                2 -> event.puzzleMaskLeft2
                3 -> event.puzzleMaskRight2
                4 -> event.puzzleMaskLeft3
                5 -> event.puzzleMaskRight3
                else -> null
            }
            lockUrl?.let { url ->
                getLockImage(i)?.let {
                    ImageLoader.load(it, url, null)
                }
            }
            val puzzleUrl = when (i) {
                0 -> event.puzzleUnlockLeft1
                1 -> event.puzzleUnlockRight1
                2 -> event.puzzleUnlockLeft2
                3 -> event.puzzleUnlockRight2
                4 -> event.puzzleUnlockLeft3
                else -> null
            }
            puzzleUrl?.let { url ->
                getPuzzleImage(i)?.let {
                    ImageLoader.load(it, url, null)
                }
            }
        }

        // click
        ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
        ivColorButton.setOnClickListener {
            onPosterClicked()
        }
        ivPostPreview.setOnClickListener {
            onPosterClicked()
        }

        // view model
        activity?.let {
            // This return sits inside the inline let, so it leaves onViewCreated itself.
            val eventInfo = eventInfo ?: return
            // Scoped to this fragment and built through a factory given the application and 1.
            eventListViewModel = ViewModelProvider(
                this,
                AdTicketViewModelFactory(it.application, 1)
            ).get(EventListViewModel::class.java)

            val eventId = eventInfo.id
            if (eventId != null) {
                val updateHandler = PuzzleEventUpdateHandler(this, it, eventInfo)
                // Observed with the fragment as lifecycle owner, so the observer follows the
                // fragment's lifecycle rather than the view's.
                EventListViewModel.getEventTasks(eventId).observe(this) { updateHandler.invoke(it) }
            }

            // processing tasks
            ViewModelProvider(it).get(SharedStateViewModel::class.java).liveData.observe(this,
                ProcessingTaskObserver(
                    this
                ))

            // unlock task
            unlockTaskViewModel = ViewModelProvider(it).get(UnlockTaskViewModel::class.java)
            // Obtained from the activity's provider, so the same instance is shared with anything
            // else in that activity.
            unlockTaskViewModel.getUnlockTasks().observe(
                this,
                UnlockTaskObserver(
                    this
                )
            )


        }

    }

    /**
     * Empties statePoolMap. onDestroyView also calls this, after releasing the animator.
     */
    override fun clearCache() {
        statePoolMap.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unlockAnimator.release()
        clearCache()
    }

    override fun onPause() {
        super.onPause()
        // Stops the unlock animator while another screen, such as the painting activity, is in
        // front.
        unlockAnimator.isEnabled = false
    }

    override fun onResume() {
        super.onResume()
        unlockAnimator.isEnabled = true
        // Task progress can change while the dialog is paused, so both progress and button are
        // redrawn on every resume.
        updateProgressViews()
        updateColorButton()
    }

    /**
     * Shows the first count slots as puzzle pieces and the rest as locks. For example, with 2
     * finished tasks, slots 0 and 1 hide the lock and show the piece, while slots 2 to 5 show the
     * lock and hide the piece. Once every task is finished, both are hidden so the poster preview
     * shows through. Locks use INVISIBLE and keep their space; pieces use GONE.
     */
    fun updateProgressViews() {
        val activity = activity ?: return
        val eventInfo = eventInfo ?: return

        val count = eventInfo.puzzleEventSaveInfo.finishedTaskIdSet.size

        if (eventInfo.isFinishedAllTasks) {
            for (i in 0..5) {
                getLockImage(i)?.visibility = View.INVISIBLE
                getPuzzleImage(i)?.visibility = View.GONE
            }
        } else {
            for (i in 0..5) {
                if (i < count) {
                    getLockImage(i)?.visibility = View.INVISIBLE
                    getPuzzleImage(i)?.visibility = View.VISIBLE
                } else {
                    getLockImage(i)?.visibility = View.VISIBLE
                    getPuzzleImage(i)?.visibility = View.GONE
                }
            }
        }

        val task = currentBrief ?: return
        if (eventInfo.isFinishedAllTasks) {
            // Processing uses the saved preview file when it exists, otherwise the default
            // preview. Done prefers previewFinish. Other statuses leave the current image in
            // place.
            when (task.executeStatus) {
                ExecuteStatus.None -> showPostPreview(task.taskType, task.getPreview(false, false))
                ExecuteStatus.Processing -> {
                    val detailUrl = PaintingTask.getPreviewPath(activity, task.id)
                    if (java.io.File(detailUrl).exists()) {
                        // Clears the old image first. The runnable is queued on the view and runs
                        // later on the UI thread, after the current work finishes.
                        ivPostPreview.setImageResource(0)
                        ivPostPreview.post(
                            ProcessingPreviewRunnable(
                                ivPostPreview,
                                task.taskType,
                                detailUrl,
                                task.executeStatus == ExecuteStatus.Processing
                            )
                        )
                    } else {
                        showPostPreview(task.taskType, task.getPreview(false, false))
                    }
                }
                ExecuteStatus.Done -> {
                    showPostPreview(
                        task.taskType,
                        task.previewFinish ?: task.getPreview(false, false)
                    )
                }
                else -> {
                    // no-op
                }
            }

        } else {
            // Until every task is finished, the poster always shows the default preview, whatever
            // the status.
            showPostPreview(task.taskType, task.getPreview(false, false))
        }

    }

    /**
     * Enabled only when all tasks are finished and the poster task is not Done. For example, all
     * finished with status Processing gives enabled and puzzleColorButton. A null URL leaves the
     * button image unchanged.
     */
    fun updateColorButton() {
        val info = eventInfo ?: return
        val enabled = info.isFinishedAllTasks && currentBrief?.executeStatus != ExecuteStatus.Done
        ivColorButton.isEnabled = enabled

        val url = if (enabled) info.puzzleColorButton else info.puzzleColorButtonUnable
        url?.let {
            ivColorButton.apply {
                if (ActivityUtils.isContextValid(context)) {
                    GlideRequestHelper.prepare(
                        Glide.with(context)
                            .asDrawable()
                            .load(it)
                    )
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ImageViewTarget(this))
                }
            }
        }
    }

    /**
     * Clears the image and defers the load to a runnable posted on the view.
     */
    fun showPostPreview(taskType: Int, uri: String?) {
        ivPostPreview.setImageResource(0)
        ivPostPreview.post(PostPreviewRunnable(ivPostPreview, taskType, uri))
    }

    /**
     * Maps slot 0 to 5 onto the lock views. Any other index gives null, which callers skip through
     * safe calls.
     */
    fun getLockImage(index: Int): AppCompatImageView? {
        return when (index) {
            0 -> ivLock1
            1 -> ivLock2
            2 -> ivLock3
            3 -> ivLock4
            4 -> ivLock5
            5 -> ivLock6
            else -> null
        }
    }

    fun getPuzzleImage(index: Int): AppCompatImageView? {
        return when (index) {
            0 -> ivPuzzle1
            1 -> ivPuzzle2
            2 -> ivPuzzle3
            3 -> ivPuzzle4
            4 -> ivPuzzle5
            5 -> ivPuzzle6
            else -> null
        }
    }

    /**
     * Poster taps are ignored until every event task is finished. The click is logged after
     * onTaskClicked runs.
     */
    fun onPosterClicked() {
        val brief = currentBrief ?: return
        val event = eventInfo ?: return

        if (event.isFinishedAllTasks) {
            onTaskClicked(brief)
            event.id?.let {
                Analytics.logEvent(
                    BundleUtils.bundleOf("eventKey", it, "button", "color"),
                    "RacingEvent_GiftPoster_onClick"
                )
            }
        }
    }

    /**
     * Picks one of three routes. A finished task opens the detail dialog. A locked task runs the
     * unlock step first. Anything else opens the painting activity directly.
     */
    fun onTaskClicked(taskBrief: PaintingTaskBrief) {
        val eventInfo = eventInfo ?: return

        // 已经执行完成，跳转绘画详情弹窗
        if (taskBrief.executeStatus == ExecuteStatus.Done) {
            // childFragmentManager throws when the fragment is not attached, so the dialog is
            // skipped in that case.
            if (!isAdded) {
                return
            }
            val taskId = taskBrief.id
            if (shownTaskIds.contains(taskId)) {
                return
            }
            TaskDetailDialog.Factory.newInstance(
                taskId,
                taskBrief,
                2
            ).apply {
                // Built as non-cancelable, so back presses and outside taps do not dismiss it.
                isCancelable = false
            }.show(childFragmentManager, "task_detail_dialog")
            return
        }

        // In debug builds every non-Done task opens directly.
        if (!ModuleFlags.isDebug) {
            val previewTaskUnlocked = unlockTasks.find { it.taskId == taskBrief.id } != null
            if (!previewTaskUnlocked
                && taskBrief.id != currentBrief?.id
                && !eventInfo.isDebugging
            ) {
                // When unlockFirstPic is already set, later unlocks go through the animator with a
                // callback, and hideLoadingView hides the loading view again. The first time, the
                // flag is recorded and the task opens at once.
                val isAnimActived = eventInfo.puzzleEventSaveInfo.unlockFirstPic
                if (isAnimActived) {
                    val ctx = activity ?: return
                    loadingView.visibility = View.VISIBLE
                    unlockAnimator.showAd(
                        ctx, UnlockFirstPicCallback(this, ctx, taskBrief)
                    )
                } else {
                    // 进入绘画之前，记录第1块解锁
                    eventInfo.recordUnlockFirstPic()
                    openTaskActivity(taskBrief)
                }
            } else {
                openTaskActivity(taskBrief)
            }
        } else {
            openTaskActivity(taskBrief)
        }
    }

    /**
     * Refreshes the preload item before launching. A missing gif preview or designer name becomes
     * an empty string, and taskType 1 sets the flag. The launch is tagged with source
     * "puzzle_event".
     */
    fun openTaskActivity(taskBrief: PaintingTaskBrief) {
        val ctx = activity ?: return
        val taskId = taskBrief.id
        if (shownTaskIds.contains(taskId)) {
            return
        }
        PaintingApplication.updatePreloadItem(
            taskBrief.gifPreview ?: "",
            taskBrief.getPreview(false, false),
            taskBrief.designerName ?: "",
            taskBrief.taskType == 1
        )
        startActivitySafely(
            ctx, PaintingTaskActivity.Launcher.createTaskIntent(
                ctx, taskId, "puzzle_event"
            )
        )
    }

    object Factory {
        const val KEY_ID = "id"
        const val KEY_EXTRA_FROM = "extra_from"

        @JvmStatic
        fun create(event: EventItem, from: String?): PuzzleEventDialogFragment {
            return PuzzleEventDialogFragment().apply {
                isCancelable = false
                arguments = Bundle().apply {
                    putString(KEY_ID, event.id)
                    putString(KEY_EXTRA_FROM, from)
                }
            }
        }
    }

    companion object {
        const val INITIAL_STATE = 0

        @JvmStatic
        fun hideLoadingView(ui: PuzzleEventDialogFragment) {
            ui.loadingView.visibility = View.GONE
        }

        // SafeDK-instrumented startActivity call
        @JvmStatic
        fun startActivitySafely(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            BrandSafetyUtils.detectAdClick(intent, "bolts")
            context.startActivity(intent)
        }
    }

    /**
     * Built with the fragment instance; clearCache is the only method here that touches it.
     */
    private val statePoolMap = LinkedHashMap<Any, Any>()

    /**
     * Casts the clicked view, so it only works on PuzzleEventTaskView. A task view without a brief
     * ignores the click.
     */
    @JvmField val posterClickListener = View.OnClickListener {
        (it as PuzzleEventTaskView).taskBrief?.let { brief -> onTaskClicked(brief) }
    }
}
