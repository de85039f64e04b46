/*
 * Binds its views in onCreate, reads the picture id, copies the active card event and creates two
 * view models: one for hints and one that prepares the picture. The first successful load builds a
 * TaskSession, hands it to the task view and fills the palette. From then on, paintingTask and
 * adManager are the shared state that the palette, hint checks, saves and back handling read.
 * Progress is written as an execute state on one background thread, both when the draw listener
 * reports a region and on every pause. Leaving runs a save before finish, the last region starts
 * the final save behind a loading cover, and onDestroy stops posts, timers, the session and the
 * executor.
 */
package com.norsalix.art.activity

import android.animation.Animator
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvonix.lib.ActionClickListener
import com.ixvonix.lib.AdType
import com.ixvonix.lib.AppMonetizationHelper
import com.ixvonix.lib.AwardFinishListener
import com.ixvonix.lib.BadgeInfoRepository
import com.ixvonix.lib.ChangeObserver
import com.ixvonix.lib.ClickDispatcher
import com.ixvonix.lib.ClickDispatcher5
import com.ixvonix.lib.ClickDispatcher6
import com.ixvonix.lib.ClickListenerDispatcher
import com.ixvonix.lib.CountdownTimer
import com.ixvonix.lib.FlyOutLayout
import com.ixvonix.lib.HintAdHelper
import com.ixvonix.lib.HintBubbleHelper
import com.ixvonix.lib.HintCounterHolder
import com.ixvonix.lib.HintRewardCallback
import com.ixvonix.lib.HintRewardViewModel
import com.ixvonix.lib.PaintingTaskFinishCallback
import com.ixvonix.lib.PaintingTaskFinishListener
import com.ixvonix.lib.PaintingTaskLaunchAction
import com.ixvonix.lib.PaintingTaskViewModel
import com.ixvonix.lib.PrefsUtil
import com.ixvonix.lib.AdListenerHolder
import com.ixvonix.lib.LoadState
import com.ixvonix.lib.Resource
import com.ixvonix.lib.RunnableDispatcher
import com.ixvonix.lib.RewardNotifyRunnable
import com.ixvonix.lib.TaskSession
import com.ixvonix.lib.vibrateInBackground
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.database.entity.ExecuteState
import com.norsalix.art.model.CardEventInfo
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.view.PaintingRevealImageView
import com.norsalix.art.view.PaintingTaskView
import com.norsalix.art.view.RewardNotifyView
import java.util.concurrent.Executors

/**
 * The painting screen: opens the picture named by its intent ([Launcher.createTaskIntent]),
 * loads it through [PaintingTaskViewModel], shows it on the [PaintingTaskView] with a palette of
 * its colours (one number each), paints the tapped regions of the selected number, offers hints,
 * keeps the progress as the picture's execute state and, with the last region, opens
 * [TaskFinishedWithRecommendListActivity].
 */
class PaintingTaskActivity : BaseActivity() {

