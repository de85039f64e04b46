/*
 * Shows the reward screen after a daily task ends and grants either diamonds or hints, depending
 * on ModuleFlags.iabDiamond. onCreate reads the level and finish count from the intent, sets the
 * reward amount and fills the views. It shows the daily progress bar and Lottie animation only
 * when the finish count is positive, builds the intro animation and asks for an ad. onStart and
 * onStop start and cancel the animation set, and onResume and onPause drive the resumed flag that
 * rewardTimer checks. The reward is granted at most once through finishWithReward, which also sets
 * the result Intent before closing; back presses also lead there.
 */
package com.norsalix.art.activity

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.os.CountDownTimer
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieAnimationView
import com.ixvonix.lib.ActivityUtils
import com.ixvonix.lib.AdHelper2
import com.ixvonix.lib.AdType
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.AnimationUpdateListener
import com.ixvonix.lib.AnimatorUpdateHandler
import com.ixvonix.lib.AppMonetizationHelper
import com.ixvonix.lib.BadgeListViewModelFactory
import com.ixvonix.lib.BundleUtils
import com.ixvonix.lib.ClickDispatcher
import com.ixvonix.lib.ClickDispatcher6
import com.ixvonix.lib.CollectionViewModel
import com.ixvonix.lib.DiamondRewardCountDownTimer
import com.ixvonix.lib.FinishAnimationListener
import com.ixvonix.lib.HintRewardViewModel
import com.ixvonix.lib.LiveDataObserver2
import com.ixvonix.lib.ModuleFlags
import com.ixvonix.lib.PrefsUtil
import com.ixvonix.lib.RewardAdHelper
import com.ixvonix.lib.RewardAnimatorListener
import com.ixvonix.lib.ToastHelper
import com.ixvonix.lib.ViewModelFactory2
import com.ixvonix.lib.getHighestTitleH2
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.view.LoadingView
import com.safedk.android.analytics.brandsafety.DetectTouchUtils

/**
 * Activity that shows a reward when the daily task is finished
 */
class DiamondRewardFinishActivity : BaseActivity() {

    companion object {
        /**
         * Read once, when the companion object is first used, and passed to AdHelper2.showAd at
         * the end of onCreate when the daily_quest placement is not ready.
         */
        @JvmField
        val adLocations: List<AdType> = AppMonetizationHelper.getAdPlacements("ad_location_daily_quest")

        /**
         * Chooses the branch for every reward decision in this class: 0 when
         * ModuleFlags.iabDiamond is set, otherwise 1. The flag is read on every call, not cached.
         */
        private fun getRewardMode(): Int {
            if (ModuleFlags.iabDiamond) {
                return 0 // diamond
            }
            return 1 // hint
        }

        @JvmStatic
        fun hideLoadingAd(activity: DiamondRewardFinishActivity) {
            activity.loadingAdView.visibility = View.GONE
        }
    }

    var finishCount = 0

    /**
     * Timer to show the ad to get the reward
     */
    @JvmField
    val rewardTimer = object : CountDownTimer(7000L, 700L) {

        override fun onTick(millisUntilFinished: Long) {
            // stop waiting if activity is not resumed
            if(!resumed){
                hideLoadingAd(this@DiamondRewardFinishActivity)
                cancel()
                return
            }
            if (RewardAdHelper.isAvailable("hint")) {
                RewardAdHelper.show(null, "hint", true)
                Analytics.logEvent("RewardVideo_Honor_show")
                hideLoadingAd(this@DiamondRewardFinishActivity)
                // Cancelling after the first show stops later ticks and onFinish from showing the
                // ad again.
                this.cancel()
            }
        }

        override fun onFinish() {
            // Same guard as in onTick, because onFinish can fire after the activity was paused.
            if(!resumed){
                hideLoadingAd(this@DiamondRewardFinishActivity)
                cancel()
                return
            }
            if (RewardAdHelper.isAvailable("hint")) {
                RewardAdHelper.show(null, "hint", true)
                Analytics.logEvent("RewardVideo_Honor_show")
            } else {
                // show toast
                ToastHelper.makeText(this@DiamondRewardFinishActivity, R.string.toast_message_reward_fail, 0).show()
                Analytics.logEvent(BundleUtils.bundleOf("type", "Ad is not ready"), "ErrorMessage_onCreate")
            }
            hideLoadingAd(this@DiamondRewardFinishActivity)
            this.cancel()
        }
    }

