package com.norsalix.art.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import com.ixvonix.lib.AdType
import com.ixvonix.lib.AppMonetizationHelper
import com.ixvonix.lib.ClickDispatcher5
import com.ixvonix.lib.ClickDispatcher6
import com.ixvonix.lib.DiamondCounterHolder
import com.norsalix.art.coloring.color.number.paint.skull.R

/**
 * The time-spent bonus page: the coins earned by painting for a while ([EXTRA_REWARD_COUNT]), to
 * claim as they are or doubled by a rewarded ad.
 */
class PlayingTimeTaskFinishActivity : BaseActivity() {

    companion object {
        const val EXTRA_REWARD_COUNT = "extra_reward_count"

        @JvmField
        val adLocations: List<AdType> = AppMonetizationHelper.getAdPlacements("ad_location_playing_time")
    }

    lateinit var clDoubleRewardBtn: View
    lateinit var tvDiamondRewardNotifyView: TextView
    lateinit var loadingAdView: View

    /** Waits for the doubling ad to load, then gives up. */
    @JvmField
    var adLoadTimer: CountDownTimer? = null

    @JvmField
    val adWaitTimer: CountDownTimer = object : CountDownTimer(AD_WAIT_MILLIS, AD_WAIT_MILLIS) {
        override fun onTick(millisUntilFinished: Long) {}

        override fun onFinish() {
            loadingAdView.visibility = View.GONE
        }
    }

    /** Coins on offer; doubled once the ad has been watched. */
    var rewardCount = 0

    private var claimed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_playing_time_task_finish)
        rewardCount = intent.getIntExtra(EXTRA_REWARD_COUNT, 0)
        clDoubleRewardBtn = findViewById(R.id.cl_double_reward_btn)
        tvDiamondRewardNotifyView = findViewById(R.id.tv_diamond_reward_notify)
        loadingAdView = findViewById(R.id.loading_ad)
        tvDiamondRewardNotifyView.text = rewardCount.toString()
        clDoubleRewardBtn.setOnClickListener(ClickDispatcher6(this, 13))
        findViewById<View>(R.id.tv_claim).setOnClickListener(ClickDispatcher5(this, 14))
    }

    /** Doubles the coins on offer (after the rewarded ad). */
    fun doubleReward() {
        loadingAdView.visibility = View.GONE
        rewardCount *= 2
        tvDiamondRewardNotifyView.text = rewardCount.toString()
    }

    /** Adds the coins on offer to the balance, once. */
    fun claimReward() {
        if (claimed) return
        claimed = true
        DiamondCounterHolder.add(rewardCount)
    }

    override fun onDestroy() {
        adWaitTimer.cancel()
        adLoadTimer?.cancel()
        super.onDestroy()
    }
}

private const val AD_WAIT_MILLIS = 7_000L
