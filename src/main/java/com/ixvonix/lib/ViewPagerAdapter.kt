package com.ixvonix.lib

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.norsalix.art.activity.fragment.LocalTaskListFragment
import com.norsalix.art.activity.fragment.PaintingTaskListFragment

/**
 * The pages of My Works: the pictures in progress, the finished ones, the collected ones and the
 * user's uploads. Each page is made once, so getItem hands back the page the pager shows.
 */
class ViewPagerAdapter(private val context: Context, fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /** Told when a page's long-press highlight starts (true) and ends (false). */
    var onSelectModeChanged: ((Boolean) -> Unit)? = null

    /** Told when a page's list scrolls. */
    var scrollListener: LocalTaskListFragment.ScrollListener? = null

    private val pages = arrayOfNulls<Fragment>(PAGE_COUNT)

    override fun getCount(): Int = PAGE_COUNT

    override fun getItem(position: Int): Fragment = pages[position] ?: createPage(position).also { pages[position] = it }

    override fun instantiateItem(container: android.view.ViewGroup, position: Int): Any =
        super.instantiateItem(container, position).also { if (it is Fragment) pages[position] = it }

    private fun createPage(position: Int): Fragment = when (position) {
        0, 1 -> LocalTaskListFragment.newInstance(position).apply {
            scrollListener = object : LocalTaskListFragment.ScrollListener {
                override fun onScrolled() {
                    this@ViewPagerAdapter.scrollListener?.onScrolled()
                }
            }
            selectModeCallback = { onSelectModeChanged?.invoke(it) }
        }
        else -> PaintingTaskListFragment.newInstance(
            position,
            if (position == 2) PaintingTaskListFragment.TASK_SOURCE_COLLECT else PaintingTaskListFragment.TASK_SOURCE_UGC
        ).apply {
            localScrollCallback = object : LocalTaskListFragment.OnListScrollListener {
                override fun onListScrolled() {
                    scrollListener?.onScrolled()
                }
            }
            onLongClickStateChanged = { onSelectModeChanged?.invoke(it) }
        }
    }

    companion object {
        const val PAGE_COUNT = 4
    }
}
