/*
 * Shows a racing event as a dialog with six task tiles, a gift poster preview and a color button,
 * all driven by FuriousRacingEventInfo's finished-task state. Observers registered in
 * onViewCreated pick the selected poster brief, fill the tiles and collect unlocked task ids, and
 * each change re-runs updateTaskViews and updateColorButton. Clicks on tiles, the poster or the
 * button all go through handleTaskClick, which opens a detail dialog, launches the painting
 * screen, spends the one free unlock, or shows a rewarded unlock ad. The view fields are only set
 * in onViewCreated, so the update methods must not run before it.
 */
package com.ixvonix.lib

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieAnimationView
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.model.EventItem
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.FuriousRacingEventInfo
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.view.FuriousRacingTaskView
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.utils.Logger

/**
 * Acts as the LoadingHost for the unlock ad flow, so ad helpers can show or hide the loading
 * overlay and ask whether the page is in the foreground.
 */
class FuriousRacingEventFragment : BaseDialogFragment(), LoadingHost {
    private lateinit var dateText: AppCompatTextView
    lateinit var taskView1: FuriousRacingTaskView
    lateinit var taskView2: FuriousRacingTaskView
    lateinit var taskView3: FuriousRacingTaskView
    lateinit var taskView4: FuriousRacingTaskView
    lateinit var taskView5: FuriousRacingTaskView
    lateinit var taskView6: FuriousRacingTaskView
    private lateinit var lockIcon1: AppCompatImageView
    private lateinit var lockIcon2: AppCompatImageView
    private lateinit var lockIcon3: AppCompatImageView
    private lateinit var lockIcon4: AppCompatImageView
    private lateinit var lockIcon5: AppCompatImageView
    private lateinit var lockIcon6: AppCompatImageView
    private lateinit var puzzleIcon1: AppCompatImageView
    private lateinit var puzzleIcon2: AppCompatImageView
    private lateinit var puzzleIcon3: AppCompatImageView
    private lateinit var puzzleIcon4: AppCompatImageView
    private lateinit var puzzleIcon5: AppCompatImageView
    private lateinit var puzzleIcon6: AppCompatImageView
    private lateinit var postPreviewIcon: AppCompatImageView
    private lateinit var colorButtonText: AppCompatTextView
    private lateinit var colorButtonAnimation: LottieAnimationView
    private lateinit var closeButton: AppCompatImageView
    private lateinit var loadingView: View
    private lateinit var unlockTaskViewModel: UnlockTaskViewModel

    /**
     * Countdown returned by AdHelper.showUnlockAd; it is kept so onDestroyView can cancel it.
     */
    private var countDownTimer: android.os.CountDownTimer? = null

    /** The tiles' click listener (set by the list's TaskResultObserver): a tile opens its picture. */
    @JvmField val refreshTask = View.OnClickListener { tile ->
        (tile as FuriousRacingTaskView).taskBrief?.let { handleTaskClick(it) }
        // The tile must be a FuriousRacingTaskView or the cast throws; a tile with no brief only
        // triggers the refresh of tiles and button.
        updateTaskViews()
        updateColorButton()
    }

    /**
     * This backs isActive and is true only between onResume and onPause.
     */
    private var resumed = false
    /**
     * The brief behind the poster preview and the color button; null until an observer supplies a
     * list, and null again when taskList emits an empty or null list.
     */
    @JvmField var selectedBrief: PaintingTaskBrief? = null
    /**
     * Replaced whole on each UnlockTaskViewModel emission; while it is still empty and ads are
     * enabled, only the poster id counts as unlocked.
     */
    private var unlockTasks: List<UnlockTaskInfo> = ArrayList()
    /**
     * An id in this set blocks both the detail dialog and the launch of that picture.
     */
    private val shownTaskIds = mutableSetOf<String>()

    /**
     * True only between onResume and onPause, as tracked by the resumed flag.
     */
    override fun isActive(): Boolean = resumed

    override fun hideLoading() {
        loadingView.visibility = View.GONE
    }

