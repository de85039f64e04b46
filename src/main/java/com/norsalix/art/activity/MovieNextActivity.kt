/*
 * Keeps the next button disabled until the brief for "next_id" is found, first in the in-memory
 * holder and otherwise from the repository on the IO dispatcher. Once the brief is found, its
 * preview loads into the image and the button gets a click dispatcher that holds the brief. If
 * neither source has it, the coroutine returns and the button stays disabled. The work runs in the
 * lifecycle scope, so it is cancelled with the screen.
 */
package com.norsalix.art.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import com.ixvonix.lib.ActionClickListener2
import com.ixvonix.lib.AdListenerHolder
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.BadgeInfoRepository
import com.ixvonix.lib.ImageLoader
import com.ixvonix.lib.ViewClickDispatcher
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.PaintingTaskBrief
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * After a picture of the movie event is finished: shows the next picture of the event ("next_id",
 * picked by the finish screen) with a button that opens it (after the unlock ad when one is due).
 */
class MovieNextActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_movie_next)
        val nextButton: View = findViewById(R.id.tv_next)
        // Disabled first so that no tap can arrive before there is a brief to open.
        nextButton.isEnabled = false
        findViewById<View>(R.id.iv_close).setOnClickListener(ActionClickListener2(this, 11))
        val nextId = intent.getStringExtra("next_id") ?: ""
        lifecycleScope.launch {
            // The holder is checked on the main thread, and only a miss goes to the IO dispatcher
            // for the repository lookup.
            val brief = AdListenerHolder.findBriefById(nextId)
                ?: withContext(Dispatchers.IO) { BadgeInfoRepository.getTaskBrief(nextId) }
                ?: return@launch
            ImageLoader.load(findViewById<AppCompatImageView>(R.id.iv_preview), brief.getPreview(false, false), null)
            nextButton.setOnClickListener(ViewClickDispatcher(0, this@MovieNextActivity, brief))
            nextButton.isEnabled = true
        }
        Analytics.logEvent("FilmEvent_GuideNextPic_onCreate")
    }

    fun openBrief(brief: PaintingTaskBrief) {
        // Passes "movie_event" as the origin, which the painting screen forwards to its finish
        // screen.
        startActivity(PaintingTaskActivity.createTaskIntent(this, brief.id, "movie_event"))
    }

    companion object {
        const val initState = 0
    }
}
