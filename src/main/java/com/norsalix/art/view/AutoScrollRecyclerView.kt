package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Timer

/**
 * A horizontal picture strip that scrolls by itself: scrollTimer (set by its owner) moves it one
 * width at a time, and is stopped when the view leaves the window.
 */
class AutoScrollRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    var scrollTimer: Timer? = null

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    override fun onDetachedFromWindow() {
        scrollTimer?.cancel()
        scrollTimer = null
        super.onDetachedFromWindow()
    }
}
