/*
 * Reads the theme id and diamond count from the launching intent, fills the title, subtitle and
 * count, and keeps the gift image animating until the screen is destroyed. Only the claim button
 * grants anything: it passes the count to the collection view model, marks the theme's finished
 * groups claimed through the event loader, logs the claim and closes. The close button leaves
 * without granting.
 */
package com.norsalix.art.activity

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import com.ixvonix.lib.AnimatorUpdateHandler3
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.CollectionViewModel
import com.ixvonix.lib.DeferredTask
import com.ixvonix.lib.ModuleEventLoader
import com.norsalix.art.coloring.color.number.paint.skull.R

/**
 * The reward for finishing groups of an event module: the diamonds the groups earned (30 each).
 * Collecting adds them to the balance and marks the groups' rewards claimed.
 */
class ModuleEventFinishActivity : BaseActivity() {

    lateinit var tvTitle: AppCompatTextView
    lateinit var ivAnimationGift: AppCompatImageView

    private var giftAnimator: ValueAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_module_event_finish)
        val themeId = intent.getStringExtra(ModuleEventDetailActivity.EXTRA_THEME_ID) ?: ""
        // A missing count falls back to 0, and that 0 is both shown and passed to the claim.
        val diamonds = intent.getIntExtra("extra_diamond_count", 0)
        tvTitle = findViewById(R.id.tv_title)
        tvTitle.post(DeferredTask(this, 0))
        findViewById<AppCompatTextView>(R.id.tv_subtitle).text = intent.getStringExtra("extra_subtitle")
        findViewById<AppCompatTextView>(R.id.tv_diamond_count).text = getString(R.string.add_n, diamonds)
        ivAnimationGift = findViewById(R.id.iv_animation_gift)
        // Runs from 0 to 1 and back every 600 ms with no end, and each frame goes to the update
        // handler; it is kept in a field so onDestroy can stop it.
        giftAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 600
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener(AnimatorUpdateHandler3(this@ModuleEventFinishActivity, 0))
            start()
        }
        val diamondViewModel = ViewModelProvider(this).get(CollectionViewModel::class.java)
        // diamonds and themeId are read once in onCreate and captured here, so the claim uses the
        // same values the screen shows.
        findViewById<View>(R.id.tv_claim).setOnClickListener {
            diamondViewModel.grantReward(diamonds)
            ModuleEventLoader.claimFinishedGroups(themeId)
            Analytics.logEvent(Bundle().apply {
                putString("themeKey", themeId)
                putString("groupName", intent.getStringExtra("extra_group_name") ?: "")
            }, "ModuleEvent_Finish_Claim_onClick")
            finish()
        }
        findViewById<View>(R.id.iv_close).setOnClickListener { finish() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // An infinite animator never ends by itself. Without this cancel it would keep calling its
        // update handler, which was built with this activity, after the screen is gone.
        giftAnimator?.cancel()
    }

    companion object {
        const val requestCode = 0
    }
}
