/*
 * Shows a full-screen, non-cancelable event dialog that tracks hearts collected toward a fixed
 * goal of 15 and spreads them over six reward tiles. Factory.newInstance puts the event's start
 * and end dates and an origin tag into the arguments. onCreate shows or loads an unlock ad and
 * logs the origin. onViewCreated binds the views, formats the date range and subscribes to three
 * view models, and onResume refreshes the progress bar and tiles from MothersDayInfo each time the
 * page comes back. Tile taps go to taskClickListener, which is built with this fragment as its
 * target, and the LoadingHost methods toggle the loading overlay.
 */
package com.ixvonix.lib

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.model.EventItem
import com.norsalix.art.model.MothersDayInfo
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.MothersDayTaskView
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.utils.Logger

class MothersDayFragment : BaseDialogFragment(), LoadingHost {

    private lateinit var tvDate: AppCompatTextView
    private lateinit var progressBar: ProgressBar
    private lateinit var tvProgress: AppCompatTextView

    private lateinit var mothersDayTaskView1: MothersDayTaskView
    private lateinit var mothersDayTaskView2: MothersDayTaskView
    private lateinit var mothersDayTaskView3: MothersDayTaskView
    private lateinit var mothersDayTaskView4: MothersDayTaskView
    private lateinit var mothersDayTaskView5: MothersDayTaskView
    private lateinit var mothersDayTaskView6: MothersDayTaskView

    private lateinit var ivClose: AppCompatImageView
    private lateinit var tvGetMoreHearts: AppCompatTextView

    private lateinit var loadingView: View
    /**
     * This is assigned only inside onViewCreated's activity block, so reading it before then
     * throws UninitializedPropertyAccessException.
     */
    lateinit var unlockTaskViewModel: UnlockTaskViewModel

    /**
     * openTask refuses to open any task whose id is in this set.
     */
    @JvmField
    val shownTaskIds = mutableSetOf<String>()

    /**
     * The UnlockTaskViewModel observer in onViewCreated replaces this list as a whole; it stays
     * empty until the first emission.
     */
    @JvmField
    var unlockTasks: List<UnlockTaskInfo> = ArrayList()

    /** A tile's tap: ClickDispatcher4 kind 22 (locked toast, finished detail, ad unlock, open). */
    @JvmField
    val taskClickListener = ClickDispatcher4(this, 22)

    private val cache = LinkedHashMap<Int, View>()

    override fun isActive(): Boolean {
        return mResumed
    }

    override fun hideLoading() {
        loadingView.visibility = View.GONE
    }

    override fun showLoading() {
        loadingView.visibility = View.VISIBLE
    }

