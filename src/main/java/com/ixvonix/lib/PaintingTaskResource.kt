/*
 * Manages one painting task's files on disk and loads the task for display. Construction builds
 * the PaintingTask and a progress Handler, then starts prepareResource and loadTaskInfo at once.
 * prepareResource runs on an RxJava IO thread. It reads the resource status from
 * BadgeInfoRepository, downloads content or the finished image when nothing is stored, and unzips
 * a downloaded pack and records it as Ready. It then parses the config through prepareTask and
 * hands the result to TaskLoadObserver on the main thread. Progress values reach progressLiveData
 * either directly or after a delay through the Handler, while deleteTaskFiles and the delete
 * helpers remove the task's files.
 */
package com.ixvonix.lib

import android.app.Application
import android.os.Handler
import android.util.Log
import androidx.annotation.WorkerThread
import androidx.lifecycle.MutableLiveData
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.ResourceStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * brief may be null. The download paths then look it up in BadgeInfoRepository by taskId, while
 * the pack path in prepareResource rejects a null brief.
 */
class PaintingTaskResource(appContext: Application, id: String,
                           brief: PaintingTaskBrief?) {
    val appContext: Application = appContext
    @JvmField val taskId = id
    var brief: PaintingTaskBrief? = brief
    /**
     * Assigned in init before any loading starts. prepareTask, loadAnimConfig and deleteTaskFiles
     * all read or fill this same instance.
     */
    var task: PaintingTask
    /**
     * Receives a LOADING Resource when preparation starts, or an ERROR one with message "Invalid
     * data" when the id or a required brief is missing.
     */
    val taskLiveData = MutableLiveData<Resource<PaintingTask>>()
    /**
     * Percent values posted from any thread: 0 at start, then 2, 3, 60, 80 and 90, and finally 95
     * through the Handler.
     */
    val progressLiveData = MutableLiveData<Int>()

    var loadDisposable: Disposable? = null
    /**
     * Any still-active disposable here is disposed before prepareResource starts a new
     * preparation.
     */
    var prepareDisposable: Disposable? = null

    val handler: Handler
    /**
     * Delay in milliseconds before a scheduled progress message is handled.
     */
    private val PROGRESS_HANDLING_DELAY = 500
    /**
     * Message codes share their number space with progress values, because scheduleProgressMessage
     * sends the value it receives as the message code and the Handler reacts only to 22 and 95.
     * Example: scheduleProgressMessage(PROGRESS_END) sends 95, which matches MSG_PROGRESS_FINISH
     * and posts 95, while sending 22 posts PROGRESS_START, 2.
     */
    private val MSG_PROGRESS_START = 22
    private val MSG_PROGRESS_FINISH = 95
    private val PROGRESS_START = 2
    private val PROGRESS_DOWNLOADED = 3
    private val PROGRESS_EXTRACTED = 60
    private val PROGRESS_SAVED = 80
    private val PROGRESS_PREPARE_END = 90
    private val PROGRESS_END = 95
    /**
     * 20 * 1024 * 1024 = 20,971,520 bytes. Downloads start only when usable space on filesDir is
     * strictly greater than this.
     */
    private val MIN_FREE_BYTES = 20L * 1024 * 1024

    /**
     * Returns true only when the plain content zip existed and was deleted. A null or empty path
     * or a missing file gives false.
     */
    fun deleteContentZip(): Boolean {
        var isZipFileDeleted = false
        val contentZipPath = PaintingTask.getContentZipPath(appContext, taskId)
        if (!contentZipPath.isNullOrEmpty()) {
            val contentView = File(contentZipPath)
            if (contentView.exists()) {
                isZipFileDeleted = contentView.delete()
            }
        }
        return isZipFileDeleted
    }

    /**
     * Same as deleteContentZip, but for the encrypted content file used when
     * ModuleFlags.encryptedPack is set.
     */
    fun deleteContentCrypt(): Boolean {
        var isZipFileDeleted = false
        val contentCryptPath = PaintingTask.getContentCryptPath(appContext, taskId)
        if (!contentCryptPath.isNullOrEmpty()) {
            val contentView = File(contentCryptPath)
            if (contentView.exists()) {
                isZipFileDeleted = contentView.delete()
            }
        }
        return isZipFileDeleted
    }

    /**
     * Returns true if at least one file was actually deleted; missing files and failed deletes
     * leave the flag unchanged. It reads task.executeStatus, so task must already be initialized.
     */
    @WorkerThread
    fun deleteTaskFiles(): Boolean {
        var isAnyDeleted = false

        // In encrypted mode the config is read from the crypt file (see prepareTask), so no
        // separate config file is removed.
        if (!ModuleFlags.encryptedPack) {
            val configPath = PaintingTask.getConfigPath(appContext, taskId)
            if (!configPath.isNullOrEmpty()) {
                val configFile = File(configPath)
                if (configFile.exists()) {
                    val isConfigDeleted = configFile.delete()
                    isAnyDeleted = isAnyDeleted || isConfigDeleted
                }
            }
        }

        val contourImagePath = PaintingTask.getContourImagePath(appContext, taskId)
        if (!contourImagePath.isNullOrEmpty()) {
            val contourImageFile = File(contourImagePath)
            if (contourImageFile.exists()) {
                val isContourImageDeleted = contourImageFile.delete()
                isAnyDeleted = isAnyDeleted || isContourImageDeleted
            }
        }

        val contourPdfImagePath = PaintingTask.getContourPdfImagePath(appContext, taskId)
        if (!contourPdfImagePath.isNullOrEmpty()) {
            val contourPdfImageFile = File(contourPdfImagePath)
            if (contourPdfImageFile.exists()) {
                val isContourPdfImageDeleted = contourPdfImageFile.delete()
                isAnyDeleted = isAnyDeleted || isContourPdfImageDeleted
            }
        }

        if (!ModuleFlags.encryptedPack) {
            val contourSvgImagePath = PaintingTask.getContourSvgImagePath(appContext, taskId)
            if (!contourSvgImagePath.isNullOrEmpty()) {
                val contourSvgImageFile = File(contourSvgImagePath)
                if (contourSvgImageFile.exists()) {
                    val isContourSvgImageDeleted = contourSvgImageFile.delete()
                    isAnyDeleted = isAnyDeleted || isContourSvgImageDeleted
                }
            }
        }

        val executedPath = PaintingTask.getExecutedPath(appContext, taskId)
        if (!executedPath.isNullOrEmpty()) {
            val executedFile = File(executedPath)
            if (executedFile.exists()) {
                val isExecutedDeleted = executedFile.delete()
                isAnyDeleted = isAnyDeleted || isExecutedDeleted
            }
        }

        val executed565Path = PaintingTask.getExecuted565Path(appContext, taskId)
        if (!executed565Path.isNullOrEmpty()) {
            val executed565File = File(executed565Path)
            if (executed565File.exists()) {
                val isExecutedDeleted = executed565File.delete()
                isAnyDeleted = isAnyDeleted || isExecutedDeleted
            }
        }

        // The finished image is deleted only when the task is not Done and the brief exists with a
        // non-null url. A completed task, a null brief or a null url keeps it. Example: url set
        // and status None removes it.
        val isFinished: Boolean = task.executeStatus === ExecuteStatus.Done
        val isUsingUrl: Boolean = brief?.url == null

        if (!isFinished && !isUsingUrl) {
            val finishedImagePath = PaintingTask.getFinishedImagePath(appContext, taskId)
            if (!finishedImagePath.isNullOrEmpty()) {
                val finishedImageFile = File(finishedImagePath)
                if (finishedImageFile.exists()) {
                    val isFinishedImageDeleted = finishedImageFile.delete()
                    isAnyDeleted = isAnyDeleted || isFinishedImageDeleted
                }
            }
        }

        val previewPath = PaintingTask.getPreviewPath(appContext, taskId)
        if (!previewPath.isNullOrEmpty()) {
            val previewFile = File(previewPath)
            if (previewFile.exists()) {
                val isPreviewFileDeleted = previewFile.delete()
                isAnyDeleted = isAnyDeleted || isPreviewFileDeleted
            }
        }

        val previewWithThumbnailPath = PaintingTask.getPreviewWithThumbnailPath(appContext, taskId)
        if (!previewWithThumbnailPath.isNullOrEmpty()) {
            val previewWithThumbnailFile = File(previewWithThumbnailPath)
            if (previewWithThumbnailFile.exists()) {
                val isPreviewWithThumbnailFileDeleted = previewWithThumbnailFile.delete()
                isAnyDeleted = isAnyDeleted || isPreviewWithThumbnailFileDeleted
            }
        }

        val executedCleanupPath = PaintingTask.getExecutedPath(appContext, taskId)
        if (!executedCleanupPath.isNullOrEmpty()) {
            val executedFile = File(executedCleanupPath)
            if (executedFile.exists()) {
                executedFile.delete()
            }

            val executed565File = File(PaintingTask.getExecuted565Path(appContext, taskId))
            if (executed565File.exists()) {
                executed565File.delete()
            }
        }

        // Content removal uses the helper that matches the pack format, and its result counts
        // toward the return value.
        val isContentDeleted = if (ModuleFlags.encryptedPack) deleteContentCrypt() else deleteContentZip()
        isAnyDeleted = isAnyDeleted || isContentDeleted

        // Animation deletions are tracked separately and ORed in at the end. File.delete removes a
        // directory only when it is empty, so a populated anim folder stays in place and reports
        // false.
        var isAnimDeleted = false
        val animZipPath = PaintingTask.getAnimZipPath(appContext, taskId)
        if (!animZipPath.isNullOrEmpty()) {
            val animView = File(animZipPath)
            if (animView.exists()) {
                isAnimDeleted = animView.delete()
            }
        }

        val animFolder = PaintingTask.getAnimFolder(appContext, taskId)
        if (!animFolder.isNullOrEmpty()) {
            val animView = File(animFolder)
            if (animView.exists()) {
                isAnimDeleted = isAnimDeleted || animView.delete()
            }
        }

        return isAnyDeleted || isAnimDeleted
    }

    /**
     * Runs on the IO thread of prepareResource's Single. Each failed precondition ends the emitter
     * with an error, but only if it is not disposed. Otherwise the emitter is passed to
     * FinishedImageDownloadCallback and this method returns without emitting.
     */
    fun downloadFinishedImage(emitter: SingleEmitter<PaintingTask>) {
        // Posts progress 2 after 500 ms, unless another scheduled message replaces it first.
        scheduleProgressMessage(MSG_PROGRESS_START)

        // The field brief wins; the repository is consulted only when the field is null.
        val brief = brief ?: BadgeInfoRepository.getTaskBrief(taskId)
        if (brief == null) {
            if (!emitter.isDisposed) {
                emitter.onError(Throwable("Unknown task"))
            }
            return
        }

        val finishImageUrl = brief.finish
        if (finishImageUrl == null) {
            if (!emitter.isDisposed) {
                emitter.onError(Throwable("Null finish url"))
            }
            return
        }

        if (!hasEnoughStorage()) {
            if (!emitter.isDisposed) {
                emitter.onError(Throwable("No enough storage"))
            }
            return
        }

        val finishedImagePath = PaintingTask.getFinishedImagePath(appContext, taskId)
        if (finishedImagePath.isNullOrEmpty()) {
            if (!emitter.isDisposed) {
                emitter.onError(Throwable("Fail to download"))
            }
            return
        }
        // The current time in milliseconds serves as the track id given to the callback.
        val trackId = System.currentTimeMillis()
        DownloadManager.startDownload(taskId, finishImageUrl, finishedImagePath,
                FinishedImageDownloadCallback(trackId, this, emitter))
    }

    /**
     * Same flow as downloadFinishedImage, but it fetches brief.url into the content path for the
     * current pack format, crypt or zip.
     */
    fun downloadContent(emitter: SingleEmitter<PaintingTask>) {
        scheduleProgressMessage(MSG_PROGRESS_START)

        val brief = brief ?: BadgeInfoRepository.getTaskBrief(taskId)
        if (brief == null) {
            if (!emitter.isDisposed) {
                emitter.onError(Throwable("Unknown task"))
            }
            return
        }

        val taskUrl = brief.url
        if (taskUrl == null) {
            if (!emitter.isDisposed) {
                emitter.onError(Throwable("Null url"))
            }
            return
        }

        if (!hasEnoughStorage()) {
            if (!emitter.isDisposed) {
                emitter.onError(Throwable("No enough storage"))
            }
            return
        }

        val path = if (ModuleFlags.encryptedPack)
            PaintingTask.getContentCryptPath(appContext, taskId)
        else
            PaintingTask.getContentZipPath(appContext, taskId)
        if (path.isNullOrEmpty()) {
            if (!emitter.isDisposed) {
                emitter.onError(Throwable("Fail to download"))
            }
            return
        }
        val trackId = System.currentTimeMillis()
        DownloadManager.startDownload(taskId, taskUrl, path, ContentDownloadCallback(trackId, this, emitter))
    }

    /**
     * With an empty id nothing is loaded. Errors from either branch are only logged by
     * LoggingObserver, and completion is ignored.
     */
    fun loadTaskInfo() {
        if (taskId.isEmpty()) {
        } else {
            // Pack tasks unzip and parse on an IO thread.
            if (PackCheck.isPack(taskId)) {
                // The unzip must finish before loadAnimConfig reads the config file it produces.
                Completable.fromAction {
                    extractAnimZip()
                    loadAnimConfig()
                }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(LoggingObserver())
            } else {
                val completable = Completable.create(LoadTaskSource(this)).subscribeOn(Schedulers.io())
                completable.observeOn(AndroidSchedulers.mainThread()).subscribe(LoggingObserver())
            }
        }
    }

    /**
     * Must be called on the main thread, because it sets taskLiveData.value directly and LiveData
     * allows setValue only there.
     */
    fun prepareResource() {
        val LOADING: LoadState = LoadState.LOADING
        val ERROR: LoadState = LoadState.ERROR

        // Progress restarts at 0 on every call, including the error returns below.
        postProgress(0)

        if (taskId.isEmpty()) {
            taskLiveData.value = Resource(ERROR, null,
                "Invalid data")
            return
        }

        // Pack tasks need a brief and are loaded by PaintingTaskLoader instead of going through
        // the download and unzip steps below.
        if (PackCheck.isPack(taskId)) {
            if (taskId.isEmpty() || brief == null) {
                taskLiveData.value = Resource(ERROR, null,
                    "Invalid data")
                return
            }
            prepareDisposable?.let {
                if (!it.isDisposed) {
                    it.dispose()
                }
            }
            taskLiveData.value = Resource(LOADING, null, null)
            val packSingle = Single.create(PaintingTaskLoader(this)).subscribeOn(Schedulers.io())
            packSingle.observeOn(AndroidSchedulers.mainThread()).subscribe(TaskLoadObserver(this))
            return
        }

        prepareDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        taskLiveData.value = Resource(LOADING, null, null)

        // Runs on Schedulers.io, and TaskLoadObserver observes the result on the main thread.
        val taskSingle = Single.create<PaintingTask>(SingleOnSubscribe<PaintingTask> { emitter ->
            val taskEmitter = emitter
            postProgress(PROGRESS_START)

            val brief = brief ?: BadgeInfoRepository.getTaskBrief(taskId)
            if (brief == null) {
                if (!taskEmitter.isDisposed) {
                    taskEmitter.onError(Throwable("Invalid data"))
                }
                return@SingleOnSubscribe
            }

            // The repository status decides the path: None triggers a download, Downloaded
            // triggers an unzip and save, and any other status goes straight to parsing.
            task.resourceStatus = BadgeInfoRepository.getResourceStatus(taskId)
            postProgress(PROGRESS_DOWNLOADED)

            // Downloads return immediately and hand the emitter to the download callback, so no
            // later step here runs for this subscription.
            if (task.resourceStatus === ResourceStatus.None) {
                if (brief.isUsingFinishFromUrl) {
                    downloadFinishedImage(taskEmitter)
                } else {
                    downloadContent(taskEmitter)
                }
                return@SingleOnSubscribe
            }

            if (task.resourceStatus === ResourceStatus.Downloaded) {
                // Encrypted packs are read in place, so they skip the unzip and count as a
                // success.
                var unzipSuccessOrSaved = true
                if (!ModuleFlags.encryptedPack) {
                    unzipSuccessOrSaved = extractContentZip()
                }
                val unzipSuccess = unzipSuccessOrSaved
                // A failed unzip clears every task file, drops the repository entry and downloads
                // again.
                if (!unzipSuccess) {
                    deleteTaskFiles()
                    if (ModuleFlags.encryptedPack) {
                        deleteContentCrypt()
                    } else {
                        deleteContentZip()
                    }
                    BadgeInfoRepository.removeTask(taskId)
                    if (brief.isUsingFinishFromUrl) {
                        downloadFinishedImage(taskEmitter)
                    } else {
                        downloadContent(taskEmitter)
                    }
                    return@SingleOnSubscribe
                }
                postProgress(PROGRESS_EXTRACTED)

                // A negative count is treated as a failed save and ends with an error. The zip is
                // deleted only after a successful save.
                val updateCount: Long = BadgeInfoRepository.saveBrief(
                    brief, ResourceStatus.Ready)

                postProgress(PROGRESS_SAVED)
                if (updateCount < 0) {
                    if (!taskEmitter.isDisposed) {
                        taskEmitter.onError(Throwable("Fail to save database"))
                    }
                    return@SingleOnSubscribe
                }
                if (!ModuleFlags.encryptedPack) {
                    deleteContentZip()
                }
                task.resourceStatus = ResourceStatus.Ready
            }

            // Stops without emitting when the subscriber is gone, which skips the parsing work.
            if (taskEmitter.isDisposed) {
                return@SingleOnSubscribe
            }

            postProgress(PROGRESS_PREPARE_END)
            prepareTask()
            // 95 equals MSG_PROGRESS_FINISH, so the Handler posts 95 after 500 ms.
            scheduleProgressMessage(PROGRESS_END)

            // An ERROR section status on the task turns into an error instead of a success.
            if (task.sectionInfoStatus === PaintingTask.Status.ERROR) {
                if (!taskEmitter.isDisposed) {
                    taskEmitter.onError(Throwable("Fail to prepare painting task"))
                }
            } else {
                if (!taskEmitter.isDisposed) {
                    taskEmitter.onSuccess(task)
                }
            }
        }).subscribeOn(Schedulers.io())
        taskSingle.observeOn(AndroidSchedulers.mainThread()).subscribe(TaskLoadObserver(this))
    }

    /**
     * Only the latest of codes 22 and 95 stays pending, because earlier messages with either code
     * are dropped first. The progress argument is used as the message code, so values other than
     * 22 and 95 are delivered but ignored by the Handler.
     */
    fun scheduleProgressMessage(progress: Int) {
        handler.removeMessages(MSG_PROGRESS_START)
        handler.removeMessages(MSG_PROGRESS_FINISH)
        handler.sendEmptyMessageDelayed(progress, PROGRESS_HANDLING_DELAY.toLong())
    }

    /**
     * postValue can be called from any thread and may coalesce rapid updates, so an observer can
     * miss intermediate values.
     */
    fun postProgress(progress: Int) {
        progressLiveData.postValue(progress)
    }

    /**
     * Fills task from its config and then from its saved execution state. It blocks the calling
     * thread, so it belongs on a worker thread.
     */
    @WorkerThread
    fun prepareTask() {
        if (ModuleFlags.encryptedPack) {
            val ioDispatcher = Dispatchers.IO

            // The three jobs run concurrently on Dispatchers.IO. A null config text from readPair
            // is parsed as an empty string.
            val loadTask = CoroutineScope(ioDispatcher).launch {
                val t1 = System.currentTimeMillis()
                val configEntry = ResourceManager.readPair(PaintingTask.getContentCryptPath(appContext, taskId), "config")
                val t2 = System.currentTimeMillis()
                val t3 = System.currentTimeMillis()
                PaintingTask.parseTask(task, configEntry.third ?: "")
                val t4 = System.currentTimeMillis()
            }
            val prepareFinished = CoroutineScope(ioDispatcher).launch {
                ResourceManager.prepareFinished(appContext, taskId)
            }
            val prepareContour = CoroutineScope(ioDispatcher).launch {
                ResourceManager.prepareContour(appContext, taskId)
            }
            // Block the worker thread until config, finished image and contour are all prepared
            runBlocking {
                loadTask.join()
                prepareFinished.join()
                prepareContour.join()
            }
        } else {
            val configPath = PaintingTask.getConfigPath(appContext, taskId)
            val configContent = FileUtils.readFileToString(configPath)
            PaintingTask.parseTask(task, configContent)
        }

        // No saved state means a fresh task, with status None and empty section progress.
        // needLockColor is set only from a saved record, where 1 means true. ExecuteStatus.valueOf
        // throws if the stored name matches no constant.
        val execute = BadgeInfoRepository.getExecuteState(taskId)
        if (execute == null) {
            task.executeStatus = ExecuteStatus.None
            task.executedSectionsInfo = ""
        } else {
            task.executeStatus = ExecuteStatus.valueOf(execute.status)
            task.executedSectionsInfo = execute.progress
            task.needLockColor = (execute.needLockColor == 1)
        }
    }

    @WorkerThread
    fun loadAnimConfig() {
        // A missing anim config leaves the task unchanged.
        val animConfigPath = PaintingTask.getAnimConfig(appContext, taskId)
        if (File(animConfigPath).exists()) {
            val content = FileUtils.readFileToString(animConfigPath)
            PaintingTask.parseAnimConfig(task, content)
        }
    }

    fun release() {
        task.release()
    }

    @WorkerThread
    fun extractAnimZip() {
        // Returns early when there is no anim folder path. The unzip result is not checked.
        val animFolder = PaintingTask.getAnimFolder(appContext, taskId)
        if (animFolder.isNullOrEmpty()) {
            return
        }
        val animDir = File(animFolder)
        if (!animDir.exists()) {
            animDir.mkdir()
        }

        FileUtils.unzip(PaintingTask.getAnimZipPath(appContext, taskId), animFolder)
    }

    @WorkerThread
    fun extractContentZip(): Boolean {
        val contentFolder = File(PaintingTask.getConfigPath(appContext, taskId)).parent
        if (contentFolder.isNullOrEmpty()) {
            return false
        }
        val contentDir = File(contentFolder)
        if (!contentDir.exists()) {
            contentDir.mkdir()
        }

        return FileUtils.unzip(PaintingTask.getContentZipPath(appContext, taskId),
            contentFolder + File.separator)
    }

    /** Free space, in bytes, that a download needs on the files disk. */
    private fun hasEnoughStorage(): Boolean = appContext.filesDir.usableSpace > MIN_FREE_BYTES

    /**
     * Logs failures of loadTaskInfo under the tag PaintingTaskResource. Subscription and
     * completion need no handling.
     */
    class LoggingObserver : CompletableObserver {
        override fun onSubscribe(d: Disposable) {}
        override fun onComplete() {
        }

        override fun onError(e: Throwable) {
            val message = e.message
            Log.e("PaintingTaskResource", "Fail to load task info: $message", e)
        }
    }

    /**
     * Placed after all property initializers, so the constants above are already set. task and
     * handler must be assigned before prepareResource and loadTaskInfo run, since both use them.
     */
    init {
        // The title falls back to the id when the brief or its title is null.
        this.task = PaintingTask(appContext, taskId, this.brief?.title ?: taskId)
        // A Handler built without an explicit Looper binds to the constructing thread's Looper, so
        // this object must be created on a Looper thread such as the main thread. Returning true
        // marks every message as handled.
        handler = Handler(Handler.Callback { msg ->
            when (msg.what) {
                MSG_PROGRESS_FINISH -> postProgress(PROGRESS_END)
                MSG_PROGRESS_START -> postProgress(PROGRESS_START)
                else -> {
                }
            }
            true
        })
        prepareResource()
        loadTaskInfo()
    }
}
