/*
 * Draws one dot per banner along the bottom of a RecyclerView and highlights the dot of the first
 * fully visible item. Dot centres are cached in centers together with the banner count and view
 * size they were computed for. The layout manager must be a LinearLayoutManager, or the cast
 * throws.
 */
package com.ixvonix.lib

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norsalix.art.coloring.color.number.paint.skull.R

class CircleIndicatorDecoration(activity: FragmentActivity) : RecyclerView.ItemDecoration() {

    private var selectedPosition: Int = 0
    private var pageCount: Int = 0
    private val normalPaint: Paint = Paint().apply {
        style = Paint.Style.FILL
        color = activity.resources.getColor(R.color.banner_indicator_normal)
    }
    private val activePaint: Paint = Paint().apply {
        style = Paint.Style.FILL
        color = activity.resources.getColor(R.color.banner_indicator_active)
    }

    private val centers = ArrayList<Point>()
    /**
     * Starting at -1 makes the first draw compute the centres even when the banner count is 0.
     */
    private var lastWidth: Int = -1
    private var lastHeight: Int = -1
    private val radius: Int = activity.resources.getDimensionPixelSize(R.dimen.pager_circle_indicator_radius)
    private val spacing: Int = activity.resources.getDimensionPixelSize(R.dimen.pager_circle_indicator_spacing)
    private val paddingBottom: Int = activity.resources.getDimensionPixelSize(R.dimen.pager_circle_indicator_padding_bottom)

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        var count = 0
        val adapter = parent.adapter
        if (adapter is BannerAdapter) {
            count = adapter.getBannerCount()
        }
        // Dot centres are recomputed only when the banner count or view size changes, not on every draw.
        if (count != pageCount || parent.width != lastWidth || parent.height != lastHeight) {
            pageCount = count
            lastWidth = parent.width
            lastHeight = parent.height
            // Total width of the dot row, e.g. 3 dots with radius 5 and spacing 10 give 30 + 20 =
            // 50; in a 200-wide view startX is 75 and the centres fall at 80, 100 and 120.
            val radiusX = pageCount * 2 * radius + spacing * (pageCount - 1)
            val startX = (parent.width - radiusX) / 2
            // y is the top of the dots, so each centre sits one radius lower and the dots end
            // paddingBottom above the bottom edge.
            val y = parent.height - paddingBottom - radius * 2
            centers.clear()
            for (i in 0 until pageCount) {
                val cx = startX + radius + spacing * i + (2 * radius) * i
                centers.add(Point(cx, y + radius))
            }
        }
        // 算下应该哪个是选中的index
        val first = (parent.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        // Defaults to 1 when the adapter is not a BannerAdapter, so the modulo below has a nonzero
        // divisor.
        var bannerCount = 1
        val adapter1 = parent.adapter
        if (adapter1 is BannerAdapter) {
            bannerCount = adapter1.getBannerCount()
        }
        // A negative position means no item is fully visible, as mid-scroll; the previous
        // selection is kept.
        if (first >= 0) {
            // Positions wrap onto the dots, e.g. position 7 with 3 banners selects dot 1.
            selectedPosition = first % bannerCount
        }
        for ((index, value) in centers.withIndex()) {
            c.drawCircle(value.x.toFloat(), value.y.toFloat(), radius.toFloat(),
                if (index == selectedPosition) activePaint else normalPaint
            )
        }
    }
}
