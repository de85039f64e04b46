package com.ixvonix.lib

/** Holds a [ContentModel] that any change it observes deactivates (ChangeObserver kind 7). */
class ModelHost {

    @JvmField
    var model: ContentModel? = null
}
