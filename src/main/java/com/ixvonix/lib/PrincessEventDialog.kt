/*
 * Shows a time-limited event screen of seven picture tiles, six visible and one hidden, that the
 * user unlocks with hearts, a purchase or the other buttons. An unlocked picture opens in the
 * painting screen. onCreate shows an "unlock" interstitial if one is loaded, or requests one if
 * not; it also observes billing and logs the show. onViewCreated binds the views, writes the event
 * dates from the arguments and wires the observers that feed the tiles. updateButtons and
 * refreshUnlockState read the shared PrincessEventInfo singleton to set button states and tile
 * locks. The start button spends hearts on a random picture and offers it in a
 * CardEventUnlockDialog, whose Continue opens it through openPaintingTask.
 */
package com.ixvonix.lib

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.model.EventItem
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.PrincessEventInfo
import com.norsalix.art.view.ConstellationsRewardTaskAnimationView
import com.norsalix.art.view.PrincessEventTaskView
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.utils.Logger
import kotlin.random.Random

class PrincessEventDialog : BaseDialogFragment(), LoadingHost {
    /**
     * True only between onResume and onPause; it gates the start-button pulse loop and is reported
     * through isActive.
     */
    private var isResumed = false
    private lateinit var dateLabel: AppCompatTextView
    private lateinit var princessTaskView1: PrincessEventTaskView
    private lateinit var princessTaskView2: PrincessEventTaskView

    private lateinit var princessTaskView3: PrincessEventTaskView

    private lateinit var princessTaskView4: PrincessEventTaskView

    private lateinit var princessTaskView5: PrincessEventTaskView

    private lateinit var princessTaskView6: PrincessEventTaskView

    private lateinit var princessTaskViewHidden: PrincessEventTaskView

    private lateinit var closeButton: AppCompatImageView
    private lateinit var getMoreGroup: ViewGroup
    private lateinit var getMoreText: AppCompatTextView
    private lateinit var startGroup: ViewGroup
    private lateinit var startText: AppCompatTextView
    private lateinit var xText: AppCompatTextView
    private lateinit var startCountText: AppCompatTextView
    private lateinit var purchaseGroup: ViewGroup
    private lateinit var priceText: AppCompatTextView
    private lateinit var rewardTaskAnimationView: ConstellationsRewardTaskAnimationView
    private lateinit var loadingView: View
    lateinit var billingViewModel: BillingViewModel
    lateinit var unlockTaskViewModel: UnlockTaskViewModel
    /**
     * The random wait before the start button's next pulse; onPause and onDestroyView cancel it.
     */
    var animationTimer: CountDownTimer? = null
    private var pauseTimer: CountDownTimer? = null
    /**
     * onAnimationEnd schedules another pulse only while this is true; onPause clears it.
     */
    @JvmField var timerActive = false
    /**
     * Emptied by clearCache when the view is destroyed.
     */
    private val entries: LinkedHashMap<String, Any> = LinkedHashMap()

    var unlockTasks: List<UnlockTaskInfo> = ArrayList()