    /**
     * The extra keys are shared by createTaskIntent and openRecommendList, which reads them back
     * to pass the origin, theme and module details on to the finish screen.
     */
    companion object Launcher {
        const val EXTRA_ID = "extra_id"
        const val EXTRA_FROM = "from"
        const val EXTRA_THEME_KEY = "extra_theme_key"
        const val EXTRA_THEME_NAME = "extra_theme_name"
        const val EXTRA_THEME_BRIEF = "extra_theme_brief"
        const val EXTRA_THEME_PREVIEW = "extra_theme_preivew"
        const val EXTRA_MODULE_KEY = "extra_module_key"
        /**
         * Delay of doubleHintsTimer: 60,000 ms, one minute after onCreate starts it.
         */
        private const val DOUBLE_HINTS_DELAY = 60_000L
        /**
         * Once started, cardAwardTimer hides the card award view 5,000 ms later.
         */
        private const val CARD_AWARD_MILLIS = 5_000L

        /**
         * Each placement list is fetched once, when the class is initialized, and every instance
         * reuses it.
         */
        @JvmField
        val adLocationHint: List<AdType> = AppMonetizationHelper.getAdPlacements("ad_location_hint")

        @JvmField
        val adLocationFinishDetail: List<AdType> = AppMonetizationHelper.getAdPlacements("ad_location_finish_detail")

        @JvmField
        val adLocationExitDetail: List<AdType> = AppMonetizationHelper.getAdPlacements("ad_location_exit_detail")

        /** The intent that opens picture [taskId]; [from] names the screen it was opened from. */
        @JvmStatic
        @JvmOverloads
        fun createTaskIntent(
            context: Context,
            taskId: String,
            from: String,
            themeKey: String? = null,
            themeName: String? = null,
            themeBrief: String? = null,
            themePreview: String? = null,
            moduleKey: String? = null
        ): Intent = Intent(context, PaintingTaskActivity::class.java)
            .putExtra(EXTRA_ID, taskId)
            .putExtra(EXTRA_FROM, from)
            .putExtra(EXTRA_THEME_KEY, themeKey)
            .putExtra(EXTRA_THEME_NAME, themeName)
            .putExtra(EXTRA_THEME_BRIEF, themeBrief)
            .putExtra(EXTRA_THEME_PREVIEW, themePreview)
            .putExtra(EXTRA_MODULE_KEY, moduleKey)

        /** Adds [count] hints and shows them arriving. */
        @JvmStatic
        fun addHints(activity: PaintingTaskActivity, count: Int) {
            // The count is added to the view model before the notice is posted; applyHintReward on
            // its own calls no addHints.
            activity.hintRewardViewModel.addHints(count)
            applyHintReward(activity, count)
        }

        /** Shows [count] hints arriving on the reward notice. */
        @JvmStatic
        fun applyHintReward(activity: PaintingTaskActivity, count: Int) {
            // The pending flag is cleared before posting. The notice then runs on the main looper
            // after the current work, even when this is called from an ad callback.
            activity.isHintRewardPending = false
            activity.handler.post(RewardNotifyRunnable(count, activity, false))
        }

        /** Shows the rewarded ad that gives [count] hints. */
        @JvmStatic
        fun showHintRewardAd(activity: PaintingTaskActivity, count: Int) {
            // The callback is built with the count now, so the number passed here is the one it
            // carries.
            HintAdHelper.showOrRequest(activity, "hint", adLocationHint, HintRewardCallback(count, activity, false))
        }
    }

    lateinit var clContent: ConstraintLayout
    lateinit var taskView: PaintingTaskView
    lateinit var ivSectionReveal: PaintingRevealImageView
    lateinit var ivTouchAnimation: AppCompatImageView
    lateinit var ivResetScale: View
    lateinit var rvColors: RecyclerView
    lateinit var tvHintCount: TextView
    lateinit var loadingView: View
    lateinit var tvProgress: TextView
    lateinit var progressBar: ProgressBar
    lateinit var clCardEventItemCountContainer: View
    lateinit var tvCardEventItemCount: TextView
    lateinit var clDoubleHints: View
    lateinit var cardAwardView: View
    lateinit var rewardNotifyView: RewardNotifyView
    lateinit var flyOutLayout: FlyOutLayout
    lateinit var paintingViewModel: PaintingTaskViewModel
    lateinit var hintRewardViewModel: HintRewardViewModel

    @JvmField
    var guideView: View? = null

    @JvmField
    var hintGuideView: View? = null

    @JvmField
    var hintGuideAnimator: Animator? = null

    /**
     * Main-looper handler used for the reward notice and the error step. onDestroy removes
     * everything still queued on it, so none of it runs on a destroyed screen.
     */
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    /** The picture being painted, once loaded. */
    @JvmField
    var paintingTask: PaintingTask? = null

    /** The painting session of [paintingTask]. */
    @JvmField
    var adManager: TaskSession? = null

    /**
     * Set by onPaintingFinished; while it is true, onBackPressed returns at once, so back cannot
     * leave during the final save.
     */
    @JvmField
    var backPressBlocked = false

    /**
     * Set together with backPressBlocked when the picture is finished. onBackPressed then takes
     * the plain back path instead of starting another save.
     */
    @JvmField
    var finishingAfterAd = false

    /** Runs once the running save has ended. */
    @JvmField
    var pendingAction: com.ixvonix.lib.Function0<kotlin.Unit>? = null

    @JvmField
    var animEffectEnabled = true

    @JvmField
    var cardEventEnabled = false

    /**
     * Empty when the active event has no icon.
     */
    @JvmField
    var cardEventIconUrl = ""

    /**
     * Copied from the active card event; a value above 0 makes onTaskLoaded play the fly-out gift.
     */
    @JvmField
    var lotteryPropsNum = 0

    @JvmField
    var adShownOnce = false

