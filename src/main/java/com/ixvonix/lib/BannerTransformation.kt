/*
 * A Glide bitmap transformation that first center-crops the image to the requested size and then
 * rounds its corners by RADIUS_DP converted to whole pixels. Its caching identity rests on the
 * constant ID.
 */
package com.ixvonix.lib

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/** A ranking banner: the picture cropped to the banner's size, with rounded corners. */
class BannerTransformation : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight), ActivityUtils.roundToInt(DisplayUtils.dpToPx(RADIUS_DP)))

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray())
    }

    /**
     * Every instance is equal to every other and has the same hash, which matches the fixed disk
     * cache key, so Glide can reuse a result made by any instance.
     */
    override fun equals(other: Any?): Boolean = other is BannerTransformation

    override fun hashCode(): Int = ID.hashCode()

    companion object {
        private const val ID = "com.ixvonix.lib.BannerTransformation"
        private const val RADIUS_DP = 12f
    }
}
