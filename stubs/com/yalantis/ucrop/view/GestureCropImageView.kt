package com.yalantis.ucrop.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import com.yalantis.ucrop.callback.BitmapCropCallback
import java.io.File
import java.io.FileOutputStream
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Stand-in for uCrop's crop view (com.yalantis.ucrop, not served here), with the members the app
 * calls: it shows the picture turned by the current angle, fitted to the view, with the crop frame
 * (the largest centred frame of the target ratio) over it; cropImage writes that frame to the
 * output file.
 */
class GestureCropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private var bitmap: Bitmap? = null
    private var outputUri: Uri? = null
    private var maxWidth = 0
    private var maxHeight = 0

    /** Degrees, 0 until the picture is turned. */
    var currentAngle = 0f
        private set

    /** Width over height of the crop frame; 0 keeps the picture's own ratio. */
    private var targetAspectRatio = 0f

    private val imagePaint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val dimPaint = Paint().apply { color = Color.argb(160, 0, 0, 0) }
    private val framePaint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
    }

    /** Loads the picture (scaled down to fit maxWidth x maxHeight) and where its crop goes. */
    fun setImageUri(inputUri: Uri, outputUri: Uri, maxWidth: Int, maxHeight: Int) {
        this.outputUri = outputUri
        this.maxWidth = maxWidth
        this.maxHeight = maxHeight
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        context.contentResolver.openInputStream(inputUri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        var sample = 1
        while (maxWidth > 0 && maxHeight > 0 && (bounds.outWidth / (sample * 2) >= maxWidth || bounds.outHeight / (sample * 2) >= maxHeight)) {
            sample *= 2
        }
        bitmap = context.contentResolver.openInputStream(inputUri)?.use {
            BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample })
        }
        invalidate()
    }

    fun setTargetAspectRatio(ratio: Float) {
        targetAspectRatio = ratio
        invalidate()
    }

    fun rotateBy(degrees: Float) {
        currentAngle = ((currentAngle + degrees) % 360 + 360) % 360
        invalidate()
    }

    /** The picture always fills the view's frame here, so this only redraws it. */
    fun setImageToWrapCropBounds(animate: Boolean) {
        invalidate()
    }

    /** The picture turned by the current angle. */
    private fun rotated(source: Bitmap): Bitmap =
        if (currentAngle == 0f) source
        else Bitmap.createBitmap(source, 0, 0, source.width, source.height, Matrix().apply { postRotate(currentAngle) }, true)

    /** The crop frame inside a picture of the given size. */
    private fun cropRect(width: Int, height: Int): Rect {
        val ratio = if (targetAspectRatio > 0f) targetAspectRatio else width.toFloat() / height
        var cropWidth = width.toFloat()
        var cropHeight = cropWidth / ratio
        if (cropHeight > height) {
            cropHeight = height.toFloat()
            cropWidth = cropHeight * ratio
        }
        val left = ((width - cropWidth) / 2).roundToInt()
        val top = ((height - cropHeight) / 2).roundToInt()
        return Rect(left, top, left + cropWidth.roundToInt(), top + cropHeight.roundToInt())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val source = bitmap ?: return
        val turned = rotated(source)
        val scale = min(width.toFloat() / turned.width, height.toFloat() / turned.height)
        val dx = (width - turned.width * scale) / 2
        val dy = (height - turned.height * scale) / 2
        val imageRect = RectF(dx, dy, dx + turned.width * scale, dy + turned.height * scale)
        canvas.drawBitmap(turned, null, imageRect, imagePaint)
        val crop = cropRect(turned.width, turned.height)
        val frame = RectF(dx + crop.left * scale, dy + crop.top * scale, dx + crop.right * scale, dy + crop.bottom * scale)
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frame.top, dimPaint)
        canvas.drawRect(imageRect.left, frame.bottom, imageRect.right, imageRect.bottom, dimPaint)
        canvas.drawRect(imageRect.left, frame.top, frame.left, frame.bottom, dimPaint)
        canvas.drawRect(frame.right, frame.top, imageRect.right, frame.bottom, dimPaint)
        canvas.drawRect(frame, framePaint)
    }

    /** Writes the framed part off the main thread; the callback hears on the main thread. */
    fun cropImage(format: Bitmap.CompressFormat, quality: Int, callback: BitmapCropCallback) {
        val source = bitmap
        val output = outputUri
        val mainHandler = Handler(Looper.getMainLooper())
        if (source == null || output == null) {
            mainHandler.post { callback.onCropFailure(IllegalStateException("no picture to crop")) }
            return
        }
        Thread {
            try {
                val turned = rotated(source)
                val crop = cropRect(turned.width, turned.height)
                var cropped = Bitmap.createBitmap(turned, crop.left, crop.top, max(1, crop.width()), max(1, crop.height()))
                if (maxWidth > 0 && maxHeight > 0 && (cropped.width > maxWidth || cropped.height > maxHeight)) {
                    val scale = min(maxWidth.toFloat() / cropped.width, maxHeight.toFloat() / cropped.height)
                    cropped = Bitmap.createScaledBitmap(cropped, max(1, (cropped.width * scale).toInt()), max(1, (cropped.height * scale).toInt()), true)
                }
                FileOutputStream(File(output.path!!)).use { cropped.compress(format, quality, it) }
                val width = cropped.width
                val height = cropped.height
                mainHandler.post { callback.onBitmapCropped(output, crop.left, crop.top, width, height) }
            } catch (e: Exception) {
                mainHandler.post { callback.onCropFailure(e) }
            }
        }.start()
    }
}
