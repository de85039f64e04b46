/*
 * Grid layout manager that changes the vertical scroll offset RecyclerView gets, which feeds
 * scrollbar position and offset queries. After each layout pass it stores each attached child's
 * height keyed by child index. computeVerticalScrollOffset derives the offset from the first
 * item's top when item 0 is first visible, and returns a fixed value based on screen height when a
 * later item is first.
 */
package com.norsalix.art.view

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvonix.lib.ActivityUtils
import com.ixvonix.lib.dpToPx
import java.util.HashMap

class WallpaperRecommendListGridLayoutManager(private val context: Context, spanCount: Int) :
    GridLayoutManager(context, spanCount) {

    private val itemHeights = HashMap<Int, Int>()

    /**
     * Example: item 0 at view.y -40 gives 40. A first visible position above 0 gives screen height
     * minus 150 dp. Any exception gives 0.
     */
    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int {
        if (childCount == 0) {
            return 0
        }
        try {
            val firstVisibleItemPosition = findFirstVisibleItemPosition()
            if (firstVisibleItemPosition > 0) {
                val height = context.resources.displayMetrics.heightPixels
                return ActivityUtils.roundToInt(height - dpToPx(150f))
            } else {
                // NO_POSITION (-1) makes findViewByPosition return null, so !! throws and the
                // catch yields 0.
                val view = findViewByPosition(firstVisibleItemPosition)!!
                var scrolledY: Int = -view.y.toInt()

                //add offsets
                for (i in 0 until firstVisibleItemPosition) {
                    scrolledY += itemHeights[i] ?: 0
                }
                return scrolledY
            }
        } catch (ignored: Exception) {
        }
        return 0
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Keys are child indexes in the current layout, not adapter positions, and entries
            // from earlier passes stay in the map.
            itemHeights[i] = child?.height ?: 0
        }
    }
}
