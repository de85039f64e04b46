package com.norsalix.art.activity

import android.os.Bundle
import android.view.View
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.ClickDispatcher4
import com.ixvonix.lib.ClickDispatcher5
import com.ixvonix.lib.ClickDispatcher6
import com.norsalix.art.coloring.color.number.paint.skull.R

/**
 * The reward for finishing every picture of a movie: its picture, which can be shared or saved,
 * while a loading cover blocks repeated taps.
 */
class MovieRewardActivity : BaseActivity() {

    lateinit var loadingView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_movie_reward)
        loadingView = findViewById(R.id.loading)
        findViewById<View>(R.id.tv_share).setOnClickListener(ClickDispatcher4(this, 8))
        findViewById<View>(R.id.tv_download).setOnClickListener(ClickDispatcher5(this, 12))
        findViewById<View>(R.id.iv_close).setOnClickListener(ClickDispatcher6(this, 11))
        Analytics.logEvent("MovieReward_onCreate")
    }

    /** Shows or hides the loading cover of a share or save in course. */
    fun setLoading(loading: Boolean) {
        loadingView.visibility = if (loading) View.VISIBLE else View.GONE
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
