package com.norsalix.art.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import com.ixvonix.lib.ActionClickListener2
import com.ixvonix.lib.AdPrefs
import com.ixvonix.lib.AdSettings
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.ClickListenerDispatcher
import com.ixvonix.lib.JourneyStage
import com.ixvonix.lib.LoadState
import com.ixvonix.lib.LoginManager
import com.ixvonix.lib.PrefsUtil
import com.ixvonix.lib.ThemeViewModel
import com.ixvonix.lib.ThemeViewModelFactory
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.ExecuteStatus

/**
 * After a picture of a Christmas journey stage is finished: the stage's next picture not yet
 * finished (lastTaskId, after EXTRA_LAST_TASK_ID in the stage's list), which the button opens.
 */
class JourneyColorNextActivity : BaseActivity() {

    /** The picture the button opens; null until the stage's list has one left. */
    @JvmField
    var lastTaskId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_journey_color_next)
        val stage = JourneyStage.getStage(intent.getIntExtra("extra_journey_stage", 0))
        val finishedTaskId = intent.getStringExtra("EXTRA_LAST_TASK_ID")
        findViewById<AppCompatTextView>(R.id.tv_title).text = stage?.title
        val nextButton: View = findViewById(R.id.tv_next)
        nextButton.isEnabled = false
        nextButton.setOnClickListener(ClickListenerDispatcher(this, 10))
        findViewById<View>(R.id.iv_close).setOnClickListener(ActionClickListener2(this, 10))
        if (stage != null) {
            val model = ViewModelProvider(this, ThemeViewModelFactory(application, stage.themeName, "journey"))
                .get(ThemeViewModel::class.java)
            model.pagedList.observe(this) { resource ->
                if (resource?.status != LoadState.SUCCESS) return@observe
                val list = resource.data?.snapshot().orEmpty()
                val after = list.indexOfFirst { it.id == finishedTaskId }
                lastTaskId = (list.drop(after + 1) + list.take(after + 1))
                    .firstOrNull { it.id != finishedTaskId && it.executeStatus != ExecuteStatus.Done }?.id
                nextButton.isEnabled = lastTaskId != null
            }
            Analytics.logEvent(Bundle().apply { putString("themeName", stage.themeName) }, "HalloweenJourney_ColorNext_onCreate")
        }
    }

    /** Whether the special-card ad comes before the next picture. */
    fun shouldShowUnlockAd(): Boolean = AdSettings.adEnabled && AdPrefs.shouldShowAd(this, "ad_special_card", true)

    fun openPaintingTask(taskId: String) {
        startActivity(PaintingTaskActivity.createTaskIntent(this, taskId, "journey"))
        finish()
    }

    companion object {
        const val requestCode = 0
        const val initState = 0

        /** Records that the enter ad was shown for the picture, so it opens at once next time. */
        @JvmStatic
        fun markTaskShownForEnterAd(context: Context, taskId: String) {
            val prefs = PrefsUtil.getPrefs(context)
            val set = HashSet(prefs.getStringSet("prefTaskIdSetShownEnterAd", emptySet()) ?: emptySet())
            set.add(taskId)
            prefs.edit().putStringSet("prefTaskIdSetShownEnterAd", set).apply()
            LoginManager.syncData(context, "type_shared_preference")
        }
    }
}