    /**
     * onDestroyView cancels this, so a running countdown does not keep ticking after the layout is
     * gone.
     */
    @JvmField
    var countDownTimer: CountDownTimer? = null
    private var mResumed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The style must be set in onCreate, before the dialog is built, or the transparent theme
        // would not take effect.
        setStyle(STYLE_NO_TITLE, R.style.TransparentTheme)
        setFullscreenFlags()
        // If an ad for the unlock placement is already loaded it is shown right away; otherwise a
        // load is started so one may be ready later.
        activity?.let { activity ->
            if (AdManager.isReady("unlock")) {
                RewardAdHelper.showInterstitial(activity, "unlock", true, false)
            } else {
                AdManager.load(activity, "unlock", PaintingTaskListFragment.unlockAdLocations, false)
            }
        }
        // This is logged only when the caller passed an origin; newInstance stores null when its
        // from argument is null, and that skips the event.
        arguments?.getString(EXTRA_FROM)?.let { from ->
            Analytics.logEvent(BundleUtils.of("from", from), "MothersdayEvent_show")
        }
    }

    /**
     * Indexes 0–5 map to the six tiles and any other index gives null, so callers use a safe call.
     * Calling this before onViewCreated throws because the lateinit tile fields are still unset.
     */
    fun getTaskView(index: Int): MothersDayTaskView? {
        return when (index) {
            0 -> {
                mothersDayTaskView1
            }
            1 -> {
                mothersDayTaskView2
            }
            2 -> {
                mothersDayTaskView3
            }
            3 -> {
                mothersDayTaskView4
            }
            4 -> {
                mothersDayTaskView5
            }
            5 -> {
                mothersDayTaskView6
            }
            else -> {
                null
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_mothers_day, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        countDownTimer?.cancel()
        // This empties the view map so it keeps no views from the destroyed layout.
        clearCache()
    }

    override fun onPause() {
        super.onPause()
        // This backs isActive for LoadingHost.
        mResumed = false
    }

    override fun onResume() {
        super.onResume()
        mResumed = true

        // There are three states: with collecting disabled the button is hidden, with all hearts
        // earned it becomes a disabled achieved label, and otherwise it is the enabled get-more
        // button.
        if (MothersDayInfo.mothersDayInfo.isEnableCollecting.not()) {
            tvGetMoreHearts.visibility = View.GONE
        } else if (MothersDayInfo.mothersDayInfo.isHeartFinished) {
            tvGetMoreHearts.visibility = View.VISIBLE
            tvGetMoreHearts.text = getString(R.string.daily_quest_achieved_title)
            tvGetMoreHearts.isEnabled = false
        } else {
            tvGetMoreHearts.visibility = View.VISIBLE
            tvGetMoreHearts.text = getString(R.string.mothers_day_get_more_button)
            tvGetMoreHearts.isEnabled = true
        }

        val heart = MothersDayInfo.mothersDayInfo.heartCount

        // The goal is fixed at 15, which equals the sum of the six tile capacities below
        // (1+2+2+3+3+4).
        val totalHeart = 15
        progressBar.max = totalHeart
        progressBar.progress = heart
        tvProgress.text = getString(R.string.m_over_n_no_space, heart, totalHeart)

        // Each task view shows its share of the collected hearts, clamped to its own capacity
        getTaskView(0)?.setHearts(
            heart.minus(0).let { if (it < 0) 0 else it }.let { if (it > 1) 1 else it },
            1
        )
        // Each tile's offset is the sum of the capacities before it (0, 1, 3, 5, 8, 11), so the
        // tiles fill in order. For example, 6 hearts gives the tiles 1, 2, 2, 1, 0, 0: the fourth
        // tile gets 6−5=1, and for the fifth 6−8 is negative and clamps to 0.
        getTaskView(1)?.setHearts(
            heart.minus(1).let { if (it < 0) 0 else it }.let { if (it > 2) 2 else it },
            2
        )
        getTaskView(2)?.setHearts(
            heart.minus(3).let { if (it < 0) 0 else it }.let { if (it > 2) 2 else it },
            2
        )
        getTaskView(3)?.setHearts(
            heart.minus(5).let { if (it < 0) 0 else it }.let { if (it > 3) 3 else it },
            3
        )
        getTaskView(4)?.setHearts(
            heart.minus(8).let { if (it < 0) 0 else it }.let { if (it > 3) 3 else it },
            3
        )
        // The last tile starts at 11 and holds 4, so it is full only at 15 hearts. A count above
        // 15 still clamps to 4 here, and ProgressBar caps its progress at max, but the text shows
        // the raw count.
        getTaskView(5)?.setHearts(
            heart.minus(11).let { if (it < 0) 0 else it }.let { if (it > 4) 4 else it },
            4
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the fragment is not attached to an activity this returns before any view is bound,
        // which leaves the lateinit fields unset.
        val activity = activity ?: return

        tvDate = view.findViewById(R.id.tv_date)
        progressBar = view.findViewById(R.id.progress_bar)
        tvProgress = view.findViewById(R.id.tv_progress)
        mothersDayTaskView1 = view.findViewById(R.id.mothers_day_task_1)
        mothersDayTaskView2 = view.findViewById(R.id.mothers_day_task_2)
        mothersDayTaskView3 = view.findViewById(R.id.mothers_day_task_3)
        mothersDayTaskView4 = view.findViewById(R.id.mothers_day_task_4)
        mothersDayTaskView5 = view.findViewById(R.id.mothers_day_task_5)
        mothersDayTaskView6 = view.findViewById(R.id.mothers_day_task_6)
        ivClose = view.findViewById(R.id.iv_close)
        tvGetMoreHearts = view.findViewById(R.id.iv_get_more_hearts)
        loadingView = view.findViewById(R.id.loading)

        // Fixed defaults are used when an argument is missing. The year part is dropped and month
        // and day are parsed with toInt, so a date with fewer than three slash-separated parts or
        // a non-numeric part throws here.
        val date = arguments?.getString(EXTRA_START_DATE) ?: "2023/4/28"
        val endDate = arguments?.getString(EXTRA_END_DATE) ?: "2023/5/5"
        val (_, startMonth, startDay) = date.split("/").map { it.toInt() }
        val intList = endDate.split("/").map { it.toInt() }
        val endMonth = intList[1]
        val endDay = intList[2]
        tvDate.text = getString(R.string.easter_date, startMonth, startDay, endMonth, endDay)

        // dismissAllowingStateLoss lets a tap that comes after the state is saved close the dialog
        // without an IllegalStateException.
        ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }

        // Hearts come from finished pictures: the button opens the event's picture list, as the
        // other event pages' go buttons do, and closes the page.
        tvGetMoreHearts.setOnClickListener {
            startActivitySafely(activity, PaintingTaskListActivity.newIntent(
                activity, null, FirebaseRemoteConfigManager.getInstance(activity).getEventTaskListKey()))
            dismissAllowingStateLoss()
            Analytics.logEvent("MothersdayEvent_GetMore_onClick")
        }

        // The theme model is scoped to this fragment and built by a factory with a fixed key, so
        // it is discarded with the dialog.
        this.activity?.let { parentActivity ->
            val model = ViewModelProvider(
                this,
                ThemeViewModelFactory(parentActivity.application, "7_q7_lWOEV")
            )
                .get(ThemeViewModel::class.java)
            // The theme's pictures go to the six tiles in order; a tile tap is taskClickListener.
            ThemeViewModel.getThemeLiveData(model).observe(this, ChangeObserver(this, 10))

            // These two models come from the activity scope, so their state is shared with the
            // activity's other screens and outlives this dialog.
            val processingTaskSetViewModel =
                ViewModelProvider(parentActivity).get(SharedStateViewModel::class.java)
            processingTaskSetViewModel.liveData.observe(this, ProcessingTaskObserver(this))

            unlockTaskViewModel =
                ViewModelProvider(parentActivity).get(UnlockTaskViewModel::class.java)
            // Keeps unlockTasks current for the tiles' ad unlock.
            unlockTaskViewModel.getUnlockTasks()
                .observe(this) {
                    this@MothersDayFragment.unlockTasks = it
                }
        }
    }

    object Factory {
        @JvmStatic
        fun newInstance(eventItem: EventItem, from: String?) = MothersDayFragment().apply {
            // The dialog is not cancelable, so back presses and outside taps do not dismiss it;
            // the close and get-more buttons are the ways out.
            isCancelable = false
            arguments = Bundle().apply {
                putString(EXTRA_START_DATE, eventItem.startDate)
                putString(EXTRA_END_DATE, eventItem.endDate)
                putString(EXTRA_FROM, from)
            }
        }
    }

    companion object {

        const val EXTRA_END_DATE = "extra_end_date"
        const val EXTRA_START_DATE = "extra_start_date"
        const val EXTRA_FROM = "extra_from"

        /**
         * A null intent returns quietly after the log line. Otherwise the intent is passed to
         * BrandSafetyUtils.detectAdClick and then started from the given context, which here is
         * always the host activity.
         */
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
     * This returns without launching when the fragment is detached or the id is already in
     * shownTaskIds. Before starting the painting screen with the mothers_day source, it registers
     * the preview, the designer and whether taskType is 1 with PaintingApplication, and a null
     * gifPreview or designerName is passed as an empty string.
     */
    fun openTask(taskBrief: PaintingTaskBrief) {
        val activity = activity ?: return
        val id = taskBrief.id
        if (shownTaskIds.contains(id)) {
            return
        }
        PaintingApplication.updatePreloadItem(
            taskBrief.gifPreview ?: "",
            taskBrief.getPreview(false, false),
            taskBrief.designerName ?: "",
            taskBrief.taskType == 1
        )

        startActivitySafely(
            activity,
            PaintingTaskActivity.createTaskIntent(activity, id, "mothers_day")
        )
    }

    /**
     * This overrides the base dialog's hook and also runs from onDestroyView; it clears only this
     * fragment's view map.
     */
    override fun clearCache() {
        cache.clear()
    }

}
