package com.ixvonix.lib

import android.content.Context
import android.graphics.Typeface

/**
 * The app's fonts, read once each from assets/fonts and kept (the decompiled files also call this
 * class FontUtils, FontLoader, TypefaceUtils, TypefaceProvider and FontHelper).
 */
object TypefaceCache {

    private val typefaces = HashMap<String, Typeface>()

    @JvmStatic
    fun getTypeface(context: Context, fileName: String): Typeface = synchronized(typefaces) {
        typefaces.getOrPut(fileName) { Typeface.createFromAsset(context.assets, "fonts/$fileName") }
    }
}
