package com.ixvonix.lib

import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.ResourceStatus
import io.reactivex.SingleEmitter
import io.reactivex.schedulers.Schedulers

/**
 * Follows the download of a picture that comes as a finished image: once it is on disk the brief
 * is stored as Ready and the picture handed to the waiting [emitter].
 */
class FinishedImageDownloadCallback(
    private val trackId: Long,
    private val resource: PaintingTaskResource,
    private val emitter: SingleEmitter<PaintingTask>
) : DownloadManager.DownloadCallback {

    override fun onCompleted(taskKey: String) {
        Schedulers.io().scheduleDirect {
            val brief = resource.brief ?: BadgeInfoRepository.getTaskBrief(resource.taskId)
            if (brief == null || BadgeInfoRepository.saveBrief(brief, ResourceStatus.Ready) < 0L) {
                emitter.tryOnError(Throwable("Fail to save database"))
                return@scheduleDirect
            }
            resource.task.resourceStatus = ResourceStatus.Ready
            resource.scheduleProgressMessage(95)
            emitter.onSuccess(resource.task)
        }
    }

    override fun onFailed(taskKey: String, error: String, throwable: Throwable) {
        Analytics.logEvent(BundleUtils.bundleOf("cardName", resource.taskId, "errorType", "download", "duration", (System.currentTimeMillis() - trackId).toString()), "ResourceError")
        emitter.tryOnError(throwable)
    }

    override fun onProgress(percent: Int, taskKey: String) {
        resource.postProgress(3 + percent * 87 / 100)
    }
}
