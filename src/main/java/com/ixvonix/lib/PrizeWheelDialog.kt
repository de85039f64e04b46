/*
 * Shows a prize wheel dialog limited to five plays a day. The day and play count live in two
 * preference keys, which updatePlayCount and PlayCountHelper share. onViewCreated binds the views
 * and sets the buttons from PlayCountHelper. After that, spinWheel picks a weighted prize and
 * animates the wheel to its angle. When the animation ends, the prize is shown in a
 * PrizeWheelRewardDialog and updatePlayCount records the play and refreshes the buttons.
 */
package com.ixvonix.lib

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.view.LoadingView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.random.Random
import kotlin.random.nextInt

class PrizeWheelDialog : BaseDialogFragment() {

    companion object {
        /**
         * NONE is the zero play count passed to PrefsUtil.getInt and putInt.
         */
        private const val NONE = 0
        const val initState = 0
    }

    private lateinit var ivCancel: AppCompatImageView
    lateinit var tvTitle: AppCompatTextView
    private lateinit var ivWheel: AppCompatImageView
    private lateinit var tvPlay: AppCompatTextView
    private lateinit var ivVideo: AppCompatImageView
    private lateinit var ivFree: AppCompatImageView
    private lateinit var tvPlayCountLeft: AppCompatTextView
    private lateinit var loadingView: LoadingView

    /**
     * True from the animation's start until it ends or is cancelled; updatePlayCount also clears
     * it.
     */
    @JvmField var spinning: Boolean = false
    /**
     * Set by spinWheel and read by onAnimationEnd; updatePlayCount clears it after a prize of type
     * 0, 1 or 2.
     */
    private var pendingReward: PrizeItem? = null

    @JvmField val unlockAdLocations = AppMonetizationHelper.getAdPlacements("ad_location_unlock")

    private var from: String? = null

    private val cache = LinkedHashMap<Int, View>()

    /**
     * Shows the interstitial through RewardAdHelper when HintAdHelper reports the "unlock" ad
     * ready, and otherwise passes the unlockAdLocations placements to HintAdHelper.showAd; it does
     * nothing while the fragment has no activity.
     */
    fun unlockOrShowAd() {
        activity?.let { activity ->
            if (HintAdHelper.isAdReady("unlock")) {
                RewardAdHelper.showInterstitial(activity, "unlock", true, false)
            } else {
                HintAdHelper.showAd(
                    activity,
                    "unlock",
                    unlockAdLocations,
                    false
                )
            }
        }
    }

