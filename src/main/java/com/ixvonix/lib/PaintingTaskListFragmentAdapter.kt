package com.ixvonix.lib

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.norsalix.art.activity.fragment.LocalTaskListFragment
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.tasklist.LibraryTaskData
import java.util.Locale

/**
 * The home tab's pages: one picture list per library task list in [pages], titled with the list's
 * name in the device language. Each page is made once per list and kept in [fragmentCache] (the
 * task list observer empties it before it replaces the pages).
 */
class PaintingTaskListFragmentAdapter(
    fm: FragmentManager,
    private val container: PaintingTaskListContainerFragment,
    private val activity: FragmentActivity
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    @JvmField
    var pages: List<LibraryTaskData> = ArrayList()

    @JvmField
    val fragmentCache = HashMap<Int, Fragment>()

    /** Told when a long press on a picture starts (true) or ends (false) on any page. */
    var onHighlightChanged: ((Boolean) -> Unit)? = null

    /** Told when the list of a page scrolls. */
    var onListScrolled: (() -> Unit)? = null

    override fun getCount(): Int = pages.size

    override fun getItem(position: Int): Fragment = fragmentCache.getOrPut(position) {
        val key = pages[position].key
        PaintingTaskListFragment.newInstance(position, PaintingTaskListFragment.TASK_SOURCE_GALLERY).also { page ->
            page.arguments?.putString("task_list_key", key)
            page.arguments?.putString("task_category_key", key)
            page.onLongClickStateChanged = { highlighted -> onHighlightChanged?.invoke(highlighted) }
            page.localScrollCallback = object : LocalTaskListFragment.OnListScrollListener {
                override fun onListScrolled() {
                    onListScrolled?.invoke()
                }
            }
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        super.instantiateItem(container, position).also { if (it is Fragment) fragmentCache[position] = it }

    override fun getPageTitle(position: Int): CharSequence =
        pages.getOrNull(position)?.getLocalizedName(Locale.getDefault().language) ?: ""

    /** Pages are rebuilt when the lists change, so none keeps its old position. */
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE

    /** The page of the list with this key, or -1. */
    fun indexOfTab(key: String): Int = pages.indexOfFirst { it.key == key }
}
