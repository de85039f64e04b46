/*
 * Renders a painting task's contour into a white RGB_565 bitmap of a given width and then paints
 * single sections into that bitmap. loadContours must run first, because it creates the bitmap and
 * canvas. It reads the contour SVG from either the encrypted pack or a file and draws its paths
 * unless skipPaths is set. fillSectionWithBitmap finds a section by id and fills its path from a
 * supplied image, and renderSection passes the result to a callback. The section methods and
 * release share one lock, so recycling cannot overlap drawing.
 */
package com.ixvonix.lib

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.text.TextUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import java.io.File
import kotlin.random.Random

class ContourBitmapRenderer(
    private val task: PaintingTask,
    private val width: Int,
    private val skipPaths: Boolean
) {
    /**
     * Keeps the task's aspect ratio, e.g. width 1080 for a 2000x3000 task gives height 1620.
     */
    private var height: Int = (width.toFloat() / task.getWidth() * task.getHeight()).toInt()
    private var canvas: Canvas? = null
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var paths = ArrayList<PaintedPath>()
    var bitmap: Bitmap? = null
        private set

    fun loadContours(context: Activity) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565).apply {
            canvas = Canvas(this).apply {
                drawColor(Color.WHITE)
            }
        }

        if (ModuleFlags.encryptedPack) {
            val svg = ResourceManager.readPair(PaintingTask.getContentCryptPath(context, task.id), "contour.svg").third ?: ""
            ContourSvgLoader.loadPathsFromString(paths, svg)
        } else {
            val contourSvgImagePath = task.getContourSvgImagePath(context)
            if (!TextUtils.isEmpty(contourSvgImagePath)) {
                File(contourSvgImagePath).takeIf { it.exists() }
                    ?.let {
                        ContourSvgLoader.loadPathsFromFile(paths, it, false)
                    }
            }
        }

        if (skipPaths) {
            return
        }

        // Each path is scaled by bitmap width over task width for drawing, e.g. 1080 / 2000 =
        // 0.54, then set back to 1f.
        for (path in paths) {
            path.translate(0f, 0f)
            path.scale(width.toFloat() / task.getWidth())
            if (path.fillPaint.style == Paint.Style.FILL) {
                canvas!!.drawPath(path.path, path.fillPaint)
            }
            if (path.strokePaint.style == Paint.Style.STROKE) {
                canvas!!.drawPath(path.path, path.strokePaint)
            }
            path.scale(1f)
        }
    }

    @Synchronized
    fun renderSection(task: RenderCallback, sectionId: Int, image: Bitmap?): Boolean {
        // The local copy is checked for recycling before use, while the lock keeps release from
        // running meanwhile.
        val bitmap = bitmap
        if (bitmap != null && !bitmap.isRecycled && image != null && !image.isRecycled) {
            val sectionImage = fillSectionWithBitmap(image, sectionId)
            if (sectionImage != null && !sectionImage.isRecycled) {
                task.onRendered(sectionImage)
                return true
            }
        }
        return false
    }

    @Synchronized
    fun release() {
        val bitmap = bitmap
        bitmap?.recycle()
        this.bitmap = null
        canvas = null
    }

    @Synchronized
    fun fillSectionWithBitmap(image: Bitmap?, sectionId: Int): Bitmap? {
        if (image != null && !image.isRecycled) {
            task.sectionGroupSet.forEach {
                for (section in it.sectionList) {
                    if (section != null && section.id == sectionId) {
                        try {
                            val canvas = canvas
                            if (canvas != null) {
                                val path = section.path

                                // When the image width differs from the bitmap width, the canvas
                                // is scaled to map image pixels to bitmap pixels; the save is
                                // paired with the restore below.
                                if (image.width != width) {
                                    canvas.save()
                                    canvas.scale(width.toFloat() / image.width, width.toFloat() / image.width)
                                }

                                // Maps the path from task to image coordinates, e.g. task width
                                // 2000 and image width 500 give scale 4 and a matrix of 0.25; with
                                // the canvas scaled by 1080 / 500 the net factor is 0.54.
                                val scale = task.getWidth().toFloat() / image.width
                                val matrix = Matrix()
                                matrix.setScale(1f / scale, 1f / scale, 0f, 0f)

                                path.transform(matrix)

                                fillPaint.shader =
                                    BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
                                canvas.drawPath(path, fillPaint)

                                if (image.width != width) {
                                    canvas.restore()
                                }
                            }
                        } catch (t: Throwable) {
                            // Failures are reported to Crashlytics for a sampled percentage, with
                            // a non-positive setting treated as 100; a ratio of 30 reports when
                            // the random 0 to 99 value is below 30.
                            val manager = FirebaseRemoteConfigManager.getInstance()
                            val ratio = manager
                                .getLong(manager.defaults["non_fatal_report_ratio"] as Long, "non_fatal_report_ratio")
                                .let { if (it <= 0L) 100L else it }
                                .toInt()
                            if (ratio > Random.nextInt(0, 100)) {
                                FirebaseCrashlytics.getInstance().recordException(t)
                            }
                        }
                        // Stops at the first matching id and returns the whole bitmap, even when
                        // drawing threw.
                        return bitmap
                    }
                }
            }
        }

        // The bitmap is also returned when no section matches or the image is unusable, so
        // renderSection reports success whenever the bitmap is alive.
        return bitmap
    }
}
