package com.norsalix.art.activity

import android.animation.ValueAnimator
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.ixvonix.lib.AdType
import com.ixvonix.lib.AppMonetizationHelper
import com.ixvonix.lib.ClickDispatcher4
import com.ixvonix.lib.ClickDispatcher5
import com.ixvonix.lib.ClickDispatcher6
import com.ixvonix.lib.CoinBonusAnimationListener
import com.ixvonix.lib.CoinBonusAnimatorListener
import com.ixvonix.lib.CollectionViewModel
import com.ixvonix.lib.DiamondCounterHolder
import com.ixvonix.lib.LoginManager
import com.ixvonix.lib.ObserverDispatcher
import com.ixvonix.lib.RewardAdHelper
import com.ixvonix.lib.TaggedRunnable
import com.norsalix.art.coloring.color.number.paint.skull.R

/**
 * The coin bonus after a picture: bonusSize diamonds to claim, or twice as many after a rewarded
 * video. The claim adds them to the balance, which the screen shows, and closes the screen.
 */
class CoinBonusActivity : BaseActivity() {

    lateinit var tvCount: TextView

    /** The "+n" label that shows what a claim added to the balance. */
    lateinit var tvTotalCoinRewardNotifyView: TextView
    lateinit var clDoubleRewardAmount: View
    lateinit var loadingAdView: View
    lateinit var btnAnimator: ValueAnimator
    private var floatAnimator: ValueAnimator? = null

    /** The watch button keeps pulsing while this is set. */
    @JvmField
    var animating = false

    /** A rewarded video finished; closing it doubles the claim. */
    @JvmField
    var rewardEarned = false

    /** The screen is in front, so a loaded video may be shown (the waits give up otherwise). */
    @JvmField
    var isWaitingForAd = false

    /** The wait for the rewarded video of the RewardAdHelper path. */
    @JvmField
    val rewardLoadTimer: CountDownTimer = object : CountDownTimer(7000L, 700L) {
        override fun onTick(millisUntilFinished: Long) {
            if (!isWaitingForAd || RewardAdHelper.isReady("coin_bonus")) {
                if (isWaitingForAd) RewardAdHelper.show(null, "coin_bonus", true)
                onAdWaitFinished(this@CoinBonusActivity)
                cancel()
            }
        }

        override fun onFinish() = onAdWaitFinished(this@CoinBonusActivity)
    }

    /** The wait of the other ad path (CoinBonusTimer), replaced by each tap. */
    @JvmField
    var coinBonusTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coin_bonus)
        bonusSize = intent.getIntExtra(EXTRA_BONUS_SIZE, bonusSize)
        coinMultiplier = 1
        rewardCoinCount = 0
        tvCount = findViewById(R.id.tv_count)
        tvTotalCoinRewardNotifyView = findViewById(R.id.tv_total_coin_reward_notify)
        loadingAdView = findViewById(R.id.loading_ad)
        clDoubleRewardAmount = findViewById(R.id.cl_double_reward_amount)
        findViewById<TextView>(R.id.tv_bonus_amount).text = getString(R.string.add_n, bonusSize)
        findViewById<TextView>(R.id.tv_double_reward_amount).text = getString(R.string.add_n, bonusSize * 2)
        findViewById<View>(R.id.cl_watch).setOnClickListener(ClickDispatcher4(this, 4))
        findViewById<View>(R.id.tv_claim).setOnClickListener(ClickDispatcher5(this, 5))
        findViewById<View>(R.id.iv_store).setOnClickListener(ClickDispatcher6(this, 3))
        ViewModelProvider(this).get(CollectionViewModel::class.java).diamondCount.observe(this, ObserverDispatcher(this, 2))

        // The doubled amount floats up and down above the watch button, which pulses.
        floatAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 800L
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener(CoinBonusAnimationListener(this@CoinBonusActivity, 0, -12))
            start()
        }
        btnAnimator = ValueAnimator.ofFloat(1f, 1.08f, 1f).apply {
            duration = 1000L
            addUpdateListener {
                val scale = it.animatedValue as Float
                findViewById<View>(R.id.cl_watch).scaleX = scale
                findViewById<View>(R.id.cl_watch).scaleY = scale
            }
            addListener(CoinBonusAnimatorListener(this@CoinBonusActivity))
        }
        animating = true
        btnAnimator.start()
    }

    override fun onResume() {
        super.onResume()
        isWaitingForAd = true
    }

    override fun onPause() {
        super.onPause()
        isWaitingForAd = false
    }

    override fun onDestroy() {
        animating = false
        btnAnimator.cancel()
        floatAnimator?.cancel()
        rewardLoadTimer.cancel()
        coinBonusTimer?.cancel()
        super.onDestroy()
    }

    /**
     * Adds the bonus (times coinMultiplier after a video) to the balance once; the "+n" label then
     * plays (TaggedRunnable 23) and the page closes when it ends.
     */
    fun claimReward(doubled: Boolean) {
        if (rewardCoinCount != 0) return
        val amount = if (doubled) bonusSize * coinMultiplier else bonusSize
        DiamondCounterHolder.add(amount)
        LoginManager.syncData(this, "type_diamond")
        rewardCoinCount = amount
        tvTotalCoinRewardNotifyView.post(TaggedRunnable(this, 23))
    }

    companion object {
        const val TAG = "CoinBonusActivity"
        const val EXTRA_BONUS_SIZE = "extra_bonus_size"

        /** The diamonds of the bonus (the store's ad reward is 10). */
        @JvmField
        var bonusSize = 10

        /** Each rewarded video doubles the claim. */
        @JvmField
        var coinMultiplier = 1

        /** What the last claim added (the "+n" label's number); 0 until this page's claim. */
        @JvmField
        var rewardCoinCount = 0

        @JvmField
        val rewardAdTypes: List<AdType> = AppMonetizationHelper.getAdPlacements("ad_location_coin_bonus")

        /** A rewarded video closed: the wait and its overlay end. */
        @JvmStatic
        fun handleAdClosed(activity: CoinBonusActivity) = onAdWaitFinished(activity)

        /** The wait for a video ends (shown, failed or left): the overlay goes away. */
        @JvmStatic
        fun onAdWaitFinished(activity: CoinBonusActivity) {
            activity.loadingAdView.visibility = View.GONE
        }
    }
}