    @JvmField
    var resumed = false
    /**
     * Guards finishWithReward so that repeated calls, such as a back press followed by another
     * close, grant the reward only once.
     */
    var rewardGiven = false

    /**
     * Default only; onCreate always overwrites it from the level before any view uses it.
     */
    var rewardAmount = 5

    private var title: AppCompatTextView? = null
    private lateinit var subtitle: AppCompatTextView
    @JvmField
    var description: AppCompatTextView? = null
    private var rewardCountText: AppCompatTextView? = null

    private lateinit var closeButton : AppCompatImageView

    private var progressText: TextView? = null
    private var dailyProgress: ProgressBar? = null
    lateinit var loadingAdView : LoadingView
    private var nextLayout: ConstraintLayout? = null
    private var diamondAddContainer: ConstraintLayout? = null
    @JvmField
    var diamondImage: AppCompatImageView? = null
    @JvmField
    var diamondCountText: AppCompatTextView? = null
    private var completeDescription: TextView? = null

    @JvmField
    var timer: DiamondRewardCountDownTimer? = null
    private var nextLevelText: AppCompatTextView? = null
    @JvmField
    var lightImage: AppCompatImageView? = null

    private lateinit var adButton: AppCompatTextView
    private var x3Text: AppCompatTextView? = null
    @JvmField
    var giftImage: AppCompatImageView? = null
    private var level = 0
    private var progressAnimation: LottieAnimationView? = null
    @JvmField
    var source = "DailyTask"
    var isActive = false

    /**
     * lateinit; built in onCreate, which the lifecycle always runs before onStart starts it.
     */
    private lateinit var animatorSet: AnimatorSet
    private lateinit var diamondViewModel: CollectionViewModel
    private lateinit var hintViewModel: HintRewardViewModel

