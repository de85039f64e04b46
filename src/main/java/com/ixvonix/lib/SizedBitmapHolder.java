/*
 * Holds a bitmap slot with its expected width, height and key; the bitmap starts null and can be
 * assigned later.
 */
package com.ixvonix.lib;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

public final class SizedBitmapHolder {
    public final int width;

    public final int height;

    @Nullable
    public Bitmap bitmap;

    public final String key;

    @RestrictTo({RestrictTo.Scope.LIBRARY})
    public SizedBitmapHolder(int width, int height, String source, String key) {
        this.width = width;
        this.height = height;
        this.key = key;
    }
}
