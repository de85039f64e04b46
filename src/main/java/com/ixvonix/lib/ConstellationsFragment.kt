/*
 * Shows the constellations event as a full-screen dialog with twelve constellation views, twelve
 * task cards, a star view for redeeming, a gift banner, and buttons to share or download a poster.
 * onViewCreated binds every view, formats the event dates from the arguments and wires the
 * listeners. onResume and onPause set the resumed flag, which updateGetMoreStarsAnimation and
 * isActive read. Redeeming hands off to ConstellationRedeemTask while several constellations
 * remain; the last one is redeemed inline and revealed by playRewardAnimation. Poster work runs on
 * Dispatchers.IO through the top-level helpers, which post their toasts back on the UI thread.
 */
package com.ixvonix.lib

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.model.ConstellationInfo
import com.norsalix.art.model.EventItem
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.view.ConstellationView
import com.norsalix.art.view.ConstellationsRewardTaskAnimationView
import com.norsalix.art.view.ConstellationsStarView
import com.norsalix.art.view.ConstellationsTaskView
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

/**
 * As a LoadingHost, showLoading and hideLoading toggle loadingView, and isActive reports resumed.
 * loadingView is lateinit, so calling either loading method before onViewCreated has bound it
 * throws UninitializedPropertyAccessException.
 */
class ConstellationsFragment() : BaseDialogFragment(), LoadingHost {
    companion object {
        /**
         * The lazy block runs once, on first access, and as written yields true, so every
         * isDarkTheme call returns true.
         */
        private val flagLazy = lazy {
            true
        }

        /**
         * Chooses the layout in onCreateView and the locked gift drawable in updateGiftState; with
         * the flag above, the dark variants are the ones used.
         */
        fun isDarkTheme(): Boolean {
            return flagLazy.value
        }

        /**
         * If the activity is not an AppCompatActivity, a failure toast is shown on the calling
         * thread and nothing is saved. Otherwise the coroutine suspends on the IO dispatcher until
         * the save and its toast have been posted.
         */
        suspend fun downloadPoster(activity: FragmentActivity) {
            if (activity !is AppCompatActivity) {
                ToastHelper.makeText(activity, R.string.toast_message_download_fail, 0).show()
                return
            }

            withContext(Dispatchers.IO) { downloadConstellationPoster(activity) }
        }

        /**
         * Same guard as downloadPoster, with the share-failure toast; the file write and chooser
         * launch then run on the IO dispatcher.
         */
        suspend fun sharePoster(activity: FragmentActivity) {
            if (activity !is AppCompatActivity) {
                ToastHelper.makeText(activity, R.string.toast_message_share_fail, 0).show()
                return
            }

            withContext(Dispatchers.IO) { shareConstellationPoster(activity) }
        }

        /**
         * isCancelable is false, so back presses and outside touches do not dismiss the dialog;
         * ivClose does. The dates must be year/month/day strings because onViewCreated splits them
         * on "/". A null from is stored as is, and onCreate then skips its analytics event.
         */
        fun newInstance(eventItem: EventItem, from: String?): ConstellationsFragment {
            val fragment = ConstellationsFragment()
            fragment.isCancelable = false
            val args = Bundle()
            args.putString("extra_start_date", eventItem.startDate)
            args.putString("extra_end_date", eventItem.endDate)
            args.putString("extra_from", from)
            fragment.arguments = args
            return fragment
        }

        // Activity launches go through SafeDK's ad-click detection.
        fun startActivityWithSafeDk(context: Context, intent: Intent?) {
            // The log line is written before the null check, so every call logs, even one that
            // launches nothing.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            // The intent goes to the ad-click check before it is launched, so the check sees each
            // started intent.
            BrandSafetyUtils.detectAdClick(intent, "bolts")
            context.startActivity(intent)
        }
    }