    @JvmField
    var musicPending = false

    @JvmField
    var rewardPending = false

    @JvmField
    var isHintRewardPending = false

    @JvmField
    var doubleHintsPending = false

    @JvmField
    var pendingRewardCount = 0

    @JvmField
    var rewardNotifyEnabled = true

    @JvmField
    var activityResumed = false

    @JvmField
    var exitDialog: DialogFragment? = null

    @JvmField
    var pendingRequest: Any? = null

    @JvmField
    val hintBubbleHelper = HintBubbleHelper()

    /** Offers double hints a while after the screen opens. */
    @JvmField
    val doubleHintsTimer = CountdownTimer(DOUBLE_HINTS_DELAY, PaintingTaskFinishListener(this))

    /** Hides the card award offer again. */
    @JvmField
    val cardAwardTimer = CountdownTimer(CARD_AWARD_MILLIS) { cardAwardView.visibility = View.GONE }

    /** Shows the hint guide after a pause in painting, until the user has used it once. */
    @JvmField
    val hideIabRunnable = Runnable { hintGuideView?.visibility = View.VISIBLE }

    /** Tries the finish again once an ad had been due but not ready. */
    @JvmField
    val delayedAdTask = Runnable { HintAdHelper.preloadWithoutRetry(this, "finish", adLocationFinishDetail) }

    /** Paints each region into the execute state and ends the picture with its last region. */
    @JvmField
    val musicListener = TaskSession.DrawListener { _, finished ->
        paletteAdapter.notifyDataSetChanged()
        // Saves after each reported draw, so the stored state follows every painted region.
        saveProgress()
        // finished marks the last region done, and onPaintingFinished then runs the final save of
        // the whole task.
        if (finished) {
            onPaintingFinished()
        }
    }

    /**
     * A single thread runs execute-state writes one at a time in the order they are submitted, so
     * the newest snapshot is written last.
     */
    private val background = Executors.newSingleThreadExecutor()
    /**
     * Until a task loads, the adapter reports 0 items, because it reads paintingTask on every
     * call.
     */
    private val paletteAdapter = PaletteAdapter()
    private var taskId = ""
    private var taskType = 0
    /**
     * Set in onCreate before loading starts, so the seconds that saveProgress stores include the
     * loading time.
     */
    private var startedAt = 0L

    /**
     * 0 until the hint count live data holds a value.
     */
    val availableHints: Int
        get() = hintRewardViewModel.hintCount.value ?: 0

