package com.ixvonix.lib

import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.ResourceStatus
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import java.io.File

/**
 * Prepares an animation-pack picture: fetches its pack when missing, unpacks it and reads its
 * config, then hands the task on.
 */
class PackLoadSource(private val resource: PaintingTaskResource) : SingleOnSubscribe<PaintingTask> {
    override fun subscribe(emitter: SingleEmitter<PaintingTask>) {
        val context = resource.appContext
        val zip = File(PaintingTask.getAnimZipPath(context, resource.taskId))
        if (!zip.exists()) {
            val url = resource.brief?.animUrl
            if (url.isNullOrEmpty()) {
                emitter.tryOnError(Throwable("Null url"))
                return
            }
            DownloadManager.startDownload(resource.taskId, url, zip.path, object : DownloadManager.DownloadCallback {
                override fun onCompleted(taskKey: String) {
                    prepare(emitter)
                }

                override fun onFailed(taskKey: String, error: String, throwable: Throwable) {
                    emitter.tryOnError(throwable)
                }

                override fun onProgress(percent: Int, taskKey: String) {
                    resource.postProgress(percent * 9 / 10)
                }
            })
            return
        }
        prepare(emitter)
    }

    private fun prepare(emitter: SingleEmitter<PaintingTask>) {
        resource.extractAnimZip()
        resource.loadAnimConfig()
        val task = resource.task
        if (task.sectionInfoStatus != PaintingTask.Status.READY) {
            emitter.tryOnError(Throwable("Fail to prepare painting task"))
            return
        }
        task.resourceStatus = ResourceStatus.Ready
        emitter.onSuccess(task)
    }
}