    /**
     * This field and the view fields below are assigned only in onViewCreated; reading any of them
     * earlier, or after onViewCreated returned early, throws.
     */
    lateinit var tvDate: AppCompatTextView
    lateinit var constellationsView1: ConstellationView
    lateinit var constellationsView2: ConstellationView
    lateinit var constellationsView3: ConstellationView
    lateinit var constellationsView4: ConstellationView
    lateinit var constellationsView5: ConstellationView
    lateinit var constellationsView6: ConstellationView
    lateinit var constellationsView7: ConstellationView
    lateinit var constellationsView8: ConstellationView
    lateinit var constellationsView9: ConstellationView
    lateinit var constellationsView10: ConstellationView
    lateinit var constellationsView11: ConstellationView
    lateinit var constellationsView12: ConstellationView
    lateinit var constellationsStarView: ConstellationsStarView
    lateinit var constellationsTaskView1: ConstellationsTaskView
    lateinit var constellationsTaskView2: ConstellationsTaskView
    lateinit var constellationsTaskView3: ConstellationsTaskView
    lateinit var constellationsTaskView4: ConstellationsTaskView
    lateinit var constellationsTaskView5: ConstellationsTaskView
    lateinit var constellationsTaskView6: ConstellationsTaskView
    lateinit var constellationsTaskView7: ConstellationsTaskView
    lateinit var constellationsTaskView8: ConstellationsTaskView
    lateinit var constellationsTaskView9: ConstellationsTaskView
    lateinit var constellationsTaskView10: ConstellationsTaskView
    lateinit var constellationsTaskView11: ConstellationsTaskView
    lateinit var constellationsTaskView12: ConstellationsTaskView
    lateinit var ivGiftImage: AppCompatImageView
    lateinit var tvShare: AppCompatTextView
    lateinit var tvDownload: AppCompatTextView
    lateinit var ivClose: AppCompatImageView
    lateinit var tvGetMoreStars: AppCompatTextView
    lateinit var rewardTaskAnimationView: ConstellationsRewardTaskAnimationView
    lateinit var loadingView: View
    /**
     * Emptied by clearCache, which onDestroyView calls.
     */
    private val cache14 = LinkedHashMap<Any, Any>()


    override fun clearCache() {
        cache14.clear()
    }

    /**
     * ConstellationType.ordinal is used as the index, so the enum order must match views 1 to 12
     * in the layout; index 0 gives constellationsView1 and any index outside 0..11 gives null.
     */
    fun getConstellationView(index: Int) =
            when (index) {
                0 -> constellationsView1
                1 -> constellationsView2
                2 -> constellationsView3
                3 -> constellationsView4
                4 -> constellationsView5
                5 -> constellationsView6
                6 -> constellationsView7
                7 -> constellationsView8
                8 -> constellationsView9
                9 -> constellationsView10
                10 -> constellationsView11
                11 -> constellationsView12
                else -> null
            }


    /**
     * Same mapping for the task cards; playRewardAnimation stops early when this returns null.
     */
    fun getConstellationTaskView(index: Int) =
            when (index) {
                0 -> constellationsTaskView1
                1 -> constellationsTaskView2
                2 -> constellationsTaskView3
                3 -> constellationsTaskView4
                4 -> constellationsTaskView5
                5 -> constellationsTaskView6
                6 -> constellationsTaskView7
                7 -> constellationsTaskView8
                8 -> constellationsTaskView9
                9 -> constellationsTaskView10
                10 -> constellationsTaskView11
                11 -> constellationsTaskView12
                else -> null
            }


    /**
     * Ids listed here make startTaskActivity return at once and stop onTaskClicked from opening
     * the detail dialog; as a set, duplicates are stored once.
     */
    val redeemedIds = LinkedHashSet<String>()
    /**
     * Replaced on each emission of the unlock-task live data; until the first one it is empty, so
     * onTaskClicked treats every unfinished task as not unlocked for its ad check.
     */
    private var unlockTasks: List<UnlockTaskInfo> = ArrayList()
    /**
     * Assigned in onViewCreated only while an activity is attached.
     */
    lateinit var unlockTaskViewModel: UnlockTaskViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style and fullscreen flags are set here, before onCreateView, so the dialog is
        // created with them.
        setStyle(STYLE_NO_TITLE, R.style.TransparentTheme)
        setFullscreenFlags()
        // If the "unlock" placement is ready, an interstitial is shown; otherwise AdHelper2.showAd
        // is tried with the shared unlock ad locations. This runs on every onCreate, including
        // re-creation.
        activity?.let { activity ->
            if (AdHelper2.isAdReady("unlock")) {
                RewardAdHelper.showInterstitial(activity, "unlock", true, false)
            } else {
                AdHelper2.showAd(activity, "unlock", PaintingTaskListFragment.unlockAdLocations, false)
            }
        }


