package com.ixvonix.lib

import android.graphics.Color
import android.graphics.Paint
import android.util.Xml
import androidx.core.graphics.PathParser
import org.xmlpull.v1.XmlPullParser
import java.io.File
import java.io.Reader
import java.io.StringReader

/**
 * Reads a picture's line art from SVG: every <path> element becomes one [PaintedPath] with the
 * element's fill and stroke (a missing or "none" fill or stroke leaves that paint unused).
 */
object ContourSvgLoader {

    @JvmStatic
    fun loadPathsFromString(paths: MutableList<PaintedPath>, svg: String) {
        if (svg.isNotEmpty()) {
            read(paths, StringReader(svg))
        }
    }

    /** [clear] empties [paths] before reading. */
    @JvmStatic
    fun loadPathsFromFile(paths: MutableList<PaintedPath>, file: File, clear: Boolean) {
        if (clear) {
            paths.clear()
        }
        file.reader().use { read(paths, it) }
    }

    private fun read(paths: MutableList<PaintedPath>, reader: Reader) {
        val parser = Xml.newPullParser()
        parser.setInput(reader)
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType != XmlPullParser.START_TAG || parser.name != "path") {
                continue
            }
            val data = parser.getAttributeValue(null, "d") ?: continue
            val fill = Paint(Paint.ANTI_ALIAS_FLAG)
            val stroke = Paint(Paint.ANTI_ALIAS_FLAG)
            // SVG fills a path black unless told otherwise, and strokes it only when asked.
            val fillColor = parser.getAttributeValue(null, "fill") ?: "#000000"
            if (fillColor != "none") {
                fill.style = Paint.Style.FILL
                fill.color = Color.parseColor(fillColor)
            } else {
                fill.style = Paint.Style.STROKE
                fill.color = Color.TRANSPARENT
            }
            val strokeColor = parser.getAttributeValue(null, "stroke")
            if (strokeColor != null && strokeColor != "none") {
                stroke.style = Paint.Style.STROKE
                stroke.color = Color.parseColor(strokeColor)
                stroke.strokeWidth = parser.getAttributeValue(null, "stroke-width")?.toFloatOrNull() ?: 1f
            } else {
                stroke.style = Paint.Style.FILL
                stroke.color = Color.TRANSPARENT
            }
            paths.add(PaintedPath(PathParser.createPathFromPathData(data), fill, stroke))
        }
    }
}
