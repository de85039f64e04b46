/*
 * Runs one save as a Single. The execute state is written first, and only when the database
 * accepts it is the preview PNG drawn and written, after which the Single emits true. A session's
 * task takes precedence over the resource's own task.
 */
package com.ixvonix.lib

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.norsalix.art.database.entity.ExecuteState
import com.norsalix.art.model.PaintingTask
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import java.io.File
import java.io.FileOutputStream

/**
 * Saves how far a picture is painted: its execute state in the database and the preview the lists
 * show (the painted regions in their colours, the rest white, with the outlines).
 */
class TaskSaveSource(
    private val resource: PaintingTaskResource,
    @Suppress("unused") private val syncCloud: Boolean,
    private val session: TaskSession?
) : SingleOnSubscribe<Boolean> {

    override fun subscribe(emitter: SingleEmitter<Boolean>) {
        // The session's task wins when a session is given; otherwise the resource's task is saved.
        val task = session?.paintingTask ?: resource.task
        // The previous row is read only to carry its seconds over; with no row, seconds start at
        // 0.
        val previous = BadgeInfoRepository.getExecuteState(task.id)
        val state = ExecuteState(
            task.id, task.executedSectionsInfo, task.executeStatus.name, System.currentTimeMillis(),
            task.sectionCount, previous?.seconds ?: 0, if (task.needLockColor) 1 else 0
        )
        // A negative row id from the save counts as failure, and the preview is then not written.
        if (BadgeInfoRepository.saveExecuteState(state) < 0L) {
            emitter.tryOnError(Throwable("Fail to save database"))
            return
        }
        savePreview(task)
        emitter.onSuccess(true)
    }

    private fun savePreview(task: PaintingTask) {
        if (task.sectionInfoStatus != PaintingTask.Status.READY) return
        // Integer upscaling only, never below 1: a 100 by 80 picture gets scale 512/100 = 5,
        // giving a 500 by 400 bitmap, while a 600 by 400 picture keeps scale 1.
        val scale = maxOf(1, PREVIEW_SIZE / maxOf(task.getWidth(), task.getHeight()))
        val bitmap = Bitmap.createBitmap(task.getWidth() * scale, task.getHeight() * scale, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        canvas.scale(scale.toFloat(), scale.toFloat())
        val fill = Paint()
        val line = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = Color.LTGRAY; strokeWidth = 0f }
        for (group in task.sectionGroupSet) {
            fill.color = group.delegateColor
            for (section in group.sectionList) {
                val path = section.path
                if (task.isSectionExecuted(section)) canvas.drawPath(path, fill)
                canvas.drawPath(path, line)
            }
        }
        val file = File(PaintingTask.getPreviewPath(resource.appContext, task.id))
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        bitmap.recycle()
    }

    private companion object {
        const val PREVIEW_SIZE = 512
    }
}
