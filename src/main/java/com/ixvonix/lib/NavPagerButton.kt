package com.ixvonix.lib

import android.content.Context
import android.util.AttributeSet
import android.widget.PopupMenu
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.ViewPager

/**
 * The home tab's list picker beside the tab bar: a tap drops down the titles of the pager's
 * pages, and picking one shows that page.
 */
class NavPagerButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private var pager: ViewPager? = null

    fun setPager(pager: ViewPager) {
        this.pager = pager
        setOnClickListener { showPages() }
    }

    private fun showPages() {
        val target = pager ?: return
        val adapter = target.adapter ?: return
        val menu = PopupMenu(context, this)
        for (i in 0 until adapter.count) {
            menu.menu.add(0, i, i, adapter.getPageTitle(i) ?: "")
        }
        menu.setOnMenuItemClickListener { item ->
            target.setCurrentItem(item.itemId, true)
            true
        }
        menu.show()
    }
}
