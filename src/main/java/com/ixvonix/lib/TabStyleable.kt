package com.ixvonix.lib

/** A tab's label that restyles itself when its tab is selected or unselected. */
interface TabStyleable {
    fun onSelected()

    fun onUnselected()
}
