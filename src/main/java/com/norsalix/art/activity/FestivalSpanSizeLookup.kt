package com.norsalix.art.activity

import androidx.recyclerview.widget.GridLayoutManager

/** The festival check-in page's grid: the check-in panel (first row) spans every column. */
class FestivalSpanSizeLookup(private val spanCount: Int) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int = if (position == 0) spanCount else 1
}
