/*
 * Implements a Subsampling Scale Image View region decoder that draws vector paths from a
 * TaskSession instead of reading the uri. init reports a source size whose width is BASE_SIZE
 * times 8 and whose height keeps the painting's aspect ratio. decodeRegion then draws every path
 * overlapping the requested tile into a new ARGB_4444 bitmap. Each path's scale and offset are
 * rewritten in place for every tile, so the session's paths are shared state that this decoder
 * changes.
 */
package com.ixvonix.lib

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.net.Uri
import com.davemorrissey.labs.subscaleview.decoder.ImageRegionDecoder
import com.norsalix.art.view.PaintingTaskView

class PaintingRegionDecoder(val taskDrawingFacility: TaskSession) : ImageRegionDecoder {
  override fun init(context: Context?, uri: Uri): Point {
    // Example: for a painting 400 wide and 600 high, the height comes out at 1.5 times
    // targetWidth.
    val targetWidth = PaintingTaskView.BASE_SIZE * 8F * 1F
    val targetHeight =
      targetWidth * (taskDrawingFacility.paintingTask.getHeight().toFloat() / taskDrawingFacility.paintingTask.getWidth())

    return Point(targetWidth.toInt(), targetHeight.toInt())
  }

  override fun decodeRegion(sRect: Rect, sampleSize: Int): Bitmap {
    // Example: a source rect 1024 wide with sampleSize 4 gives a tile 256 pixels wide.
    val regionWidth = (sRect.right - sRect.left) / sampleSize
    val regionHeight = (sRect.bottom - sRect.top) / sampleSize
    val bitmap = Bitmap.createBitmap(regionWidth, regionHeight, Bitmap.Config.ARGB_4444)
    val canvas = Canvas(bitmap)
    val paintingWidth = taskDrawingFacility.paintingTask.getWidth().toFloat()
    val targetWidth = PaintingTaskView.BASE_SIZE * 8F * 1F
    // Maps painting units to tile pixels. Example: a painting 400 wide, targetWidth 3200 and
    // sampleSize 2 give a scale of 4.
    val scale = targetWidth / sampleSize / paintingWidth
    val regionTabBar = Rect(0, 0, regionWidth, regionHeight)
    // Each path is locked while it is rescaled, shifted and drawn, so two tile decodes cannot
    // interleave changes to the same path.
    for (path in taskDrawingFacility.paths) synchronized(path) {
      path.setScale(scale)
      // Shifts by the tile's top-left corner in sampled pixels, so that corner becomes (0,0) in
      // the bitmap.
      path.translate(-sRect.left.toFloat() / sampleSize, -sRect.top.toFloat() / sampleSize)
      val bounds = path.bounds
      // a path is drawn when its scaled bounds, widened by 5px, overlap the region
      val pathVisible = if (bounds == null) {
        true
      } else {
        val r = regionTabBar.right.toFloat()
        val l = regionTabBar.left.toFloat()
        val s = path.scale * bounds.left + path.offsetX - 5F
        val right = path.scale * bounds.right + path.offsetX + 5F
        if (r > s && right > l) {
          val b = regionTabBar.bottom.toFloat()
          val t = regionTabBar.top.toFloat()
          val sTop = path.scale * bounds.top + path.offsetY - 5F
          val sBottom = path.scale * bounds.bottom + path.offsetY + 5F
          b > sTop && sBottom > t
        } else {
          false
        }
      }

      if (pathVisible) {
        // Each paint is used only when its style is exactly FILL or STROKE, so a paint set to
        // FILL_AND_STROKE matches neither check.
        if (path.fillPaint.style == Paint.Style.FILL) {
          canvas.drawPath(path.path, path.fillPaint)
        }

        if (path.strokePaint.style == Paint.Style.STROKE) {
          canvas.drawPath(path.path, path.strokePaint)
        }
      }
    }
    return bitmap
  }

  /**
   * There is no file to open, so the decoder reports ready at once.
   */
  override fun isReady(): Boolean {
    return true
  }

  override fun recycle() {
  }
}
