package com.ixvonix.lib

import android.content.Context
import com.norsalix.art.model.PaintingTask
import java.io.File

/**
 * Tells whether a picture comes as a content pack already on the device: its content folder holds
 * the pack's "finished" mark (then [PaintingTaskLoader] reads it without a download).
 */
object PackCheck {
    @JvmStatic
    fun isPack(taskId: String): Boolean {
        val context: Context = ContextRef.contextRef?.get() ?: AppContextHolder.application ?: return false
        val folder = File(PaintingTask.getConfigPath(context, taskId)).parentFile ?: return false
        return File(folder, "finished").exists()
    }
}
