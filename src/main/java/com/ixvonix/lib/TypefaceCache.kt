package com.ixvonix.lib

import android.content.Context
import android.graphics.Typeface

/**
 * The app's fonts, read once each from assets/fonts and kept (FontUtils, FontLoader,
 * TypefaceUtils, TypefaceProvider and FontHelper are this class: aliases.tsv).
 */
object TypefaceCache {

    private val typefaces = HashMap<String, Typeface>()

    @JvmStatic
    fun getTypeface(context: Context, fileName: String): Typeface = synchronized(typefaces) {
        typefaces.getOrPut(fileName) { Typeface.createFromAsset(context.assets, "fonts/$fileName") }
    }
}
