/*
 * Holds the state of one picture for the UI and starts background loading and saving of its task.
 * Per-id state is shared through AdListenerHolder: the cache LiveData, and a PaintingTaskResource
 * registered in paintingTasks whose progress LiveData is exposed. loadTask and saveTask use
 * AdListenerHolder.loadingIds as an in-flight guard and set the resource's taskLiveData to
 * LOADING. They then run the work on the io scheduler and deliver the result on the main thread,
 * together with the previous state, to TaskLoadObserver or TaskSaveObserver.
 */
package com.ixvonix.lib

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.random.Random

class PaintingTaskViewModel(val appContext: Application, val id: String) :
    AndroidViewModel(appContext) {
    /**
     * Resolved on the first read of cacheLiveData and kept for the rest of the view model's life.
     */
    private val cacheResourceLazy = lazy {
        AdListenerHolder.getPaintingTaskLiveData(appContext, id)
    }

    /**
     * Reuses a cached resource, whose preparation is already started. Otherwise it creates one and
     * registers it under id, so later lookups share it.
     */
    private val taskLiveDataLazy = lazy {
        val cacheResource: PaintingTaskResource? = AdListenerHolder.paintingTasks[id]
        if (cacheResource != null) {
            cacheResource.progressLiveData
        } else {
            val brief = AdListenerHolder.findBriefById(id)
            val newResource = PaintingTaskResource(appContext, id, brief)
            AdListenerHolder.paintingTasks[id] = newResource
            newResource.progressLiveData
        }
    }

    val cacheLiveData: MutableLiveData<Resource<PaintingTask>>
        get() = cacheResourceLazy.value

    val taskLiveData: MutableLiveData<Int>
        get() = taskLiveDataLazy.value

    /** Builds the view model of one picture ([id]). */
    class Factory(private val application: Application, private val id: String) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = PaintingTaskViewModel(application, id) as T
    }

    companion object {
        @JvmStatic
        fun loadTask(vm: PaintingTaskViewModel, taskId: String, callback: AdListenerHolder.AdFinishListener) {
            val loadCallback = LoadCallbackWrapper(vm, callback)
            val loadingIds = AdListenerHolder.loadingIds
            if (loadingIds.contains(taskId)) {
                return
            }
            val cacheResource: PaintingTaskResource? = AdListenerHolder.paintingTasks[taskId]
            if (cacheResource != null) {
                // The id is marked busy before the empty-taskId check, so even the immediate
                // finish(false) path runs while the id is in loadingIds.
                loadingIds.add(taskId)
                val taskLoadCallback = TaskLoadCallback(loadCallback, taskId, true, cacheResource, taskId)
                // A resource with an empty task id cannot be loaded, so it fails at once and
                // taskLiveData is left untouched.
                if (TextUtils.isEmpty(cacheResource.taskId)) {
                    taskLoadCallback.finish(false)
                    return
                }
                // Cancels any unfinished preparation of the same resource so that it cannot race
                // with this load.
                cacheResource.prepareDisposable?.takeIf { !it.isDisposed }?.dispose()
                val taskLiveData = cacheResource.taskLiveData
                // Captured before it is overwritten with LOADING, because the observer receives
                // this old state and could not read it afterwards.
                val oldState = taskLiveData.value
                taskLiveData.value = Resource(LoadState.LOADING, null, null)
                Single.create(TaskLoadSource(cacheResource))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(TaskLoadObserver(
                        cacheResource,
                        oldState,
                        taskLoadCallback
                    ))
            }
        }

        @JvmStatic
        fun saveTask(vm: PaintingTaskViewModel,
                     paintingTask: PaintingTask,
                     taskSession: TaskSession?,
                     forceSync: Boolean,
                     callback: AdListenerHolder.AdFinishListener,
                     enqueue: Boolean) {
            val saveCallback = SaveCallbackWrapper(vm, callback)
            // With enqueue false, a save is skipped silently, with no callback, while the same id
            // is loading or saving. With enqueue true, the save runs regardless.
            if (enqueue || !AdListenerHolder.loadingIds.contains(paintingTask.id)) {
                val cacheResource: PaintingTaskResource? = AdListenerHolder.paintingTasks[paintingTask.id]

                // With no resource there is nothing to save, so the callback gets false right away
                // and the error may be reported.
                if (cacheResource == null) {
                    saveCallback.onResult(false)
                    val exception = RuntimeException(
                        "Fail to save task, cacheTaskResource is ${AdListenerHolder.paintingTasks[paintingTask.id]}"
                    )
                    // Only a sampled share of non-fatal errors is reported
                    val manager = FirebaseRemoteConfigManager.getInstance()
                    val ratio = manager.getLong(
                        manager.defaults["non_fatal_report_ratio"] as Long,
                        "non_fatal_report_ratio"
                    )
                    // A ratio of 30 reports the error only when nextInt(0, 100) returns 0 to 29,
                    // so about 30% of the time. A ratio of zero or below becomes 100, which always
                    // exceeds the draw, so every error is reported.
                    if ((if (ratio <= 0L) 100L else ratio).toInt() > Random.nextInt(0, 100)) {
                        FirebaseCrashlytics.getInstance().recordException(exception)
                    }
                    return
                }
                // Same in-flight marking as in loadTask, done before the empty-taskId early
                // finish.
                AdListenerHolder.loadingIds.add(paintingTask.id)
                val taskCallback = TaskSaveCallback(
                    paintingTask,
                    forceSync,
                    cacheResource,
                    taskSession,
                    saveCallback
                )
                if (TextUtils.isEmpty(cacheResource.taskId)) {
                    taskCallback.finish(false)
                    return
                }
                cacheResource.prepareDisposable?.takeIf { !it.isDisposed }?.dispose()
                val taskLiveData = cacheResource.taskLiveData
                val oldState = taskLiveData.value
                taskLiveData.value = Resource(LoadState.LOADING, null, null)

                // Only a forced save with a session disposes that session's pending save and
                // resets the session, before the immediate save starts.
                if (forceSync && taskSession != null) {
                    taskSession.pendingSave?.let {
                        if (!it.isDisposed) {
                            it.dispose()
                        }
                    }
                    taskSession.reset()
                }

                // Runs on io and reports on the main thread, exactly as loadTask does.
                Single.create(TaskSaveSource(cacheResource, false, taskSession))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(
                        TaskSaveObserver(
                            cacheResource,
                            oldState,
                            taskCallback
                        )
                    )
            }
        }
    }
}