    /**
     * false until the unlimited-hint live data holds a value.
     */
    val isHintFree: Boolean
        get() = hintRewardViewModel.unlimitedHint.value ?: false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_painting_task)
        clContent = findViewById(R.id.cl_content)
        taskView = findViewById(R.id.task_view)
        ivSectionReveal = findViewById(R.id.iv_section_reveal)
        ivTouchAnimation = findViewById(R.id.iv_touch_animation)
        ivResetScale = findViewById(R.id.iv_reset_scale)
        rvColors = findViewById(R.id.rv_colors)
        tvHintCount = findViewById(R.id.tv_hint_count)
        loadingView = findViewById(R.id.loading)
        tvProgress = findViewById(R.id.tv_progress)
        progressBar = findViewById(R.id.progress_bar)
        clCardEventItemCountContainer = findViewById(R.id.cl_card_event_item_count_container)
        tvCardEventItemCount = findViewById(R.id.tv_card_event_item_count)
        clDoubleHints = findViewById(R.id.cl_double_hints)
        cardAwardView = findViewById(R.id.card_award)
        rewardNotifyView = findViewById(R.id.reward_notify)
        flyOutLayout = findViewById(R.id.fly_out)
        hintGuideView = findViewById(R.id.hint_guide)
        guideView = findViewById(R.id.color_guide)

        // Without an id there is nothing to open. Returning skips the rest of onCreate, so both
        // view models stay unset and paintingTask stays null, which makes saveProgress and
        // onBackPressed take their early paths.
        taskId = intent.getStringExtra(EXTRA_ID) ?: run {
            finish()
            return
        }
        // The card event is read only here, so an event activated while the screen is open is not
        // picked up.
        val activeCardEvent = CardEventInfo.activateEvent
        cardEventEnabled = activeCardEvent != null
        clCardEventItemCountContainer.visibility = if (cardEventEnabled) View.VISIBLE else View.GONE
        if (activeCardEvent != null) {
            lotteryPropsNum = activeCardEvent.lotteryPropsNum
            cardEventIconUrl = activeCardEvent.topGatherPropsIcon ?: ""
            tvCardEventItemCount.text = getString(R.string.watch_ad_to_unlock_dialog_button_diamond_count, activeCardEvent.cardEventSaveInfo.itemCount)
        }
        cardAwardView.setOnClickListener(ActionClickListener(this, 7))
        flyOutLayout.finishListener = AwardFinishListener(this)

        rvColors.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rvColors.adapter = paletteAdapter
        findViewById<View>(R.id.iv_back).setOnClickListener(ClickListenerDispatcher(this, 11))
        findViewById<View>(R.id.iv_hint).setOnClickListener(ClickDispatcher6(this, 12))
        ivResetScale.setOnClickListener(ClickDispatcher(this, 9))
        clDoubleHints.setOnClickListener(ClickDispatcher5(this, 13))

        // AndroidViewModelFactory gives the hint model the application. The hint count observer is
        // registered once, for the activity's lifecycle.
        hintRewardViewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application))[HintRewardViewModel::class.java]
        hintRewardViewModel.hintCount.observe(this, ChangeObserver(this, 3))

        // The factory receives taskId, so the model prepares this picture, and the same instance
        // survives configuration changes.
        paintingViewModel = ViewModelProvider(this, PaintingTaskViewModel.Factory(application, taskId))[PaintingTaskViewModel::class.java]
        showLoading()
        startedAt = System.currentTimeMillis()
        // the picture's resource starts preparing (download, unzip, parse, stored painting) when
        // its live data is first asked for; its state arrives here
        paintingViewModel.cacheLiveData.observe(this) { value ->
            val resource = value as? Resource<*> ?: return@observe
            // The cast gives null for data that is not a PaintingTask, so such a success does
            // nothing.
            val task = resource.data as? PaintingTask
            when {
                // The paintingTask == null check lets only the first success build a session.
                // Later successes on the same screen are ignored, so the session is not rebuilt
                // mid-painting.
                resource.isSuccess() && task != null && paintingTask == null -> {
                    // The type comes from the brief cached in the holder; a picture not cached
                    // there counts as type 0.
                    taskType = AdListenerHolder.paintingTasks[taskId]?.brief?.taskType ?: 0
                    onTaskLoaded(task)
                }
                // Loading and other states match no branch, so the cover stays up until a success
                // or an error.
                resource.status == LoadState.ERROR -> {
                    hideLoading()
                    // Posted rather than run directly, so the step runs after this observer has
                    // returned.
                    handler.post(RunnableDispatcher(this, 17))
                }
            }
        }
        // A null progress shows as 0.
        paintingViewModel.taskLiveData.observe(this) { progressBar.progress = it ?: 0 }
        // Reached only when an id was present, and started whether or not the load later succeeds.
        doubleHintsTimer.start()
    }

    /** Shows the loaded picture, with the first unpainted number selected. */
    fun onTaskLoaded(task: PaintingTask) {
        hideLoading()
        // A picture whose section info is not ready cannot be painted, so the screen closes
        // instead of showing it.
        if (task.sectionInfoStatus != PaintingTask.Status.READY) {
            finish()
            return
        }
        paintingTask = task
        // One session per loaded picture. It is the session passed to the final save and released
        // in onDestroy.
        val session = TaskSession(task)
        adManager = session
        taskView.setSession(session)
        taskView.listener = PaintingTouchListener(this)
        taskView.setOnStateChangedListener(PaintingTaskViewListener(this))
        // Selects the first colour with an unpainted region. For example, if group 1 is fully
        // painted and group 2 is not, group 2 is selected. If every group is done, activatedGroup
        // becomes null and no swatch shows as selected.
        task.activatedGroup = task.sectionGroupSet.firstOrNull { !isGroupDone(task, it) }?.id
        // The palette had 0 items before paintingTask was set; this makes it read the groups.
        paletteAdapter.notifyDataSetChanged()
        // an active card event offers its props reward: the gift flies in, then the award shows
        if (cardEventEnabled && lotteryPropsNum > 0) {
            flyOutLayout.play()
        }
    }

    fun isLoadingVisible(): Boolean = loadingView.visibility == View.VISIBLE

    fun showLoading() {
        loadingView.visibility = View.VISIBLE
    }

    fun hideLoading() {
        loadingView.visibility = View.GONE
    }

    /** Moves the view to an unpainted region of the selected number and flashes it. */
    fun scrollToActivatedGroup() {
        val task = paintingTask ?: return
        paletteAdapter.notifyDataSetChanged()
        // The first unpainted region of the selected colour. If the colour is finished or no group
        // is selected, the method returns with the palette refreshed but without moving.
        val section = task.getSectionGroupById(task.activatedGroup)?.sectionList?.firstOrNull { !task.isSectionExecuted(it) } ?: return
        taskView.flashSection = section
        // k scales picture coordinates by coordSize.x over the picture width. For example, 2000
        // over 1000 gives k = 2, so a label at (120, 40) is centred at (240, 80).
        val k = taskView.coordSize.x / task.getWidth()
        val center = PointF(section.labelPos.x * k, section.labelPos.y * k)
        // Keeps the current zoom unless it is below minScale, so jumping never zooms out. A null
        // animator leaves the view where it is.
        taskView.animateScaleAndCenter(maxOf(taskView.scale, taskView.minScale), center)?.start()
        taskView.invalidate()
    }

    private fun isGroupDone(task: PaintingTask, group: PaintingTask.SectionGroup): Boolean =
        group.sectionList.all { task.isSectionExecuted(it) }

    fun selectGroup(groupId: Int) {
        val task = paintingTask ?: return
        // Tapping the selected swatch again does nothing. Otherwise the view is redrawn for the
        // new colour and moved to its first open region.
        if (task.activatedGroup == groupId) return
        task.activatedGroup = groupId
        taskView.invalidate()
        scrollToActivatedGroup()
    }

    /** Stores how far the picture is painted as its execute state. */
    fun saveProgress() {
        val task = paintingTask ?: return
        // The state is built here on the calling thread; only the write goes to the background
        // thread.
        val state = ExecuteState(
            task.id, task.executedSectionsInfo, task.executeStatus.name, System.currentTimeMillis(),
            task.sectionCount, ((System.currentTimeMillis() - startedAt) / 1000).toInt(), if (task.needLockColor) 1 else 0
        )
        background.execute { BadgeInfoRepository.saveExecuteState(state) }
    }

    /** Saves the finished picture, then opens the finish screen ([PaintingTaskFinishCallback]). */
    private fun onPaintingFinished() {
        val task = paintingTask ?: return
        // Vibrates only when the setting is on; an absent setting counts as off.
        if (PrefsUtil.getBoolean(this, "prefFinishedVibration", false)) {
            vibrateInBackground(this)
        }
        // Back is blocked and the loading cover is shown while the final save runs; the finish
        // callback carries on from there.
        backPressBlocked = true
        showLoading()
        finishingAfterAd = true
        // The save receives the session, and the callback is built with this picture's id.
        PaintingTaskViewModel.saveTask(paintingViewModel, task, adManager, true, PaintingTaskFinishCallback(this, task.id), false)
    }

    /** 0 for a plain picture, else its task type. */
    fun getTaskType(taskId: String): Int = if (taskId == this.taskId) taskType else 0

    /** Opens the finish screen with its recommendations for [taskId]. */
    fun openRecommendList(taskId: String, type: Int) {
        // Forwards the origin, theme and module extras this screen was opened with, plus the
        // journey stage, which is 0 when absent.
        startActivity(
            TaskFinishedWithRecommendListActivity.createIntent(
                this, taskId, intent.getStringExtra(EXTRA_FROM), type,
                intent.getStringExtra(EXTRA_THEME_KEY), intent.getStringExtra(EXTRA_THEME_NAME),
                intent.getStringExtra(EXTRA_THEME_BRIEF), intent.getStringExtra(EXTRA_THEME_PREVIEW),
                intent.getStringExtra(EXTRA_MODULE_KEY)
            ).putExtra("extra_journey_stage", intent.getIntExtra("extra_journey_stage", 0))
        )
    }

    /** The step shown after a hint reward: the hint guide pulses once. */
    fun createHintTooltip(animate: Boolean): Runnable = Runnable {
        // The reward notice is hidden in either case; only an animated run shows the hint guide.
        rewardNotifyView.visibility = View.GONE
        if (animate) {
            hintGuideView?.visibility = View.VISIBLE
        }
    }

    /**
     * Hints are refused before a picture loads and while the loading cover is up, for example
     * during the final save.
     */
    fun isHintDisabled(): Boolean = paintingTask == null || isLoadingVisible()

    fun isRewardAdReady(): Boolean = HintAdHelper.hasReadyAd(this, adLocationHint)

    /**
     * Both this and isDoubleHintsReady depend only on whether a hint ad is ready in the hint
     * placements.
     */
    fun canShowHintAd(): Boolean = isRewardAdReady()

    fun isDoubleHintsReady(): Boolean = isRewardAdReady()

    fun loadRewardAd() {
        HintAdHelper.preloadWithoutRetry(this, "hint", adLocationHint)
    }

    fun showHintAd() {
        // The reward size is read from the shared hint counter at the moment of the call.
        showHintRewardAd(this, HintCounterHolder.rewardHintCount)
    }

    fun dismissDialogs() {
        // dismissAllowingStateLoss does not throw when the activity's state has already been
        // saved.
        exitDialog?.dismissAllowingStateLoss()
        exitDialog = null
    }

    override fun onResume() {
        super.onResume()
        activityResumed = true
    }

    override fun onPause() {
        // Saves on every pause, so progress is stored even when the user leaves without pressing
        // back.
        activityResumed = false
        saveProgress()
        super.onPause()
    }

    /** Leaving saves the picture first ([PaintingTaskLaunchAction]); the screen closes once saved. */
    override fun onBackPressed() {
        // During the final save, back does nothing.
        if (backPressBlocked) return
        // Without a loaded picture and session there is nothing to save, and after finishing the
        // save has already run, so back closes the screen normally.
        if (paintingTask == null || adManager == null || finishingAfterAd) {
            super.onBackPressed()
            return
        }
        // Each back press replaces any action still pending with this finish.
        pendingAction = object : com.ixvonix.lib.Function0<kotlin.Unit> {
            override fun invoke() {
                finish()
            }
        }
        PaintingTaskLaunchAction(this, false).invoke()
    }

    override fun onDestroy() {
        // Queued posts and both timers are stopped first. shutdown refuses new saves but lets any
        // already queued, such as the one from onPause, complete.
        handler.removeCallbacksAndMessages(null)
        doubleHintsTimer.cancel()
        cardAwardTimer.cancel()
        adManager?.release()
        background.shutdown()
        super.onDestroy()
    }

    /** The palette: one swatch per colour with its number; a finished colour shows faded. */
    private inner class PaletteAdapter : RecyclerView.Adapter<PaletteAdapter.Holder>() {
        inner class Holder(val view: TextView) : RecyclerView.ViewHolder(view)

        /**
         * Groups are read fresh on each call, in the set's iteration order. Swatch numbers are
         * positions in that order, so the first group is numbered 1.
         */
        private fun groups(): List<PaintingTask.SectionGroup> = paintingTask?.sectionGroupSet?.toList() ?: emptyList()

        override fun getItemCount(): Int = groups().size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val size = resources.getDimensionPixelSize(R.dimen.painting_palette_item_size)
            val view = TextView(parent.context).apply {
                // Swatches are square, and the end margin is a sixth of their size; for example,
                // 48 px leaves an 8 px gap.
                layoutParams = ViewGroup.MarginLayoutParams(size, size).apply { marginEnd = size / 6 }
                gravity = Gravity.CENTER
            }
            return Holder(view)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val task = paintingTask ?: return
            val group = groups()[position]
            val selected = group.id == task.activatedGroup
            holder.view.text = (position + 1).toString()
            // A colour counts as light when its channel sum is above 382, about half of 765. White
            // (765) gets black text, while navy (0, 0, 128), summing to 128, gets white text.
            val light = Color.red(group.delegateColor) + Color.green(group.delegateColor) + Color.blue(group.delegateColor) > 382
            holder.view.setTextColor(if (light) Color.BLACK else Color.WHITE)
            holder.view.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(group.delegateColor)
                // Only the selected swatch gets the black ring.
                if (selected) setStroke(resources.getDimensionPixelSize(R.dimen.painting_palette_selected_stroke), Color.BLACK)
            }
            // A finished colour is faded to 30% but can still be tapped.
            holder.view.alpha = if (isGroupDone(task, group)) 0.3f else 1f
            // The listener is reset on every bind, so a recycled view selects the group at its
            // current position.
            holder.view.setOnClickListener { selectGroup(group.id) }
        }
    }
}
