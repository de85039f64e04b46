package com.ixvonix.lib

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.norsalix.art.PaintingApplication
import com.norsalix.art.tasklist.LibraryTaskData
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * The library's category page: its list of categories follows the home library's loads
 * (SwitchObserver kind 2), and a category asked for before the list arrived opens once it does.
 */
class LibraryCategoryFragment : Fragment() {

    @JvmField
    var libraryTaskListViewModel: ViewModel? = null

    @JvmField
    var emptyView: View? = null

    @JvmField
    var categoryList: View? = null

    @JvmField
    var swipeLayout: SmartRefreshLayout? = null

    @JvmField
    var categories: ArrayList<LibraryTaskData> = ArrayList()

    @JvmField
    var categoryListAdapter: LibraryCategoryAdapter? = null

    /** The category to open once the list has loaded. */
    @JvmField
    var pendingCategoryKey: String? = null

    /** Loads the home library's categories again. */
    fun reload() {
        val context = context ?: return
        PaintingApplication.taskList.refresh(context, true, false)
    }
}
