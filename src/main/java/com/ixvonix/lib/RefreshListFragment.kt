package com.ixvonix.lib

import androidx.fragment.app.Fragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/** A list page whose refresh button (ClickDispatcher7 kind 2) pulls its list down to refresh. */
open class RefreshListFragment : Fragment() {

    lateinit var swipeLayout: SmartRefreshLayout
}