    /**
     * One run scales the start group 1 → 0.9 → 1 three times in 1000 ms after a 500 ms delay, so
     * each of the six segments takes about 167 ms. It is built lazily, so it is first created in
     * updateButtons, after onViewCreated has bound startGroup.
     */
    private val startButtonAnimator: ValueAnimator by lazy {
        ValueAnimator
            .ofFloat(1F, 0.9F, 1F, 0.9F, 1F, 0.9F, 1F)
            .apply {
                addUpdateListener {
                    (it.animatedValue as Float).let { scale ->
                        startGroup.scaleX = scale
                        startGroup.scaleY = scale
                    }
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {

                    }

                    // When a run ends while the dialog is resumed and the flag is set, a timer
                    // waits a random 0 to 3 s and then restarts the same animator. For example,
                    // nextFloat 0.5 gives 1500 ms. This repeats the pulse at irregular intervals
                    // until pause.
                    override fun onAnimationEnd(animation: Animator) {
                        if (timerActive && isResumed) {
                            animationTimer = object :
                                CountDownTimer(((Random.nextFloat() * 3F) * 1000F).toLong(), 500) {

                                override fun onTick(millisUntilFinished: Long) {

                                }

                                override fun onFinish() {
                                    (animation as ValueAnimator).start()
                                }
                            }.start()
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationRepeat(animation: Animator) {

                    }

                })
                // A single run per start; the repetition comes only from the timer in
                // onAnimationEnd.
                repeatCount = 0
                startDelay = 500L
                duration = 1000L
            }
    }

    /**
     * openPaintingTask returns early for any task id held here.
     */
    val shownTaskIds: MutableSet<String> = LinkedHashSet()
    /** A tile's tap: ClickDispatcher kind 25 (locked toast, finished detail, ad unlock, open). */
    @JvmField
    val taskClickListener = ClickDispatcher(this, 25)

    override fun isActive(): Boolean = isResumed

    override fun hideLoading() {
        loadingView.visibility = View.GONE
    }

    override fun showLoading() {
        loadingView.visibility = View.VISIBLE
    }

    // Index 0 is the hidden task, 1..6 are the visible ones.
    fun getPrincessTaskView(index: Int) = when (index) {
        1 -> princessTaskView1
        2 -> princessTaskView2
        3 -> princessTaskView3
        4 -> princessTaskView4
        5 -> princessTaskView5
        6 -> princessTaskView6
        0 -> princessTaskViewHidden
        else -> null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the transparent, title-less theme in onCreate, before the dialog window is
        // built.
        setStyle(STYLE_NO_TITLE, R.style.TransparentTheme)
        setFullscreenFlags()

        activity?.let { activity ->
            if (AdManager.isReady("unlock"))
                RewardAdHelper.showInterstitial(activity, "unlock", true, false)
            else
                AdManager.load(
                    activity,
                    "unlock",
                    PaintingTaskListFragment.unlockAdLocations,
                    false
                )
        }
        // The fragment is the owner here, so these observers stop when the dialog is destroyed.
        // A purchase of the pictures (the billing layer unlocks them) or a change of what is owned
        // draws the buttons and locks again.
        ViewModelProvider(this).get(BillingViewModel::class.java).also {
            billingViewModel = it
        }.purchaseLiveData.observe(this) { refreshUnlockState() }
        billingViewModel.billingState.observe(this) { refreshUnlockState() }

        // The PrincessEvent_show event is logged only when a source was passed in the arguments.
        arguments?.getString(EXTRA_FROM)?.let { from ->
            Analytics.logEvent(Bundle().apply {
                putString("from", from)
            }, "PrincessEvent_show")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_princess_event, container, false)


    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling the pending pulse timer stops it from restarting the animator after the view
        // is gone.
        animationTimer?.cancel()
        clearCache()
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
        // The animator itself is not cancelled. Its current run finishes, but onAnimationEnd then
        // sees the cleared flags and schedules nothing.
        animationTimer?.cancel()
        timerActive = false
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
        // This may restart the pulse, because updateButtons starts the animator whenever the start
        // button is activated.
        updateButtons()

        for (index in 0..6) {
            getPrincessTaskView(index)?.let {
                // A tile is locked when its brief's id is not in the unlocked id list.
                it.setLock(
                    PrincessEventInfo.princessEventInfo.unlockedTaskIdList.contains(it.taskBrief?.id)
                        .not())
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity ?: return

        dateLabel = view.findViewById(R.id.tv_date)
        princessTaskView1 = view.findViewById(R.id.princess_task_1)
        princessTaskView2 = view.findViewById(R.id.princess_task_2)
        princessTaskView3 = view.findViewById(R.id.princess_task_3)
        princessTaskView4 = view.findViewById(R.id.princess_task_4)
        princessTaskView5 = view.findViewById(R.id.princess_task_5)
        princessTaskView6 = view.findViewById(R.id.princess_task_6)
        princessTaskViewHidden = view.findViewById(R.id.princess_task_hidden)
        getMoreGroup = view.findViewById(R.id.cl_floating_button_left)
        getMoreText = view.findViewById(R.id.tv_get_more)

        startGroup = view.findViewById(R.id.cl_floating_button_center)
        startText = view.findViewById(R.id.tv_start)
        xText = view.findViewById(R.id.tv_x)
        startCountText = view.findViewById(R.id.tv_start_count)

        purchaseGroup = view.findViewById(R.id.ll_floating_button_right)
        priceText = view.findViewById(R.id.tv_price)

        closeButton = view.findViewById(R.id.iv_close)

        rewardTaskAnimationView = view.findViewById(R.id.reward_animation_view)

        loadingView = view.findViewById(R.id.loading)

        // Fixed dates are used when the arguments carry none.
        val startDate = arguments?.getString(EXTRA_START_DATE) ?: "2023/4/28"
        val endDate = arguments?.getString(EXTRA_END_DATE) ?: "2023/5/5"

        // Dates are "year/month/day"
        val (_, startMonth, startDay) = startDate.split("/")
            .map { it.toInt() }

        // Each date needs three slash-separated integers, and only month and day are kept. For
        // example, "2023/4/28" gives month 4 and day 28. A non-numeric part throws
        // NumberFormatException, and fewer than three parts throws when the list is destructured.
        val (_, endMonth, endDay) = endDate.split("/")
            .map { it.toInt() }
        // The format string receives start month, start day, end month and end day, in that order.
        dateLabel.text =
            getString(R.string.easter_date, startMonth, startDay, endMonth, endDay)

        getMoreGroup.setOnClickListener(ClickHandler4(4, this, activity))
        startGroup.setOnClickListener {
            // Once everything is unlocked, this button does nothing; with enough hearts it
            // unlocks a picture at random and offers it.
            if (!PrincessEventInfo.princessEventInfo.isAllUnlocked) {
                val taskId = PrincessEventInfo.princessEventInfo.unlockRandomTask(START_HEART_COUNT)
                // A null id from unlockRandomTask is shown to the user as not having enough
                // hearts.
                if (taskId == null) {
                    ToastHelper.makeText(activity, R.string.princess_event_hearts_not_enough, 0).show()
                } else {
                    // Locks and heart counts are redrawn first so the new tile shows as unlocked,
                    // then the tile is highlighted, then it is offered.
                    refreshUnlockState()
                    highlightTask(taskId)
                    showUnlockDialog(taskId)
                }
            }
        }
        purchaseGroup.setOnClickListener(ClickListenerPair(5, this, activity))
        closeButton.setOnClickListener(ActionClickListener(this, 21))
        // The theme view model is scoped to this fragment and built by a factory from the
        // application and an id string. The shared-state and unlock-task view models come from the
        // activity, so other screens of the same activity share them. All three are observed with
        // the fragment as owner.
        this.activity?.let { parentActivity ->
            ViewModelProvider(
                this,
                ThemeViewModelFactory(parentActivity.application, "5iKwYwQcOQ")
            ).get(ThemeViewModel::class.java).themeLiveData().observe(
                this,
                PrincessTaskObserver(this, parentActivity)
            )

            ViewModelProvider(parentActivity).get(SharedStateViewModel::class.java).liveData.observe(
                this,
                ProcessingTaskObserver(this)
            )
            unlockTaskViewModel = ViewModelProvider(parentActivity).get(UnlockTaskViewModel::class.java)
            unlockTaskViewModel.getUnlockTasks()
                .observe(this, UnlockTaskObserver(this))
        }
    }

    /**
     * Called from onDestroyView.
     */
    override fun clearCache() {
        entries.clear()
    }

    companion object {
        const val DEFAULT_INDEX = 0

        private const val EXTRA_START_DATE = "extra_start_date"
        private const val EXTRA_END_DATE = "extra_end_date"
        private const val EXTRA_FROM = "extra_from"

        /** The hearts the start button spends on one picture (the button is active from there). */
        private const val START_HEART_COUNT = 300

        /**
         * A null intent is ignored. Otherwise the call is logged, the intent is passed to
         * BrandSafetyUtils.detectAdClick with "bolts", and then it is started from the given
         * context.
         */
        @JvmStatic
        fun startActivitySafely(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent != null) {
                BrandSafetyUtils.detectAdClick(intent, "bolts")
                context.startActivity(intent)
            }
        }

    }

    /**
     * Does nothing when the dialog is detached or the id is in shownTaskIds. Otherwise it hands
     * the preview data to the application, opens the painting screen with source "princess_event"
     * and hides the reward animation view.
     */
    fun openPaintingTask(
        brief: PaintingTaskBrief,
    ) {
        val activity = activity ?: return

        if (shownTaskIds.contains(brief.id)) return

        // A missing GIF preview or designer name is passed as an empty string.
        PaintingApplication.updatePreloadItem(
            brief.gifPreview ?: "",
            brief.getPreview(false, false),
            brief.designerName ?: "",
            brief.taskType == 1
        )
        val intent = PaintingTaskActivity.Launcher.createTaskIntent(
            activity,
            brief.id,
            "princess_event"
        )
        startActivitySafely(activity, intent)
        rewardTaskAnimationView.visibility = View.GONE
    }

    /**
     * Finds the tile whose brief has this id. The loop does not break, so the last matching tile
     * supplies the preview and task type, and task type 1 is used when the brief has none. If no
     * tile matches, no dialog is shown and any highlight stays.
     */
    fun showUnlockDialog(taskId: String) {
        var previewUrl: String? = null
        var taskType = 1
        for (index in 0..6) {
            val view = getPrincessTaskView(index)
            if (view != null && view.taskBrief?.id == taskId) {
                previewUrl =
                    view.taskBrief?.getPreview(false, false)
                taskType = view.taskBrief?.taskType ?: 1
            }
        }
        if (previewUrl != null) {
            with(CardEventUnlockDialog()) {
                // The dialog cannot be dismissed by back or an outside tap, so the user leaves it
                // through the listener's buttons.
                isCancelable = false
                arguments = Bundle().apply {
                    putString("preview_url", previewUrl)
                    putString("task_id", taskId)
                    putInt("task_type", taskType)
                }
                listener = object : CardEventUnlockDialog.Listener {
                    override fun onCancel() {}

                    // The brief is looked up again when Continue is pressed, so it uses whatever
                    // brief the tile holds at that moment.
                    override fun onContinue() {
                        for (index2 in 0..6) {
                            val view2 = getPrincessTaskView(index2)
                            if (view2 != null) {
                                val brief = view2.taskBrief
                                if (brief?.id == taskId) {
                                    openPaintingTask(brief!!)
                                }
                            }
                        }
                    }
                }
                show(this@PrincessEventDialog.childFragmentManager, "princess_event_unlock")
            }
            // This clears the highlight set by the start button as soon as the dialog has been
            // shown.
            highlightTask(null)
        }
    }

    fun updateButtons() {
        // Both the get-more and purchase buttons are disabled only once every picture is unlocked.
        getMoreGroup.isEnabled = PrincessEventInfo.princessEventInfo.isAllUnlocked.not()
        getMoreText.isEnabled = getMoreGroup.isEnabled

        // This uses the same threshold as START_HEART_COUNT. For example, 450 hearts with pictures
        // still locked activates the start button, starts the pulse and enables the count "450",
        // while 299 hearts leaves it inactive.
        val isHeartEnough =
            PrincessEventInfo.princessEventInfo.heartCount >= 300
        val isAllUnlocked = PrincessEventInfo.princessEventInfo.isAllUnlocked
        startGroup.isActivated = isHeartEnough && !isAllUnlocked
        if (startGroup.isActivated) startButtonAnimator.start()

        // When all pictures are unlocked, the start label and count are hidden and xText shows the
        // all-unlocked message instead.
        if (isAllUnlocked) {
            startText.visibility = View.GONE
            startCountText.visibility = View.GONE
            xText.text = getString(R.string.princess_event_unlocked_all)
        } else {
            startCountText.isEnabled = startGroup.isActivated
            startCountText.text =
                PrincessEventInfo.princessEventInfo.heartCount.toString()
        }

        purchaseGroup.isEnabled = PrincessEventInfo.princessEventInfo.isAllUnlocked.not()
        priceText.isEnabled = purchaseGroup.isEnabled
    }

    /** Buttons and tile locks as the hearts and the unlocked pictures are now. */
    fun refreshUnlockState() {
        // The billing observers set up in onCreate can fire before onCreateView or after
        // onDestroyView. In those states the lateinit views are unset or detached, so this call
        // returns without doing anything.
        if (view == null) {
            return
        }
        updateButtons()
        for (index in 0..6) {
            getPrincessTaskView(index)?.let {
                it.setLock(!PrincessEventInfo.princessEventInfo.unlockedTaskIdList.contains(it.taskBrief?.id))
            }
        }
    }

    /**
     * Passing null clears every tile. Otherwise only a tile whose brief id equals taskId is
     * highlighted and the rest are cleared; for example, id "b" on tile 3 lights tile 3 alone.
     */
    fun highlightTask(taskId: String?) {
        for (index in 0..6) {
            getPrincessTaskView(index)?.setHighlight(taskId?.let {
                it == getPrincessTaskView(index)?.taskBrief?.id
            } ?: false)
        }
    }

    class Callback : PrincessEventGuideDialog.Callback {
        /**
         * Closing the guide needs no action here.
         */
        override fun onClose() {

        }
    }

    /**
     * The dialog is created non-cancelable. A null date falls back to the defaults in
     * onViewCreated, and a null source skips the show event.
     */
    object Factory {
        @JvmStatic
        fun newInstance(event: EventItem, from: String?): PrincessEventDialog =
            PrincessEventDialog().apply {
                isCancelable = false
                arguments = Bundle().apply {
                    putString(EXTRA_START_DATE, event.startDate);
                    putString(EXTRA_END_DATE, event.endDate)
                    putString(EXTRA_FROM, from)
                }
            }
    }
}
