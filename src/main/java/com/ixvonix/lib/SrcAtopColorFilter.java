/*
 * Color filter that paints one color over drawn content in SRC_ATOP mode, so the content's own
 * transparency is kept.
 */
package com.ixvonix.lib;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import androidx.annotation.ColorInt;

public final class SrcAtopColorFilter extends PorterDuffColorFilter {
    public SrcAtopColorFilter(@ColorInt int i) {
        super(i, PorterDuff.Mode.SRC_ATOP);
    }
}
