package com.ixvonix.lib

/**
 * A screen that shows a loading view while a rewarded ad loads. The ad wait timer asks isActive
 * on every tick and stops waiting, hiding the loading view, once the screen is no longer resumed.
 */
interface LoadingHost {
    fun isActive(): Boolean

    fun showLoading()

    fun hideLoading()
}