        // The show event is logged only when a from value was passed to newInstance.
        arguments?.getString("extra_from")?.let {
            Analytics.logEvent(BundleUtils.create("from", it), "GachaEvent_show")
        }

    }

    private val actionClickListener = ActionClickListener(this, 15)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = if (isDarkTheme()) {
            R.layout.fragment_constellations_dark
        } else {
            R.layout.fragment_constellations_light
        }

        // attachToRoot is false; the dialog fragment attaches the returned view itself.
        val view = inflater.inflate(layout, container, false)
        return view
    }

    /**
     * True between onResume and onPause; it hides the get-more-stars button while paused and is
     * what isActive returns.
     */
    private var resumed = false
    /**
     * Kept so the running bounce can be cancelled before a new one starts or before the button is
     * hidden; otherwise two infinite animators would drive the same view.
     */
    private var getMoreStarsAnimator: ObjectAnimator? = null
    /**
     * Holds the countdown returned by showAdCountdown so onDestroyView can cancel it.
     */
    private var pendingDialog: android.os.CountDownTimer? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an activity nothing is bound and no listeners are set.
        val activity = activity ?: return
        tvDate = view.findViewById(R.id.tv_date)
        constellationsView1 = view.findViewById(R.id.constellation_view_1)
        constellationsView2 = view.findViewById(R.id.constellation_view_2)
        constellationsView3 = view.findViewById(R.id.constellation_view_3)
        constellationsView4 = view.findViewById(R.id.constellation_view_4)
        constellationsView5 = view.findViewById(R.id.constellation_view_5)
        constellationsView6 = view.findViewById(R.id.constellation_view_6)
        constellationsView7 = view.findViewById(R.id.constellation_view_7)
        constellationsView8 = view.findViewById(R.id.constellation_view_8)
        constellationsView9 = view.findViewById(R.id.constellation_view_9)
        constellationsView10 = view.findViewById(R.id.constellation_view_10)
        constellationsView11 = view.findViewById(R.id.constellation_view_11)
        constellationsView12 = view.findViewById(R.id.constellation_view_12)
        constellationsStarView = view.findViewById(R.id.constellation_star)
        constellationsTaskView1 = view.findViewById(R.id.constellation_task_1)
        constellationsTaskView2 = view.findViewById(R.id.constellation_task_2)
        constellationsTaskView3 = view.findViewById(R.id.constellation_task_3)
        constellationsTaskView4 = view.findViewById(R.id.constellation_task_4)
        constellationsTaskView5 = view.findViewById(R.id.constellation_task_5)
        constellationsTaskView6 = view.findViewById(R.id.constellation_task_6)
        constellationsTaskView7 = view.findViewById(R.id.constellation_task_7)
        constellationsTaskView8 = view.findViewById(R.id.constellation_task_8)
        constellationsTaskView9 = view.findViewById(R.id.constellation_task_9)
        constellationsTaskView10 = view.findViewById(R.id.constellation_task_10)
        constellationsTaskView11 = view.findViewById(R.id.constellation_task_11)
        constellationsTaskView12 = view.findViewById(R.id.constellation_task_12)
        ivGiftImage = view.findViewById(R.id.iv_gift)
        tvShare = view.findViewById(R.id.tv_share)
        tvDownload = view.findViewById(R.id.tv_download)
        ivClose = view.findViewById(R.id.iv_close)
        tvGetMoreStars = view.findViewById(R.id.iv_get_more_stars)
        rewardTaskAnimationView = view.findViewById(R.id.reward_animation_view)
        loadingView = view.findViewById(R.id.loading)

        // Used when the argument is absent; same year/month/day format.
        val startDate = arguments?.getString("extra_start_date") ?: "2023/4/28"


        val endDate = arguments?.getString("extra_end_date") ?: "2023/5/5"

        // Dates are "year/month/day"; only month and day are shown.
        val (_, startMonth, startDay) = startDate.split("/").map { it.toInt() }
        // Destructuring needs at least three parts and each part must parse as an Int, or this
        // throws. For example, "1/12/3" yields month 12 and day 3.
        val (_, endMonth, endDay) = endDate.split("/").map { it.toInt() }
        // The four numbers fill the easter_date format in the order start month, start day, end
        // month, end day.
        tvDate.text = getString(R.string.easter_date, startMonth, startDay, endMonth, endDay)

        constellationsStarView.setListener(object : ConstellationsStarView.Listener {
            // Returns at once once everything is redeemed. Otherwise the star view is disabled
            // against repeat taps, and playRewardAnimation re-enables it.
            override fun onRedeem() {
                if (ConstellationInfo.constellationInfo.isAllRedeemed()) return
                constellationsStarView.isEnabled = false
                Analytics.logEvent("GachaEvent_Start")
                val typesNotRedeemed = ConstellationType.values().toList()
                    .filter { ConstellationInfo.constellationInfo.isRedeemed(it).not() }
                // With two or more unredeemed types, for example three, the whole list goes to
                // ConstellationRedeemTask. With exactly one, it is redeemed inline; the null check
                // covers an empty list.
                if (typesNotRedeemed.size > 1) {
                    ConstellationRedeemTask(
                        this@ConstellationsFragment,
                        typesNotRedeemed
                    ).start()
                } else {
                    val typeLeft = typesNotRedeemed.firstOrNull()
                    if (typeLeft != null) {
                        ConstellationInfo.constellationInfo.redeem(typeLeft)
                        playRewardAnimation(typeLeft)
                        // The constellation view is switched to state 2 after the reveal animation
                        // has been started.
                        getConstellationView(typeLeft.ordinal)?.setState(2)
                    }
                }

                // Redeeming changes what the get-more-stars conditions see, so the bounce is
                // re-evaluated here.
                updateGetMoreStarsAnimation()
            }

            // After a reward the star count, the bounce and the gift/share state may all change,
            // so all three are refreshed.
            override fun onNeedMoreStars() {
                ConstellationRewardDialog().apply {
                    isCancelable = false
                    callback = object : ConstellationRewardDialog.RewardCallback {
                        override fun onReward() {
                            constellationsStarView.refresh()
                            updateGetMoreStarsAnimation()
                            updateGiftState()
                        }
                    }
                }.show(this@ConstellationsFragment.childFragmentManager, "constellations_event_video")
            }
        })

        // dismissAllowingStateLoss also dismisses after the state has been saved, where a plain
        // dismiss would throw IllegalStateException.
        ivClose.setOnClickListener { dismissAllowingStateLoss() }
        // The coroutine runs in the activity's lifecycleScope, so sharing or saving keeps going
        // after the dialog is closed, as long as the activity lives.
        tvShare.setOnClickListener { activity.lifecycleScope.launch { sharePoster(activity) } }
        tvDownload.setOnClickListener { activity.lifecycleScope.launch { downloadPoster(activity) } }
        // taskBrief is set by playRewardAnimation; with no brief, a tap does nothing.
        rewardTaskAnimationView.setListener {
            val task = rewardTaskAnimationView.taskBrief ?: return@setListener
            onTaskClicked(task)
        }
        // Opens the same reward dialog, with the same refresh steps, as onNeedMoreStars.
        tvGetMoreStars.setOnClickListener {
            ConstellationRewardDialog().apply {
                isCancelable = false
                callback = object : ConstellationRewardDialog.RewardCallback {
                    override fun onReward() {
                        constellationsStarView.refresh()
                        updateGetMoreStarsAnimation()
                        updateGiftState()
                    }
                }
            }.show(childFragmentManager, "constellations_event_video")
        }

        ivGiftImage.setOnClickListener(ClickDispatcher(activity, 17))

        // ThemeViewModel is scoped to this fragment. SharedStateViewModel and UnlockTaskViewModel
        // are scoped to the activity, so their instances are shared with anything else on that
        // activity. The observers follow the fragment's lifecycle.
        this.activity?.let { parentActivity ->
            val factory = ThemeViewModelFactory(parentActivity.application, "G23Y4ePCef")
            val model = ViewModelProvider(
                this,
                factory
            ).get(ThemeViewModel::class.java)
            ThemeViewModel.themeLiveData(model).observe(this, FragmentObserver(this, 3))

            val processingTaskSetViewModel = ViewModelProvider(parentActivity).get(SharedStateViewModel::class.java)
            processingTaskSetViewModel.liveData.observe(this, ProcessingTaskObserver(this))

            unlockTaskViewModel = ViewModelProvider(parentActivity).get(UnlockTaskViewModel::class.java)
            unlockTaskViewModel.getUnlockTasks().observe(this) {
                unlockTasks = it
            }
        }
    }

    /**
     * Before launching, the preload item is updated from the brief; a missing gif preview or
     * designer becomes an empty string, and taskType 1 sets the boolean. The reward overlay is
     * hidden after the launch.
     */
    fun startTaskActivity(taskBrief: PaintingTaskBrief) {
        val activity = activity ?: return
        val id = taskBrief.id
        if (redeemedIds.contains(id)) {
            return
        }

        PaintingApplication.AppHelper.updatePreloadItem(
            taskBrief.gifPreview ?: "",
            taskBrief.getPreview(false, false),
            taskBrief.designerName ?: "",
            taskBrief.taskType == 1
        )

        startActivityWithSafeDk(
            activity,
            PaintingTaskActivity.createTaskIntent(activity, id, "constellations")
        )

        rewardTaskAnimationView.visibility = View.GONE
    }

    /**
     * A finished task opens the detail dialog, but only if the fragment is added and the id is not
     * in redeemedIds. An unfinished task shows an ad countdown when ads are enabled, the task is
     * not in unlockTasks and AdPrefs allows "ad_special_card"; otherwise it starts directly. For
     * example, an id present in unlockTasks skips the ad and goes to startTaskActivity.
     */
    fun onTaskClicked(taskBrief: PaintingTaskBrief) {
        val activity = activity ?: return

        if (taskBrief.executeStatus == ExecuteStatus.Done) {
            if (isAdded) {
                val id = taskBrief.id
                if (!redeemedIds.contains(id)) {
                    val dialog = TaskDetailDialog.newInstance(id, taskBrief, 2)
                    dialog.isCancelable = false
                    dialog.show(childFragmentManager, "task_detail_dialog")
                }
            }

            return
        }

        if (AdSettings.adEnabled) {
            if (unlockTasks.any { it.taskId == taskBrief.id }.not()) {
                if (AdPrefs.shouldShowAd(
                        activity,
                        "ad_special_card",
                        true
                    )
                ) {
                    val activity = this.activity ?: return
                    // The flag holder is passed to the reward listener together with this fragment
                    // and the brief.
                    val isAdShowCanceled = FlagHolder2()
                    val rewardListener = AdRewardListener(activity, isAdShowCanceled, this, taskBrief)
                    // Stored in pendingDialog so that leaving the view cancels the countdown.
                    pendingDialog = AdHelper2.showAdCountdown(
                        activity,
                        this@ConstellationsFragment,
                        rewardListener
                    )
                    return
                }
            }
        }

        startTaskActivity(taskBrief)
    }

    /**
     * Reveals the card for the redeemed type in three steps run one after another. The card grows
     * from zero and fades in from half alpha over 1000 ms; it then folds to zero width in 500 ms;
     * the star then widens in 500 ms while both labels fade in over the last 250 ms. The whole
     * sequence takes 2000 ms.
     */
    fun playRewardAnimation(constellationType: ConstellationType) {
        val taskView = getConstellationTaskView(constellationType.ordinal) ?: return
        val brief = taskView.taskBrief ?: return
        // The task card is unlocked before the overlay is shown.
        taskView.setLock(false)
        rewardTaskAnimationView.setConstellation(constellationType)
        rewardTaskAnimationView.setTask(brief)
        rewardTaskAnimationView.backgroundView.visibility = View.VISIBLE
        rewardTaskAnimationView.maskView.visibility = View.VISIBLE
        // The pivots are converted from dp to pixels and set before any scaling, so the card and
        // star scale around these points.
        rewardTaskAnimationView.cardImage.pivotX = dpToPx(174f)
        rewardTaskAnimationView.cardImage.pivotY = dpToPx(174f)
        // Start values are reset so that every run begins from the same visible state, whatever an
        // earlier run left behind.
        rewardTaskAnimationView.cardImage.scaleX = 1f
        rewardTaskAnimationView.starImage.pivotX = dpToPx(120f)
        rewardTaskAnimationView.starImage.scaleX = 0f
        rewardTaskAnimationView.labelView1.alpha = 0f
        rewardTaskAnimationView.labelView2.alpha = 0f
        rewardTaskAnimationView.visibility = View.VISIBLE
        val alphaAnimator = ObjectAnimator.ofFloat(
            rewardTaskAnimationView.cardImage,
            "alpha",
            0.5f,
            1f
        ).apply {
            duration = 1000L
        }

        val scaleXAnimator = ObjectAnimator.ofFloat(
            rewardTaskAnimationView.cardImage,
            "scaleX",
            0f,
            1f
        ).apply {
            duration = 1000L
        }

        val scaleYAnimator = ObjectAnimator.ofFloat(
            rewardTaskAnimationView.cardImage,
            "scaleY",
            0f,
            1f
        ).apply {
            duration = 1000L
        }

        val metaAnimator = AnimatorSet().apply {
            playTogether(alphaAnimator, scaleXAnimator, scaleYAnimator)
            // RewardStartListener receives the overlay and is attached to the first step.
            addListener(RewardStartListener(rewardTaskAnimationView))
        }

        val scaleXAnimator2 = ObjectAnimator.ofFloat(
            rewardTaskAnimationView.cardImage,
            "scaleX",
            1f,
            0f
        ).apply {
            duration = 500L
        }

        val starScaleXAnimator = ObjectAnimator.ofFloat(
            rewardTaskAnimationView.starImage,
            "scaleX",
            0f,
            1f
        ).apply {
            duration = 500L
        }

        val alphaAnimator2 = ObjectAnimator.ofFloat(
            rewardTaskAnimationView.labelView1,
            "alpha",
            0f,
            1f
        ).apply {
            duration = 250L
            // The 250 ms delay plus the 250 ms fade equals the 500 ms star scale, so the third
            // step ends with the star.
            startDelay = 250L
        }

        val alphaAnimator3 = ObjectAnimator.ofFloat(
            rewardTaskAnimationView.labelView2,
            "alpha",
            0f,
            1f
        ).apply {
            duration = 250L
            startDelay = 250L
        }

        val starAnimator = AnimatorSet().apply {
            playTogether(starScaleXAnimator, alphaAnimator2, alphaAnimator3)
            // RewardEndListener receives the overlay and is attached to the last step.
            addListener(RewardEndListener(rewardTaskAnimationView))
        }

        AnimatorSet().apply {
            // playSequentially starts each step only after the previous one ends: 1000, then 500,
            // then 500 ms.
            playSequentially(metaAnimator, scaleXAnimator2, starAnimator)
        }.start()

        // The event logs the brief id as cardName, or an empty string when no brief is set.
        val bundle = Bundle()
        bundle.putString("cardName", rewardTaskAnimationView.taskBrief?.id ?: "")
        Analytics.logEvent(
            bundle,
            "GachaEvent_GetImageDialog_show"
        )

        // The star view is re-enabled as soon as the animation starts, not when it ends.
        constellationsStarView.isEnabled = true
        updateGiftState()
    }

    /**
     * The button is hidden and its bounce stopped if there are enough stars (400 is passed to
     * hasEnoughStar), the fragment is paused, the event is outside its interval, or everything is
     * redeemed. Otherwise the bounce restarts: 0 to 50 px down over 600 ms, reversing forever.
     */
    fun updateGetMoreStarsAnimation() {
        if (
            ConstellationInfo.constellationInfo.hasEnoughStar(400) ||
            resumed.not() ||
            ConstellationInfo.constellationInfo.isInInterval().not() ||
            ConstellationInfo.constellationInfo.isAllRedeemed()

        ) {
            getMoreStarsAnimator?.cancel()
            tvGetMoreStars.visibility = View.GONE
        } else {
            getMoreStarsAnimator?.cancel()
            getMoreStarsAnimator = ObjectAnimator.ofFloat(tvGetMoreStars, "translationY", 0f, 50f).apply {
                duration = 600
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.REVERSE
            }
            getMoreStarsAnimator?.start()
            tvGetMoreStars.visibility = View.VISIBLE
        }
    }


    /**
     * Share, download and the banner image unlock only when everything is finished; until then
     * both buttons are disabled and the gift image follows the theme.
     */
    fun updateGiftState() {
        if (ConstellationInfo.constellationInfo.isAllFinished()) {
            tvShare.isEnabled = true
            tvDownload.isEnabled = true
            ivGiftImage.setImageResource(R.drawable.img_constellation_banner)
        } else {
            tvShare.isEnabled = false
            tvDownload.isEnabled = false
            if (isDarkTheme()) {
                ivGiftImage.setImageResource(R.drawable.img_constellations_gift)
            } else {
                ivGiftImage.setImageResource(R.drawable.img_constellations_gift_light)
            }
        }
    }

    /**
     * The star view, bounce and gift state are refreshed on each resume so they reflect rewards or
     * tasks completed elsewhere.
     */
    override fun onResume() {
        super.onResume()
        resumed = true
        constellationsStarView.refresh()
        updateGetMoreStarsAnimation()
        updateGiftState()
    }

    override fun onPause() {
        super.onPause()
        // Setting the flag first makes the following call take the hide branch and cancel the
        // infinite animator.
        resumed = false
        updateGetMoreStarsAnimation()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling stops a pending countdown from acting once the view is gone.
        pendingDialog?.cancel()
        clearCache()
    }

    override fun showLoading() {
        loadingView.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        loadingView.visibility = View.GONE
    }

    override fun isActive(): Boolean {
        return resumed
    }
}

