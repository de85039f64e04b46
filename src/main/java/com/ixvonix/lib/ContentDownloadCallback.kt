package com.ixvonix.lib

import com.norsalix.art.model.PaintingTask
import io.reactivex.SingleEmitter
import io.reactivex.schedulers.Schedulers

/**
 * Follows the download of a picture's content zip: its progress moves the resource's progress
 * between the downloaded and unzipped steps, and once it is on disk the picture is unpacked,
 * stored and prepared ([PaintingTaskSubscriber]) for the waiting [emitter].
 */
class ContentDownloadCallback(
    private val trackId: Long,
    private val resource: PaintingTaskResource,
    private val emitter: SingleEmitter<PaintingTask>
) : DownloadManager.DownloadCallback {

    override fun onCompleted(taskKey: String) {
        Schedulers.io().scheduleDirect { PaintingTaskSubscriber(resource).subscribe(emitter) }
    }

    override fun onFailed(taskKey: String, error: String, throwable: Throwable) {
        Analytics.logEvent(BundleUtils.bundleOf("cardName", resource.taskId, "errorType", "download", "duration", (System.currentTimeMillis() - trackId).toString()), "ResourceError")
        emitter.tryOnError(throwable)
    }

    override fun onProgress(percent: Int, taskKey: String) {
        resource.postProgress(3 + percent * 57 / 100)
    }
}
