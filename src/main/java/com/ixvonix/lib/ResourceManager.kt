package com.ixvonix.lib

import android.content.Context
import com.norsalix.art.model.PaintingTask
import java.io.File
import java.util.zip.ZipFile

/**
 * Reads a picture's content from the file the encrypted-pack mode keeps
 * ([PaintingTask.getContentCryptPath]). This build decrypts nothing: the file is read as the plain
 * content zip it holds.
 */
object ResourceManager {
    /** The entry [name] of the pack at [path]: (name, found, its text or null). */
    @JvmStatic
    fun readPair(path: String, name: String): Triple<String, Boolean, String?> {
        val file = File(path)
        if (!file.exists()) return Triple(name, false, null)
        ZipFile(file).use { zip ->
            val entry = zip.getEntry(name) ?: return Triple(name, false, null)
            return Triple(name, true, zip.getInputStream(entry).bufferedReader().readText())
        }
    }

    /** Writes the pack's finished image where [PaintingTask.getFinishedImagePath] names it. */
    @JvmStatic
    fun prepareFinished(context: Context, taskId: String) {
        copyEntry(context, taskId, "finished.png", PaintingTask.getFinishedImagePath(context, taskId))
    }

    /** Writes the pack's line art where [PaintingTask.getContourImagePath] names it. */
    @JvmStatic
    fun prepareContour(context: Context, taskId: String) {
        copyEntry(context, taskId, "contour.png", PaintingTask.getContourImagePath(context, taskId))
    }

    private fun copyEntry(context: Context, taskId: String, name: String, target: String) {
        val file = File(PaintingTask.getContentCryptPath(context, taskId))
        if (!file.exists()) return
        ZipFile(file).use { zip ->
            val entry = zip.getEntry(name) ?: return
            File(target).also { it.parentFile?.mkdirs() }.outputStream().use { out -> zip.getInputStream(entry).use { it.copyTo(out) } }
        }
    }
}
