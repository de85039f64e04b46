package com.ixvonix.lib

import androidx.fragment.app.Fragment

/**
 * One tab of the main screen: its name (logged as "Tab<name>_onClick"), the id of its button in
 * the tab bar (0 for a page that has no button and is only opened by an intent), and how its
 * fragment is made.
 */
class TabInfo(
    @JvmField val tabName: String,
    @JvmField val buttonId: Int,
    private val factory: () -> Fragment
) {
    fun newFragment(): Fragment = factory()
}
