package com.ixvonix.lib

import androidx.fragment.app.Fragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * A list page whose refresh button (ClickDispatcher7 kind 2) pulls its list down to refresh; a
 * load-more (CallbackDispatcher) ends once [loadState] says the page loaded or failed.
 */
open class RefreshListFragment : Fragment() {

    lateinit var swipeLayout: SmartRefreshLayout

    @JvmField
    var loadState: LoadState? = null
}
