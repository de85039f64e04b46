/*
 * Fetches the daily painting task list for one key, caches it and publishes progress through
 * taskListState as LOADING, SUCCESS or ERROR resources. The constructor starts a forced load.
 * loadTaskList then either calls the API or reuses the cached list. Before SUCCESS is posted,
 * ModuleUtils.applyExecuteStates runs over the cached tasks, and the shared thumbnailLoadCallback
 * posts that state. Network failures are also logged to Analytics, and failures without a message
 * are sampled into Crashlytics.
 */
package com.ixvonix.lib

import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.UiThread
import androidx.lifecycle.MutableLiveData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norsalix.art.model.PaintingTaskBriefList
import com.norsalix.art.request.RequestManager
import com.norsalix.art.request.ResultData
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import java.util.Objects
import kotlin.random.Random
import io.reactivex.functions.Action
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DailyTaskListRepository(private val taskListKey: String) {

    private val refreshing = false
    /**
     * Replaced as a whole by each successful response; containsTask and every SUCCESS state read
     * from it.
     */
    private var cachedList = PaintingTaskBriefList()

    /**
     * Observers see LOADING with no data during a fetch, ERROR with a message on failure, and
     * SUCCESS holding cachedList.
     */
    @JvmField
    val taskListState = MutableLiveData<Resource<PaintingTaskBriefList>>()

    init {
        // Runs during construction, and setValue on LiveData must be called on the main thread, so
        // the repository has to be created there.
        loadTaskList(true)
    }

    fun containsTask(taskId: String): Boolean {
        // An empty id never matches; any other id is found by a linear scan of the last
        // successfully fetched list.
        if (taskId.isEmpty()) {
            return false
        }
        val list = cachedList.fullList
        for (task in list) {
            if (task.id == taskId) {
                return true
            }
        }
        return false
    }

    /**
     * Load [PaintingTaskBriefList]
     */
    @UiThread
    fun loadTaskList(forceRefresh: Boolean) {
        // Returns at once while the state is SUCCESS, even when forceRefresh is true; a load
        // starts only from LOADING, ERROR or no state.
        if (taskListState.value?.isSuccess() == true) {
            return
        }

        // Both branches share this callback: whether the applyExecuteStates Action completes or
        // fails, it posts SUCCESS with cachedList, so an error there is never surfaced.
        val thumbnailLoadCallback: o50 = object : o50 {
            override fun onSubscribe(d: vr0) {

            }

            override fun onError(e: Throwable) {
                taskListState.value =
                    Resource(
                        LoadState.SUCCESS,
                        cachedList,
                        null
                    )
            }

            override fun onComplete() {
                taskListState.value =
                    Resource(
                        LoadState.SUCCESS,
                        cachedList,
                        null
                    )
            }
        }

        // Fetches when forced or when nothing is cached; otherwise the else branch reuses the
        // cache and sends no request.
        if (forceRefresh || cachedList.fullList.isEmpty()) {
            taskListState.value =
                Resource(
                    LoadState.LOADING,
                    null,
                    null
                )

            RequestManager.api.getDailyPaintingTaskList(taskListKey)
                .enqueue(object : Callback<ResultData<PaintingTaskBriefList>> {
                    override fun onResponse(
                        call: Call<ResultData<PaintingTaskBriefList>>?,
                        response: Response<ResultData<PaintingTaskBriefList>>?
                    ) {
                        // Retrofit gives no body for non-2xx responses, so those become ERROR and
                        // cachedList is left unchanged.
                        val dataList = response?.body()
                        if (dataList == null) {
                            taskListState.value =
                                Resource(
                                    LoadState.ERROR,
                                    null,
                                    "Null request response"
                                )
                            return
                        }
                        val taskList = dataList.data

                        Objects.toString(taskList)

                        if (taskList == null) {
                            taskListState.value =
                                Resource(
                                    LoadState.ERROR,
                                    null,
                                    "No data available"
                                )
                            return
                        }

                        // Stored before the Action is built, because the Action reads
                        // cachedList.fullList rather than taskList.
                        cachedList = taskList

                        val loadThumbnailsObservable = n50(
                            k50(
                                Action { ModuleUtils.applyExecuteStates(cachedList.fullList) }
                            ).j0(jv3.c),
                            a8.a()
                        )
                        loadThumbnailsObservable.h0(thumbnailLoadCallback)
                    }

                    override fun onFailure(call: Call<ResultData<PaintingTaskBriefList>>?, t: Throwable?) {
                        taskListState.value =
                            Resource(
                                LoadState.ERROR,
                                null,
                                t?.message
                            )

                        // The reason is "null" for a missing throwable, the class name for an
                        // empty message, or the message cut to its first 100 characters; a
                        // 150-character message keeps characters 0 to 99.
                        Analytics.logEvent(
                            Bundle().apply {
                                putString("key", taskListKey)
                                if (t == null) {
                                    putString("reason", "null")
                                } else if (TextUtils.isEmpty(t.message)) {
                                    putString("reason", t.javaClass.canonicalName)

                                    val remoteConfig = FirebaseRemoteConfigManager
                                        .getInstance()
                                    val ratio = remoteConfig.getLong(
                                        remoteConfig.defaults["non_fatal_report_ratio"] as Long,
                                        "non_fatal_report_ratio"
                                    )
                                    // A remote ratio of zero or below falls back to 100, so every
                                    // such error is recorded.
                                    val randRatio = if (ratio > 0) ratio else 100L

                                    // nextInt(0, 100) yields 0 to 99, so a ratio of 30 records
                                    // when the draw is 0 to 29, about 30 percent of the time.
                                    if (randRatio.toInt() > Random.nextInt(0, 100)) {
                                        FirebaseCrashlytics.getInstance()
                                            .recordException(t)
                                    }
                                } else {
                                    if (t.message!!.length > 100) {
                                        putString("reason", t.message?.substring(0..100 - 1))
                                    } else {
                                        putString("reason", t.message)
                                    }
                                }
                            },
                            "ErrorMessage_NoData_onCreate"
                        )
                    }

                })
        } else {
            // The cached list is reused with no request and no LOADING state; the cache is only
            // reprocessed before SUCCESS is posted.
            val loadThumbnailsObservable = n50(
                k50(Action { ModuleUtils.applyExecuteStates(cachedList.fullList) }).j0(jv3.c),
                a8.a()
            )
            loadThumbnailsObservable.h0(thumbnailLoadCallback)
        }
    }

}
