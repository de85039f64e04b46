/*
 * Inflates the overlay's layout and keeps its six parts as public read-only fields, so the caller
 * can animate them. setConstellation and setTask fill the two labels and the card image. They also
 * record the shown constellation and picture, which can be read back but only set through those
 * calls.
 */
package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvonix.lib.ConstellationType
import com.ixvonix.lib.ImageLoader
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.model.PaintingTaskBrief

/**
 * The overlay that shows a won picture: its card grows in over a dimmed page, turns into the
 * constellation's star, and its labels fade in. A tap on it goes to the listener.
 */
class ConstellationsRewardTaskAnimationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val backgroundView: View
    val maskView: View
    val cardImage: AppCompatImageView
    val starImage: AppCompatImageView
    val labelView1: AppCompatTextView
    val labelView2: AppCompatTextView

    var taskBrief: PaintingTaskBrief? = null
        private set

    var constellation: ConstellationType? = null
        private set

    init {
        // The layout must be inflated into this view before the lookups below, since the ids only
        // exist once it is attached.
        LayoutInflater.from(context).inflate(R.layout.view_constellations_reward_task_animation, this, true)
        backgroundView = findViewById(R.id.v_background)
        maskView = findViewById(R.id.v_mask)
        cardImage = findViewById(R.id.iv_card)
        starImage = findViewById(R.id.iv_star)
        labelView1 = findViewById(R.id.tv_label_1)
        labelView2 = findViewById(R.id.tv_label_2)
    }

    fun setListener(listener: () -> Unit) {
        // The whole overlay is the tap target, and each call replaces the previous listener.
        setOnClickListener { listener() }
    }

    fun setConstellation(type: ConstellationType) {
        constellation = type
        // Lowercases the whole name and then capitalizes its first letter: a type named BIG_DIPPER
        // shows as "Big_dipper".
        labelView1.text = type.name.lowercase().replaceFirstChar { it.uppercase() }
    }

    fun setTask(brief: PaintingTaskBrief) {
        taskBrief = brief
        labelView2.text = brief.title
        ImageLoader.load(cardImage, brief.getPreview(false, false), null)
    }
}
