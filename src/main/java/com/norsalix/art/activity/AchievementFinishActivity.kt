/*
 * Runs a looping animation for the finish screen: onCreate builds a linear 0-to-1 ValueAnimator
 * that restarts every 2.5 seconds and passes each frame to FinishAnimationListener with this
 * activity, and onDestroy stops it.
 */
package com.norsalix.art.activity

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView
import com.ixvonix.lib.FinishAnimationListener
import com.norsalix.art.coloring.color.number.paint.skull.R

/**
 * An achievement reached: its badge turns until the user closes the screen.
 */
class AchievementFinishActivity : BaseActivity() {
    lateinit var ivFinishBadge: AppCompatImageView
    private var badgeAnimator: ValueAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_achievement_finish)
        ivFinishBadge = findViewById(R.id.iv_finish_badge)
        findViewById<AppCompatImageView>(R.id.iv_close).setOnClickListener { finish() }
        // An infinite animator never ends on its own, and its listener holds this activity, so it
        // is kept in badgeAnimator for onDestroy to cancel.
        badgeAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener(FinishAnimationListener(this@AchievementFinishActivity, 0))
            duration = 2500
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    override fun onDestroy() {
        badgeAnimator?.cancel()
        super.onDestroy()
    }
}
