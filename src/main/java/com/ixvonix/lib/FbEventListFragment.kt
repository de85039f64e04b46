package com.ixvonix.lib

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * The page of the app's Facebook events: SwitchObserver kind 3 follows its paged list's loads;
 * pull to refresh (CallbackWrapper) and its refresh button (ClickDispatcher4 kind 17) load the
 * list again.
 */
class FbEventListFragment : Fragment() {

    @JvmField
    var fbEventListViewModel: ViewModel? = null

    @JvmField
    var adapter: FbEventListAdapter? = null

    @JvmField
    var rvFbEventList: View? = null

    @JvmField
    var loadingView: View? = null

    @JvmField
    var emptyView: View? = null

    @JvmField
    var swipeLayout: SwipeRefreshLayout? = null

    /** Set once a list has been shown, so later loads keep the list instead of the loading view. */
    @JvmField
    var hasLoaded = false

    @JvmField
    var isRefreshing = false

    fun showEmpty() {
        rvFbEventList?.visibility = View.GONE
        loadingView?.visibility = View.GONE
        emptyView?.visibility = View.VISIBLE
        swipeLayout?.isRefreshing = false
    }

    companion object {
        /** The events' paged list, one for the app. */
        @JvmStatic
        val repository: FbEventPagedRepository by lazy { FbEventPagedRepository() }
    }
}
