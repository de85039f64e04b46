package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.ixvonix.lib.TypefaceCache

/** A text view in the DMF Cantell Book font (the store's titles). */
class DmfCantellBookTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AppCompatTextView(context, attrs, defStyle) {
    init {
        typeface = TypefaceCache.getTypeface(context, "dmf-cantell-book.ttf")
    }
}