    /**
     * The fade transition is applied after super.finish() so it replaces the default exit
     * animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out)
    }

    /**
     * Grant reward and finish activity
     *
     * @param rewardAmount amount of reward
     */
    fun finishWithReward(rewardAmount: Int) {
        // get reward
        if (!rewardGiven) {
            // The parameter shadows the rewardAmount field, so callers may grant an amount
            // different from the one shown on screen.
            when (getRewardMode()) {
                0 /* diamond */ -> diamondViewModel.grantReward(rewardAmount)
                1 /* hint */ ->  hintViewModel.addHints(rewardAmount)
            }
            rewardGiven = true
        }

        // The result is set on every call, even when the reward was already given. The extra key
        // tells the caller which currency the count refers to.
        when (getRewardMode()) {
            0 /* diamond */ -> setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("KEY_DIAMOND_COUNT", rewardAmount)
            })
            1 /* hint */ -> setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("KEY_HINT_COUNT", rewardAmount)
            })
        }

        // The result is set, then a live screen closes (one already gone is left alone).
        if (ActivityUtils.isAlive(this)) {
            finish()
        }
    }

    override fun onBackPressed() {
        // A back press never forfeits the reward: if it was not granted yet, back grants the
        // default amount and closes.
        if (rewardGiven) {
            finish()
        } else {
            finishWithReward(rewardAmount)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LOW_PROFILE

        level = intent.getIntExtra("KEY_LEVEL", 0)
        // Level 10 doubles the base reward to 2, and every other level gives 1. For example, level
        // 10 in diamond mode shows "+6" on the ad button (2 × 3), and in hint mode "+4" (2 × 2).
        rewardAmount = if (level == 10) {
            2
        } else {
            1
        }

        finishCount = intent.getIntExtra("KEY_FINISH_COUNT", 0)
        // Only a positive finish count, meaning a daily quest was completed, stores the level. The
        // progress branch below uses the same condition.
        if (finishCount > 0) {
            // remember the reached daily quest level
            PrefsUtil.saveLevel(level, "prefDailyQuestLevel")
        }

        setContentView(R.layout.activity_diamond_reward_finish)

        title = findViewById(R.id.tv_title)
        subtitle = findViewById(R.id.tv_subtitle)
        giftImage = findViewById(R.id.iv_animation_gift)
        lightImage = findViewById(R.id.iv_animation_light)
        diamondImage = findViewById(R.id.iv_animation_diamond)
        description = findViewById(R.id.tv_description)
        rewardCountText = findViewById(R.id.tv_reward_count)
        x3Text = findViewById(R.id.tv_x3)
        nextLevelText = findViewById(R.id.tv_next_level)
        adButton = findViewById(R.id.tv_ad)
        closeButton = findViewById(R.id.iv_close)
        nextLayout = findViewById(R.id.next)
        progressText = findViewById(R.id.tv_progress)
        dailyProgress = findViewById(R.id.daily_progress)
        progressAnimation = findViewById(R.id.lottie_progress)
        loadingAdView = findViewById(R.id.loading_ad)

        diamondAddContainer = findViewById(R.id.cl_diamond_add_container)
        diamondCountText = findViewById(R.id.tv_diamond_count)
        completeDescription = findViewById(R.id.tv_complete_description)

        diamondAddContainer?.setBackgroundResource(R.drawable.bg_diamond)
        // The diamond counter container is shown only in diamond mode. In hint mode it is removed
        // from the layout with GONE.
        diamondAddContainer?.visibility = if (getRewardMode() == 0) {
            View.VISIBLE
        } else {
            View.GONE
        }

        diamondImage?.setImageResource(
            if (getRewardMode() == 0) {
                R.drawable.img_congratulations_diamonds
            } else {
                R.drawable.img_congratulations_hints
            }
        )

        adButton.setText(
            if (getRewardMode() == 0) {
                R.string.daily_quest_triple
            } else {
                R.string.daily_quest_double
            }
        )
        adButton.setOnClickListener(ClickDispatcher(this, 6))

        closeButton.setOnClickListener(ClickDispatcher6(this, 4))
        // Posting defers the measurement until the title has been laid out. The text is measured
        // in uppercase and only logged. Any Throwable is caught so that a failed measurement
        // cannot crash the screen.
        title?.post {
            val titleView = title ?: return@post
            try {
                Log.d(
                    "getHighestTitleH2",
                    "${titleView.paint.getHighestTitleH2(titleView.resources, titleView.typeface, titleView.text.toString().uppercase())}"
                )
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        // display description
        description?.text = getString(R.string.add_n, rewardAmount)
        rewardCountText?.text = getString(R.string.multiply_n, rewardAmount)
        x3Text?.text = "+" + if (getRewardMode() == 0) {
            rewardAmount * 3
        } else {
            rewardAmount * 2
        }

        // diamond reward
        diamondViewModel = ViewModelProvider(
            this,
            ViewModelFactory2(application, 1)
        ).get(CollectionViewModel::class.java)
        diamondViewModel.rewardLiveData.observe(this, LiveDataObserver2(this, 1))
        hintViewModel = ViewModelProvider(
            this,
            BadgeListViewModelFactory(application, 1)
        ).get(HintRewardViewModel::class.java)

        // With finishCount 0 the else branch is taken instead: the progress section is hidden and
        // source becomes "PaintingBox".
        if (finishCount > 0) { // show daily quest progress
            // The initial 10 is always overwritten: level 3 gives 5, and level 5 or any other
            // level gives 10. For example, level 3 with finishCount 3 shows 2 remaining and
            // progress 3/5.
            var complete = 10
            // check level
            when (level) {
                3 -> complete = 5
                5 -> complete = 10
                else -> complete = 10
            }
            // log level
            Analytics.logEvent(
                Bundle().apply { putString("type", "level_$level") },
                "${source}_RewardsWindow_onCreate"
            )
            subtitle.visibility = View.VISIBLE
            nextLayout?.visibility = View.VISIBLE

            nextLevelText?.setText(
                HtmlCompat.fromHtml(
                    getString(
                        R.string.tv_next_level,
                        complete - finishCount
                    ), HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            )

            progressText?.text = getString(R.string.m_over_n, finishCount, complete)
            dailyProgress?.max = complete
            dailyProgress?.progress = finishCount

            // The animation file is picked by finishCount, not by level: 5 and 3 pick their own
            // files, and any other count uses the _10 file.
            progressAnimation?.let {
                it.setAnimation(
                    when (finishCount) {
                        5 -> {
                            "daily_quest_progress_5.zip"
                        }
                        3 -> {
                            "daily_quest_progress_3.zip"
                        }
                        else -> {
                            "daily_quest_progress_10.zip"
                        }
                    }
                )
                it.playAnimation()
            }

            // Only counts 3 and 5 set a description. Any other count leaves the text from the
            // layout.
            when (finishCount) {
                3 -> completeDescription?.text = getString(R.string.daily_quest_complete_description_in_progress, 2)
                5 -> completeDescription?.text = getString(R.string.daily_quest_complete_description_in_progress, 5)
            }
        } else {
            // This branch ignores rewardAmount for the subtitle and always formats it with 500.
            subtitle.text = getString(R.string.daily_quest_finish, 500)
            nextLayout?.visibility = View.GONE

            // Set before logging so the event becomes "PaintingBox_RewardsWindow_onCreate".
            source = "PaintingBox"
            // log
            Analytics.logEvent("${source}_RewardsWindow_onCreate")
        }

        animatorSet = AnimatorSet()
        // The description, light and diamond views start at zero scale, so they are not visible
        // until the animators below change them.
        giftImage?.visibility = View.VISIBLE
        giftImage?.translationY = 0f
        giftImage?.scaleY = 0.9f
        description?.scaleX = 0f
        description?.scaleY = 0f
        lightImage?.scaleX = 0f
        lightImage?.scaleY = 0f
        diamondImage?.scaleX = 0f
        diamondImage?.scaleY = 0f

        // Over 1000 ms the value rises and falls twice, with each leg taking about 250 ms.
        val scaleButtonAnimator = ValueAnimator.ofFloat(0f, 1f, 0f, 1f, 0f)

        scaleButtonAnimator.addUpdateListener(AnimatorUpdateHandler(this, 0))
        scaleButtonAnimator.addListener(RewardAnimatorListener(this))

        scaleButtonAnimator.duration = 1000

        val scaleDescriptionAnimator = ValueAnimator.ofFloat(0f, 1f)
        scaleDescriptionAnimator.addUpdateListener(AnimationUpdateListener(this, 0))
        scaleDescriptionAnimator.duration = 500

        val scaleLightImageAnimator = ValueAnimator.ofFloat(0f, 1f)
        scaleLightImageAnimator.addUpdateListener(FinishAnimationListener(this, 1))
        scaleLightImageAnimator.duration = 2500
        scaleLightImageAnimator.interpolator = LinearInterpolator()
        // With infinite repeats, this last step of the sequential set never ends on its own, so
        // the set keeps running until onStop cancels it.
        scaleLightImageAnimator.repeatCount = ValueAnimator.INFINITE

        // Order: 1000 ms pulse, then 500 ms growth, then an endless 2500 ms linear loop. Each step
        // starts only after the previous one ends.
        animatorSet.playSequentially(scaleButtonAnimator, scaleDescriptionAnimator, scaleLightImageAnimator)

        // When the daily_quest placement is ready, it is shown through
        // RewardAdHelper.showInterstitial. Otherwise AdHelper2.showAd gets the placements from the
        // companion.
        if (AdHelper2.getInstance().isPlacementReady("daily_quest")) {
            RewardAdHelper.showInterstitial(this, "hint", true, false)
        } else {
            AdHelper2.showAd(this, "hint", adLocations, true)
        }
    }

    override fun onDestroy() {
        // Both timers are cancelled so that no tick reaches views of a destroyed activity. timer
        // is nullable, hence the safe call.
        rewardTimer.cancel()
        timer?.cancel()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Read by rewardTimer to stop polling while the screen is not in front.
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    override fun onStart() {
        super.onStart()
        // Restarts the whole sequence each time the screen becomes visible again, beginning with
        // the pulse.
        animatorSet.start()
    }

    override fun onStop() {
        super.onStop()

        // Cancelling here stops the endless light loop while the screen is hidden.
        animatorSet.cancel()
    }

    // reports touches to the SafeDK brand safety tracker
    override fun dispatchTouchEvent(me: MotionEvent?): Boolean {
        DetectTouchUtils.activityOnTouch("bolts", me)
        // The touch is only reported, and the result of super is returned unchanged, so normal
        // touch handling is kept.
        return super.dispatchTouchEvent(me)
    }
}