    override fun showLoading() {
        loadingView.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The no-title transparent style and the fullscreen flags are applied in onCreate, before
        // any view is inflated.
        setStyle(STYLE_NO_TITLE, R.style.TransparentTheme)
        setFullscreenFlags()
        activity?.let {
            // Preloads the "unlock" ad here so it can already be loaded when handleTaskClick needs
            // it; managed placements go through RewardAdHelper, others through AdHelper with the
            // list fragment's unlock locations.
            if (AdHelper.isManagedPlacement("unlock")) {
                RewardAdHelper.load(it, "unlock", true)
            } else {
                AdHelper.preloadAd(it, "unlock", PaintingTaskListFragment.unlockAdLocations, false)
            }
        }
        // The show event is logged only when the caller passed a source.
        arguments?.getString(EXTRA_FROM)?.let {
            Analytics.logEvent(BundleUtils.createBundle("from", it), "RacingEvent_show")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_furious_racing_event, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dateText = view.findViewById(R.id.tv_date)
        taskView1 = view.findViewById(R.id.furious_racing_task_1)
        taskView2 = view.findViewById(R.id.furious_racing_task_2)
        taskView3 = view.findViewById(R.id.furious_racing_task_3)
        taskView4 = view.findViewById(R.id.furious_racing_task_4)
        taskView5 = view.findViewById(R.id.furious_racing_task_5)
        taskView6 = view.findViewById(R.id.furious_racing_task_6)
        lockIcon1 = view.findViewById(R.id.iv_lock_1)
        lockIcon2 = view.findViewById(R.id.iv_lock_2)
        lockIcon3 = view.findViewById(R.id.iv_lock_3)
        lockIcon4 = view.findViewById(R.id.iv_lock_4)
        lockIcon5 = view.findViewById(R.id.iv_lock_5)
        lockIcon6 = view.findViewById(R.id.iv_lock_6)
        puzzleIcon1 = view.findViewById(R.id.iv_puzzle_1)
        puzzleIcon2 = view.findViewById(R.id.iv_puzzle_2)
        puzzleIcon3 = view.findViewById(R.id.iv_puzzle_3)
        puzzleIcon4 = view.findViewById(R.id.iv_puzzle_4)
        puzzleIcon5 = view.findViewById(R.id.iv_puzzle_5)
        puzzleIcon6 = view.findViewById(R.id.iv_puzzle_6)
        postPreviewIcon = view.findViewById(R.id.iv_post_preview)
        colorButtonText = view.findViewById(R.id.tv_color_button)
        colorButtonAnimation = view.findViewById(R.id.lottie_color_button)
        closeButton = view.findViewById(R.id.iv_close)
        loadingView = view.findViewById(R.id.loading)

        // Missing arguments fall back to fixed defaults.
        val startDate = arguments?.getString(EXTRA_START_DATE) ?: "2023/6/15"
        val endDate = arguments?.getString(EXTRA_END_DATE) ?: "2023/6/22"
        // Expects year/month/day text: the split gives three numbers, and only indexes 1 and 2
        // (month, day) are used. A part that is not a number throws NumberFormatException, and
        // fewer than three parts throws an index error.
        val startDateTime = startDate.split("/").map { it.toInt() }
        val startMonth = startDateTime[1]
        val startDay = startDateTime[2]
        val endDateTime = endDate.split("/").map { it.toInt() }
        val endMonth = endDateTime[1]
        val endDay = endDateTime[2]
        // The format string receives start month, start day, end month and end day in that order;
        // the year is dropped.
        dateText.text = getString(R.string.easter_date, startMonth, startDay, endMonth, endDay)

        closeButton.setOnClickListener {
            dismiss()
        }

        colorButtonText.setOnClickListener {
            onColorButtonClick()
        }

        postPreviewIcon.setOnClickListener {
            selectedBrief?.let {
                handleTaskClick(it)
            }
        }

        // With no activity, no observer is registered and the tiles keep their layout state.
        activity?.let {
            // Gift poster task of the event
            val model = ViewModelProvider(this, ThemeViewModelFactory(it.application, "4BDahcVw_g")).get(
                ThemeViewModel::class.java
            )
            model.taskList.observe(this, Observer { tasks ->
                selectedBrief = tasks?.firstOrNull()
                updateTaskViews()
                updateColorButton()
            })
            // The list's observer fills the six tiles, hands the list's ids to the event and selects the poster
            // (4GAiqBUUQQ). It is registered once the page shows, after taskList's source, so on each new list it
            // runs after taskList's first-picture default and the poster stays selected.
            view.post { model.pagedList.observe(this, TaskResultObserver(2, this, it)) }
            // Activity-scoped, so its state is shared with other fragments of the same activity;
            // any change refreshes only the tiles and the poster, not the button.
            val processingTaskSetViewModel = ViewModelProvider(it).get(SharedStateViewModel::class.java)
            processingTaskSetViewModel.liveData.observe(this, Observer {
                updateTaskViews()
            })
            // Also activity-scoped; the stored list feeds the unlock check in handleTaskClick.
            unlockTaskViewModel = ViewModelProvider(it).get(UnlockTaskViewModel::class.java)
            unlockTaskViewModel.getUnlockTasks().observe(this, Observer {
                unlockTasks = it
                updateTaskViews()
            })
        }
    }

    fun onColorButtonClick() {
        selectedBrief?.let {
            handleTaskClick(it)
            Analytics.logEvent(BundleUtils.createBundle("button", "color"), "RacingEvent_GiftPoster_onClick")
        }
    }

    fun handleTaskClick(brief: PaintingTaskBrief) {
        // A finished picture is not reopened; it shows a non-cancelable detail dialog instead, and
        // only while the fragment is added, because childFragmentManager needs an attached
        // fragment.
        if (brief.executeStatus == ExecuteStatus.Done) {
            if (isAdded && !shownTaskIds.contains(brief.id)) {
                val dialog = TaskDetailDialog.Factory.newInstance(brief.id, brief, 2)
                dialog.isCancelable = false
                dialog.show(childFragmentManager, "task_detail_dialog")
            }
            return
        }
        // With ads disabled every picture counts as unlocked; with ads on, a picture is unlocked
        // if its id is in unlockTasks or it is the poster.
        val isUnlocked = if (AdSettings.adEnabled) {
            unlockTasks.any { it.taskId == brief.id } || brief.id == "4GAiqBUUQQ"
        } else {
            true
        }
        if (isUnlocked) {
            startTaskActivity(brief)
            return
        }
        // The first locked picture opens for free, later ones need an ad
        if (!FuriousRacingEventInfo.furiousRacingEventInfo.unlockFirstPic) {
            FuriousRacingEventInfo.furiousRacingEventInfo.recordUnlockFirstPic()
            startTaskActivity(brief)
            return
        }
        activity?.let {
            val flagHolder = FlagHolder2()
            val hintAdCallback = HintAdCallback(it, flagHolder, this, brief)
            // The callback gets the activity, a fresh flag holder, this fragment as host and the
            // brief, so the ad result can act on this picture.
            countDownTimer = AdHelper.showUnlockAd(it, this, hintAdCallback)
        }
    }

    fun startTaskActivity(brief: PaintingTaskBrief) {
        // Does nothing without an activity or when the id is in shownTaskIds.
        val activity = activity ?: return
        val taskId = brief.id
        if (shownTaskIds.contains(taskId)) return
        // The preload item is updated before the launch; missing gif preview and designer name are
        // passed as empty text, and the last argument is true only for taskType 1.
        PaintingApplication.helper.updatePreloadItem(brief.gifPreview ?: "", brief.getPreview(false, false), brief.designerName ?: "", brief.taskType == 1)
        startActivitySafely(activity, PaintingTaskActivity.Launcher.createTaskIntent(activity, taskId, "furious_racing"))
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        // Resuming also refreshes the tiles and button, since the finished state may have changed
        // while the painting screen was on top.
        updateTaskViews()
        updateColorButton()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops any pending unlock countdown before clearCache empties viewCache.
        countDownTimer?.cancel()
        clearCache()
    }

    /**
     * Maps tile index 0..5 to its lock icon; any other index yields null, which callers skip
     * through the safe call.
     */
    private fun getLockIcon(index: Int): AppCompatImageView? {
        return when (index) {
            0 -> lockIcon1
            1 -> lockIcon2
            2 -> lockIcon3
            3 -> lockIcon4
            4 -> lockIcon5
            5 -> lockIcon6
            else -> null
        }
    }

    /**
     * Same index mapping as getLockIcon, for the puzzle icons.
     */
    private fun getPuzzleIcon(index: Int): AppCompatImageView? {
        return when (index) {
            0 -> puzzleIcon1
            1 -> puzzleIcon2
            2 -> puzzleIcon3
            3 -> puzzleIcon4
            4 -> puzzleIcon5
            5 -> puzzleIcon6
            else -> null
        }
    }

    fun updateTaskViews() {
        val activity = activity ?: return
        // Tiles are filled by count, not by which ids are finished: with 2 finished ids, tiles 0
        // and 1 hide the lock (INVISIBLE, keeping its space) and show the puzzle, while tiles 2 to
        // 5 show the lock and drop the puzzle (GONE). Seven or more ids mark all six.
        val finishedTaskIds = FuriousRacingEventInfo.furiousRacingEventInfo.finishedTaskIdSet

        val finishedCount = finishedTaskIds.size
        for (i in 0 until 6) {
            if (i < finishedCount) {
                getLockIcon(i)?.visibility = View.INVISIBLE
                getPuzzleIcon(i)?.visibility = View.VISIBLE
            } else {
                getLockIcon(i)?.visibility = View.VISIBLE
                getPuzzleIcon(i)?.visibility = View.GONE
            }
        }
        val brief = selectedBrief ?: return
        // Until every task is finished, the poster preview is left as the layout set it.
        if (!FuriousRacingEventInfo.furiousRacingEventInfo.isFinishedAllTasks) return
        postPreviewIcon.visibility = View.VISIBLE

        when (brief.executeStatus) {
            ExecuteStatus.None -> {
                showPostPreview(brief.taskType, brief.getPreview(false, false))
            }
            ExecuteStatus.Processing -> {
                // A picture in progress shows its locally saved preview when that file exists,
                // otherwise the remote preview.
                val previewPath = PaintingTask.getPreviewPath(activity, brief.id)
                if (java.io.File(previewPath).exists()) {
                    val isProcessing = brief.executeStatus == ExecuteStatus.Processing
                    val taskType = brief.taskType
                    // The old image is cleared before the posted runnable draws, and nothing is
                    // posted once the view's context is no longer valid.
                    postPreviewIcon.setImageResource(0)
                    if (ActivityUtils.isContextValid(postPreviewIcon.context)) {
                        postPreviewIcon.post {
                            ProcessingPreviewRunnable(postPreviewIcon, taskType, previewPath, isProcessing).run()
                        }
                    }
                } else {
                    showPostPreview(brief.taskType, brief.getPreview(false, false))
                }
            }
            ExecuteStatus.Done -> {
                // A finished poster prefers its finished preview and falls back to the plain one.
                showPostPreview(brief.taskType, brief.previewFinish ?: brief.getPreview(false, false))
            }
            else -> {}
        }
    }

    /**
     * Clears the current image, then, if the view's context is still valid, posts the loading
     * runnable to the view's queue so it runs on a later pass of the main thread.
     */
    private fun showPostPreview(taskType: Int, thumbUrl: String?) {
        postPreviewIcon.setImageResource(0)
        if (!ActivityUtils.isContextValid(postPreviewIcon.context)) return
        postPreviewIcon.post {
            PostPreviewRunnable(postPreviewIcon, taskType, thumbUrl).run()
        }
    }

    fun updateColorButton() {
        // The button turns on once all tasks are finished and the poster is not done; a null brief
        // also counts as not done, so the button can be enabled while a click does nothing.
        // Example: all finished and poster Processing gives enabled; poster Done gives disabled.
        val enabled = FuriousRacingEventInfo.furiousRacingEventInfo.isFinishedAllTasks
                && selectedBrief?.executeStatus != ExecuteStatus.Done
        colorButtonText.isEnabled = enabled
        if (enabled) {
            // Clears the disabled drawable from the other branch before the animation asset is
            // loaded and played.
            colorButtonAnimation.setImageResource(0)
            colorButtonAnimation.setAnimation("furious_racing_event_button_animation.json")
            colorButtonAnimation.playAnimation()
        } else {
            // The animation is stopped before the static disabled drawable replaces it.
            colorButtonAnimation.cancelAnimation()
            colorButtonAnimation.setImageResource(R.drawable.bg_furious_racing_event_button_animation_disable)
        }
    }

    companion object {

        private const val EXTRA_START_DATE = "extra_start_date"
        private const val EXTRA_END_DATE = "extra_end_date"
        private const val EXTRA_FROM = "extra_from"

        const val DEFAULT_SLOT = 0

        @JvmStatic
        fun startActivitySafely(context: Context, intent: Intent?) {
            // Logs a fixed line on every call, returns without effect on a null intent, and passes
            // the intent to BrandSafetyUtils.detectAdClick before starting it.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) return
            BrandSafetyUtils.detectAdClick(intent, "bolts")
            context.startActivity(intent)
        }
    }

    object Factory {
        /**
         * The fragment is non-cancelable, so back presses and outside touches do not dismiss it;
         * the close button calls dismiss. The event's start and end dates and the source are
         * passed as arguments for onCreate and onViewCreated to read.
         */
        fun newInstance(event: EventItem, from: String?): FuriousRacingEventFragment {
            val it = FuriousRacingEventFragment()
            it.isCancelable = false
            val args = Bundle()
            args.putString(EXTRA_START_DATE, event.startDate)
            args.putString(EXTRA_END_DATE, event.endDate)
            args.putString(EXTRA_FROM, from)
            it.arguments = args
            return it
        }
    }
    private val viewCache = mutableMapOf<String?, Any>()

    /**
     * Runs from onDestroyView after the countdown is cancelled and empties viewCache.
     */
    override fun clearCache() {
        viewCache.clear()
    }
}
