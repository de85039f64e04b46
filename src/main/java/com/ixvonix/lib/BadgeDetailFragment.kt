package com.ixvonix.lib

/**
 * A badge's detail page: its ad-reward button (ClickActionListener kind 9) asks [callback] for the
 * badge's ad reward and logs the click under [badgeKey].
 */
class BadgeDetailFragment : BaseDialogFragment() {

    @JvmField
    var callback: BadgeAdapter.BadgeAdapterCallback? = null

    @JvmField
    var badgeKey: String? = null
}