/** The poster of the constellations event: the banner its finished page shows. */
private fun constellationPoster(activity: FragmentActivity): Bitmap =
    ContextCompat.getDrawable(activity, R.drawable.img_constellation_banner)!!.toBitmap(600, 800)

/** Saves the poster to the gallery; a toast on the main thread tells how it went. */
private fun downloadConstellationPoster(activity: FragmentActivity) {
    // A null result from saveImageToGallery means the save failed and selects the failure toast.
    val saved = FileUtils.saveImageToGallery(
        activity.contentResolver, constellationPoster(activity), "constellations_poster", activity.getString(R.string.app_name)
    )
    // The caller runs this on the IO dispatcher, so the toast is posted to the UI thread.
    activity.runOnUiThread {
        val message = if (saved != null) R.string.toast_message_download_complete else R.string.toast_message_download_fail
        ToastHelper.makeText(activity, message, 0).show()
    }
}

/** Shares the poster as an image through the file provider. */
private fun shareConstellationPoster(activity: FragmentActivity) {
    // Writing the file, building the URI and starting the chooser are all inside the try block;
    // any exception becomes a share-failure toast on the UI thread.
    try {
        // The same file name is reused in the cache directory, so each share overwrites the
        // previous poster.
        val file = File(activity.cacheDir, "constellations_share.png")
        // PNG is lossless, so the quality value 90 has no effect on the output; use closes the
        // stream even if compress throws.
        FileOutputStream(file).use { constellationPoster(activity).compress(Bitmap.CompressFormat.PNG, 90, it) }
        // The authority is the package name plus ".fileprovider"; getUriForFile throws
        // IllegalArgumentException when no provider with that authority covers the cache
        // directory.
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
        // The read grant lets the chosen app open the content URI without a permission of its own.
        val intent = Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, null))
    } catch (e: Exception) {
        activity.runOnUiThread { ToastHelper.makeText(activity, R.string.toast_message_share_fail, 0).show() }
    }
}
