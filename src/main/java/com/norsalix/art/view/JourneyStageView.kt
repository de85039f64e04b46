package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.ixvonix.lib.JourneyStage
import com.ixvonix.lib.TransferClickListener

/**
 * The journey map: one item per stage, in stage order. A tap on an open stage goes to the
 * listener; a locked one says when it opens.
 */
class JourneyStageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface Listener {
        fun onGoClick(stage: JourneyStage)
    }

    var listener: Listener? = null

    val itemViews: List<JourneyStageItemPopView> = JourneyStage.STAGES.map { stage ->
        JourneyStageItemPopView(context).also {
            it.setStage(stage)
            it.setOnClickListener(TransferClickListener(15, this, context))
        }
    }

    init {
        orientation = VERTICAL
        itemViews.forEach { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)) }
    }

    /** Shows the stages again after their previews, names or locks changed. */
    fun refresh() {
        itemViews.forEach { item -> item.journeyStageInfo?.let { item.setStage(it) } }
        visibility = View.VISIBLE
    }
}