    /**
     * If the stored date is today, the stored count goes up by one, so 2 becomes 3 and leaves 2
     * plays. Any other date starts a new day at 1. Either way the spin state is then reset.
     */
    private fun updatePlayCount() {
        val activity = activity ?: return
        val lastPlayedDate =
            PrefsUtil.getString(activity, "pref2021HalloweenLuckyBoxPlayedDate")
        // Formatted the same way as in PlayCountHelper, so both give equal strings on the same
        // day.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        if (lastPlayedDate == today) {
            val count = PrefsUtil.getInt(
                activity,
                NONE,
                "pref2021HalloweenLuckyBoxPlayedCount"
            ) + 1
            PrefsUtil.putInt(activity, count, "pref2021HalloweenLuckyBoxPlayedCount")
            updatePlayButtons(count)
        } else {
            PrefsUtil.putString(activity, "pref2021HalloweenLuckyBoxPlayedDate", today)
            PrefsUtil.putInt(activity, 1, "pref2021HalloweenLuckyBoxPlayedCount")
            updatePlayButtons(1)
        }
        spinning = false
        pendingReward = null
    }

    fun setLoadingVisible(visible: Boolean) {
        loadingView.setVisibility(if (visible) View.VISIBLE else View.GONE)
    }

    fun spinWheel() {
        // Weighted pick: the draw is reduced by each item's weight in order until it goes
        // negative. With weights 50, 30 and 20, a draw of 65 becomes 15 and then -15, so the
        // second item wins.
        val totalWeight = PrizeItem.getItems().sumOf { it.weight }
        var targetWeight = Random.nextInt(0 until totalWeight)
        val pendingReward =
            PrizeItem.getItems().find {
                targetWeight -= it.weight
                targetWeight < 0
            } ?: PrizeItem.getItems().random(Random)
        this.pendingReward = pendingReward

        val targetAngle = pendingReward.angle
        // Starts from the current angle reduced below 360 and ends five full turns past the prize
        // angle, so the wheel always stops at that angle plus 1800.
        val animator = ValueAnimator.ofFloat(
            ivWheel.rotation % 360,
            targetAngle + 360 * 5
        )
        animator.addUpdateListener {
            ivWheel.rotation = it.animatedValue as Float
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {

            }

            // The flag is cleared before the prize is handled, so a type other than 0, 1 or 2
            // shows nothing and is not counted but still allows another spin.
            override fun onAnimationEnd(animation: Animator) {
                spinning = false

                val prize = this@PrizeWheelDialog.pendingReward ?: return
                // The three branches differ only in the fragment tag: each passes the type and
                // amount as extra_reward_type and extra_reward_count, then calls updatePlayCount.
                val reward = prize.type
                when (reward) {
                    0 -> {
                        val r = prize.amount
                        activity?.supportFragmentManager?.let { fragmentManager ->
                            PrizeWheelRewardDialog()
                                .apply {
                                    isCancelable = false
                                    arguments = Bundle().apply {
                                        putInt(
                                            "extra_reward_type",
                                            reward
                                        )
                                        putInt(
                                            "extra_reward_count",
                                            r
                                        )
                                    }
                                }
                                .show(fragmentManager, "lucky_box_hint")
                        }
                        updatePlayCount()
                    }
                    1 -> {
                        val r = prize.amount
                        activity?.supportFragmentManager?.let { fragmentManager ->
                            PrizeWheelRewardDialog()
                                .apply {
                                    isCancelable = false
                                    arguments = Bundle().apply {
                                        putInt(
                                            "extra_reward_type",
                                            reward
                                        )
                                        putInt(
                                            "extra_reward_count",
                                            r
                                        )
                                    }
                                }
                                .show(fragmentManager, "lucky_box_diamond")
                        }
                        updatePlayCount()
                    }
                    2 -> {
                        val r = prize.amount
                        activity?.supportFragmentManager?.let { fragmentManager ->
                            PrizeWheelRewardDialog()
                                .apply {
                                    isCancelable = false
                                    arguments = Bundle().apply {
                                        putInt(
                                            "extra_reward_type",
                                            reward
                                        )
                                        putInt(
                                            "extra_reward_count",
                                            r
                                        )
                                    }
                                }
                                .show(fragmentManager, "lucky_box_unlock")
                        }
                        updatePlayCount()
                    }
                }
            }

            override fun onAnimationCancel(animation: Animator) {
                spinning = false
            }

            override fun onAnimationStart(animation: Animator) {
                spinning = true

                // Set once the wheel is laid out, so the rotation turns it about its centre.
                ivWheel.pivotX = ivWheel.width / 2.0f
                ivWheel.pivotY = ivWheel.height / 2.0f
            }

        })
        animator.interpolator = AccelerateDecelerateInterpolator()
        // 4000 ms in total, speeding up and then slowing down.
        animator.duration = 5000 - 500 - 500

        animator.start()
    }

    /**
     * count is plays used, and plays left are 5 minus count, never below zero. Five left shows the
     * free icon and hides the video icon; one to four left shows the video icon; none disables
     * play and shows the out-of-plays text.
     */
    private fun updatePlayButtons(count: Int) {
        var remainingCount = (5 - count)
        if (remainingCount < 0) {
            remainingCount = 0
        }
        tvPlayCountLeft.text = if (remainingCount > 0) HtmlCompat.fromHtml(
            getString(
                R.string.lucky_box_play_count_left,
                remainingCount
            ), HtmlCompat.FROM_HTML_MODE_LEGACY
        ) else getString(R.string.lucky_box_play_count_0)

        tvPlay.isEnabled = remainingCount > 0
        ivVideo.visibility = if (remainingCount == 0 || remainingCount == 5) View.GONE
        else View.VISIBLE
        ivFree.visibility = if (remainingCount == 5) View.VISIBLE
        else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TransparentTheme)
        setFullscreenFlags()

        // Requested as soon as the dialog is created, before its view exists.
        unlockOrShowAd()

        // Used only by the analytics event in onResume.
        from = arguments?.getString("extra_from")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.dialog_lucky_box, container)

        dialog?.window?.let {
            Helpers.configureWindow(0, it, 1)
        }

        return rootView
    }

    override fun onResume() {
        super.onResume()

        // Logged on every resume, not only when the dialog is first created.
        Analytics.logEvent(
            Bundle().apply {
                putString("extra_from", from)
            },
            "PrizeWheel_Dialog_onCreate"
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = activity ?: return

        // Every lateinit view is bound here, before updatePlayButtons reads any of them.
        ivCancel = view.findViewById(R.id.iv_close)
        tvTitle = view.findViewById(R.id.tv_title)
        ivWheel = view.findViewById(R.id.iv_lucky_box_wheel)
        tvPlay = view.findViewById(R.id.tv_play)
        ivVideo = view.findViewById(R.id.iv_video)
        ivFree = view.findViewById(R.id.iv_free)
        tvPlayCountLeft = view.findViewById(R.id.tv_play_count_left)
        loadingView = view.findViewById(R.id.loading)

        // The title's gradient needs its laid-out height.
        tvTitle.post(DispatchingRunnable(17, this, activity))

        ivCancel.setOnClickListener(ActionClickListener2(this, 27))

        // Re-reads prefs on each tap, so a day change while the dialog is open is picked up: the
        // first play of the day is free, the next four come after an ad (ViewClickDispatcher 6).
        tvPlay.setOnClickListener(ViewClickDispatcher(6, this, activity))

        // updatePlayButtons treats this value as plays used and subtracts it from 5.
        val remainingCount = PlayCountHelper.getRemainingPlayCount(activity)
        updatePlayButtons(remainingCount)
    }

    object PlayCountHelper {

        @JvmStatic
        fun getRemainingPlayCount(activity: FragmentActivity): Int {
            val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())

            var lastPlayedDate =
                PrefsUtil.getString(activity, "pref2021HalloweenLuckyBoxPlayedDate")
            if (lastPlayedDate == null) {
                lastPlayedDate = today
            }
            if (lastPlayedDate == "") {
                lastPlayedDate = today
            }

            if (lastPlayedDate == today) {
                // user play games today
                return PrefsUtil.getInt(
                    activity,
                    NONE,
                    "pref2021HalloweenLuckyBoxPlayedCount"
                )
            }

            if (lastPlayedDate != "") {
                val todayDate = today.split("-")
                val currentYear = todayDate[0]
                val currentMonth = todayDate[1]
                val currentDay = todayDate[2]

                val dates = lastPlayedDate.split("-")
                val playedYear = dates[0]
                val playedMonth = dates[1]
                val playedDay = dates[2]

                // The year, month and day parts are zero-padded, so comparing them as strings
                // follows numeric order, from year down to day.
                if (currentYear.compareTo(playedYear) > 0 ||
                    (currentYear == playedYear && currentMonth.compareTo(playedMonth) > 0) ||
                    (currentYear == playedYear && currentMonth == playedMonth && currentDay.compareTo(
                        playedDay
                    ) > 0)
                ) {
                    // A new day rewrites the date and zeroes the count, making all five plays
                    // available again.
                    PrefsUtil.putString(
                        activity,
                        "pref2021HalloweenLuckyBoxPlayedDate",
                        today
                    )
                    PrefsUtil.putInt(
                        activity,
                        NONE,
                        "pref2021HalloweenLuckyBoxPlayedCount"
                    )
                    return 0
                }
            }

            // Reached only when the stored date lies after today.
            return 5
        }
    }

    /**
     * Empties the view cache; onDestroyView calls it once the view has been torn down.
     */
    override fun clearCache() {
        cache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }
}
