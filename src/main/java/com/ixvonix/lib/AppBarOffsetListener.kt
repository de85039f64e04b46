package com.ixvonix.lib

import android.view.View
import com.google.android.material.appbar.AppBarLayout
import com.norsalix.art.activity.fragment.RankingFragment
import kotlin.math.abs

/**
 * The rankings' app bar: as the banner scrolls away the collapsed bar with the ranking's name fades
 * in, and the scroll-to-top button shows while the banner is not fully open.
 */
class AppBarOffsetListener(private val fragment: RankingFragment) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val range = appBarLayout.totalScrollRange
        val fraction = if (range == 0) 0f else abs(verticalOffset).toFloat() / range
        fragment.collapseBar.alpha = fraction
        fragment.tvCollapseTitle.visibility = if (fraction >= 1f) View.VISIBLE else View.INVISIBLE
        fragment.ivScrollToTop.visibility = if (verticalOffset != 0) View.VISIBLE else View.GONE
    }
}
