package com.ixvonix.lib

import com.norsalix.art.model.GifInfo

/**
 * The gallery's rotating GIF banner: a tap on it (ClickDispatcher7 kind 8) opens what the GIF
 * shown now ([currentIndex] of [gifList]) points at, through [listener].
 */
class GifBannerController {

    interface Listener {
        fun onDefaultClick()

        fun onChildClick(referenceKey: String?, parentKey: String?)

        fun onUrlClick(url: String?)

        fun onThemeClick(title: String?, swapUrl: String?, bannerImage: String?, brief: String?, description: String?)

        fun onReferenceClick(referenceKey: String?)

        fun onReferenceDetailClick(referenceKey: String?)

        fun onReferencePageClick(referenceKey: String?)
    }

    var gifList: List<GifInfo> = emptyList()

    var currentIndex = 0

    var listener: Listener? = null
}
