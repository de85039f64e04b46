/*
 * Sets grid span widths by module type. For type 4 the first item fills the whole row, and for
 * type 9 the last item does. Every other item takes one span.
 */
package com.norsalix.art.activity

import androidx.recyclerview.widget.GridLayoutManager

class ModuleSpanSizeLookup(private val sizeType: Int, private val spanCount: Int, private val activity: ModuleDetailActivity) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        return when (sizeType) {
            4 -> if (position == 0) spanCount else 1
            9 -> if (position == activity.paintingTaskAdapter.itemCount - 1) spanCount else 1
            else -> 1
        }
    }
}
