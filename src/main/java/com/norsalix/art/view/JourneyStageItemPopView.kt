/*
 * Inflates a stage cell once and then fills it from a JourneyStage through setStage, which can be
 * called again on the same view to bring it up to date after the stage changes.
 */
package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvonix.lib.ImageLoader
import com.ixvonix.lib.JourneyStage
import com.norsalix.art.coloring.color.number.paint.skull.R

/** One stage of the journey map: its theme's preview and title, covered while it is locked. */
class JourneyStageItemPopView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val previewView: AppCompatImageView
    private val nameView: AppCompatTextView
    private val lockView: View

    var journeyStageInfo: JourneyStage? = null
        private set

    init {
        // Inflating comes first because the three lookups below search the children this call
        // attaches to the view.
        LayoutInflater.from(context).inflate(R.layout.view_journey_stage_item, this, true)
        previewView = findViewById(R.id.iv_preview)
        nameView = findViewById(R.id.tv_title)
        lockView = findViewById(R.id.iv_lock)
    }

    fun setStage(stage: JourneyStage) {
        journeyStageInfo = stage
        nameView.text = stage.title
        // Only an explicit true shows the lock, so a null value of isLocked hides it just as false
        // does.
        lockView.visibility = if (stage.isLocked.value == true) View.VISIBLE else View.GONE
        // An empty preview skips the load, so the image view keeps whatever it showed before, such
        // as the picture from an earlier call.
        if (stage.preview.isNotEmpty()) {
            ImageLoader.load(previewView, stage.preview, null)
        }
    }
}
