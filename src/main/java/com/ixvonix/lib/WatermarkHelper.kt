/*
 * Draws a watermark image, in place, into a rectangle of a bitmap whose edges are given as
 * fractions of the bitmap's width and height. Option 2 uses fixed fractions. Every other option
 * reads one start and one end fraction from dimension resources and applies the same pair to both
 * axes. Any exception is swallowed and, depending on a remotely configured percentage, reported to
 * Crashlytics.
 */
package com.ixvonix.lib

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import androidx.fragment.app.FragmentActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norsalix.art.coloring.color.number.paint.skull.R
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import kotlin.random.Random

object WatermarkHelper {

    private const val WATERMARK_END_RATIO_EXPAND_BANNER_OPTION_2 = 0.9449f + 0.0f

    private const val WATERMARK_START_RATIO_EXPAND_BANNER_OPTION_2 = 0.7625f + 0.0f

    private const val WATERMARK_START_RATIO_SHRINK_BANNER_OPTION_2 = 0.6833f + 0.0f

    private const val WATERMARK_END_RATIO_SHRINK_BANNER_OPTION_2 = 0.975f + 0.0f

    fun drawWatermark(activity: FragmentActivity, resultBitmap: Bitmap, bannerOption: Int) {

        val width = resultBitmap.width
        val height = resultBitmap.height
        try {
            val canvas = Canvas(resultBitmap)
            val watermark = BitmapFactory.decodeResource(activity.resources, R.drawable.ic_watermark)

            // For option 2 the rectangle runs from 0.7625 to 0.975 of the width and from 0.6833 to
            // 0.9449 of the height. A 1000×800 bitmap therefore gives Rect(762, 546, 975, 755).
            val bannerStartRatio = if (bannerOption == 2) {
                WATERMARK_START_RATIO_EXPAND_BANNER_OPTION_2
            } else {
                TypedValue().also {
                    activity.resources.getValue(R.dimen.water_mark_start_ratio, it, true)
                }.float
            }

            val bannerEndRatio = if (bannerOption == 2) {
                WATERMARK_END_RATIO_SHRINK_BANNER_OPTION_2
            } else {
                TypedValue().also {
                    activity.resources.getValue(R.dimen.water_mark_end_ratio, it, true)
                }.float
            }

            val expandBannerStartRatio = if (bannerOption == 2) {
                WATERMARK_START_RATIO_SHRINK_BANNER_OPTION_2
            } else {
                TypedValue().also {
                    activity.resources.getValue(R.dimen.water_mark_start_ratio, it, true)
                }.float
            }

            val expandBannerEndRatio = if (bannerOption == 2) {
                WATERMARK_END_RATIO_EXPAND_BANNER_OPTION_2
            } else {
                TypedValue().also {
                    activity.resources.getValue(R.dimen.water_mark_end_ratio, it, true)
                }.float
            }


            // The fractions are truncated toward zero by toInt. Because the source rect is null,
            // the whole watermark is stretched to fill the rectangle.
            val rect = Rect(
                (bannerStartRatio * width).toInt(),
                (expandBannerStartRatio * height).toInt(),
                (bannerEndRatio * width).toInt(),
                (expandBannerEndRatio * height).toInt()
            )
            canvas.drawBitmap(watermark, null, rect, Paint())
        } catch (exception: Exception) {
            val manager = FirebaseRemoteConfigManager.getInstance()
            val defaultRatio = manager.defaults["non_fatal_report_ratio"] as Long
            val configuredRatio = manager.getLong(defaultRatio, "non_fatal_report_ratio")
            // A configured value of zero or below becomes 100, which always reports.
            val reportRatio = if (configuredRatio <= 0L) 100L else configuredRatio
            // Reports when the ratio exceeds a random value from 0 to 99, so a ratio of 30 reports
            // about 30% of failures.
            if (reportRatio.toInt() > Random.nextInt(0, 100)) {
                FirebaseCrashlytics.getInstance().recordException(exception)
            }
            exception.message
        }
    }

}
