package com.ixvonix.lib

import android.view.View
import androidx.fragment.app.Fragment
import androidx.paging.PagedList
import com.norsalix.art.model.PaintingTaskBrief

/**
 * The daily page of the paged form: CaseDispatchObserver kind 3 follows its list's loads, pull to
 * refresh (DelegatingCallback3) reloads the day's pictures.
 */
class DailyListFragment : Fragment() {

    lateinit var dailyListViewModel: DailyTaskViewModel

    @JvmField
    var isRefreshing = false

    /** A list arrived while the page could not show it yet. */
    @JvmField
    var hasPendingLoad = false

    @JvmField
    var rvDailyList: View? = null

    @JvmField
    var emptyView: View? = null

    @JvmField
    var loadingView: View? = null

    /** The day's pictures shown now. */
    var dailyList: PagedList<PaintingTaskBrief>? = null

    fun showLoading() {
        loadingView?.visibility = View.VISIBLE
    }

    /** Shows a loaded list (posted to the main thread by CaseDispatchObserver kind 3). */
    class LoadTask(private val fragment: DailyListFragment, private val list: PagedList<PaintingTaskBrief>) : Runnable {
        override fun run() {
            fragment.dailyList = list
            fragment.hasPendingLoad = false
            fragment.rvDailyList?.visibility = View.VISIBLE
            fragment.emptyView?.visibility = View.GONE
            fragment.loadingView?.visibility = View.GONE
        }
    }
}
