package com.ixvonix.lib

import java.lang.ref.WeakReference

/** The home page that runs the popup queue, held weakly so the queue does not keep it alive. */
class GalleryPopupOwner(@JvmField val fragment: WeakReference<PaintingTaskListContainerFragment>) {
    /** The page is still on screen to show popups over. */
    val isAlive: Boolean
        get() = fragment.get()?.isAdded == true
}
