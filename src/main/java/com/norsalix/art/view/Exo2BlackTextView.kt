/*
 * Text view that always uses the Exo2-Black font. Every instance shares one Typeface through a
 * weak reference in the companion object, so the font is fetched again from TypefaceCache only
 * after no strong holder keeps it alive.
 */
package com.norsalix.art.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView
import com.ixvonix.lib.TypefaceCache
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import java.lang.ref.WeakReference

// 全局缓存，定义cachedTypeface并且使用WeakReference来持有Typeface对象的引用
class Exo2BlackTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyle: Int = 0) : AppCompatTextView(context, attrs, defStyle) {
    /**
     * Falls back to TypefaceCache when the weak reference was never set or has been cleared.
     */
    init {
        // 检查缓存是否可用
        val cachedFont = if (cachedTypeface != null) cachedTypeface!!.get() else null
        // 如果有缓存
        if (cachedFont != null) {
            // 使用缓存的字体
            super.setTypeface(cachedFont)
        } else {
            super.setTypeface(TypefaceCache.getTypeface(context, "Exo2-Black.ttf"))
            // Reads back the typeface getter, so the reference holds exactly what setTypeface
            // applied.
            cachedTypeface = WeakReference(typeface)
        }
    }
    companion object {
        @JvmStatic
        private var cachedTypeface: WeakReference<Typeface>? = null
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Touches are reported to DetectTouchUtils before normal dispatch.
        DetectTouchUtils.viewOnTouch("bolts", this, ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (1 == 0) {
            setMeasuredDimension(0, 0)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

}
