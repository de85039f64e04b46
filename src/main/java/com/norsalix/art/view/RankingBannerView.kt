/*
 * Inflates the banner layout into itself and exposes its five child views as public fields, so
 * callers fill in the picture and texts directly; the view sets no content of its own.
 */
package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.norsalix.art.coloring.color.number.paint.skull.R

/** The selected ranking's banner: its picture, name, comment and last update. */
class RankingBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    val ivBanner: AppCompatImageView
    val tvTitle: AppCompatTextView
    val tvComment: AppCompatTextView
    val updateTimeLabel: AppCompatTextView
    val tvUpdateTime: AppCompatTextView

    init {
        // Inflating attaches the children first, and the lookups below need them to exist.
        LayoutInflater.from(context).inflate(R.layout.layout_ranking_banner, this, true)
        ivBanner = findViewById(R.id.iv_banner)
        tvTitle = findViewById(R.id.tv_title)
        tvComment = findViewById(R.id.tv_comment)
        updateTimeLabel = findViewById(R.id.tv_update_time_label)
        tvUpdateTime = findViewById(R.id.tv_update_time)
    }
}
