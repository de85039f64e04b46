package com.norsalix.art.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.ClickDispatcher6
import com.norsalix.art.coloring.color.number.paint.skull.R

/**
 * After a picture of an event module's group is finished: the group's progress, and the group's
 * next picture to colour (extra_next_task_id), which the button opens (after the special-card ad
 * where ads are on).
 */
class ModuleEventColorNextActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_module_event_color_next)
        val finished = intent.getIntExtra("extra_group_finish_count", 0)
        val total = intent.getIntExtra("extra_group_task_count", 0)
        findViewById<AppCompatTextView>(R.id.tv_group_name).text = intent.getStringExtra("extra_group_name")
        findViewById<AppCompatTextView>(R.id.tv_progress).text = getString(R.string.progress_n_of_m, finished, total)
        findViewById<View>(R.id.tv_next).setOnClickListener(ClickDispatcher6(this, 10))
        findViewById<View>(R.id.iv_close).setOnClickListener { finish() }
        Analytics.logEvent(Bundle().apply {
            putString("moduleKey", intent.getStringExtra("extra_module_key") ?: "")
        }, "ModuleEvent_ColorNext_onCreate")
    }

    /** Opens the next picture and closes this screen. */
    fun startNextTask(taskId: String) {
        startActivity(PaintingTaskActivity.createTaskIntent(this, taskId, "module_event"))
        finish()
    }

    companion object {
        /** The ad placement whose skip count decides whether the next picture needs an ad. */
        @JvmStatic
        fun getAdPlacementKey(): String = "ad_special_card"
    }
}
